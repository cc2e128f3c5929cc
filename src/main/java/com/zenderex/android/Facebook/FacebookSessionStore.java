package com.zenderex.android.Facebook;

import android.content.Context;

import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.android.Facebook;

/**
 * Restores and clears the Facebook session kept in the SDK's default token cache, the cache the
 * login screen opens its sessions with.
 */
public class FacebookSessionStore {

	/**
	 * True when the active session is open, or a cached token could open a new active session.
	 */
	public static boolean restore(Context context) {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			session = Session.openActiveSessionFromCache(context);
		}
		return session != null && session.isOpened();
	}

	/**
	 * Hands the restored session, if any, to the legacy Facebook client.
	 */
	public static void restore(Facebook facebook, Context context) {
		if (restore(context)) {
			facebook.setSession(Session.getActiveSession());
		}
	}

	/**
	 * Closes the active session and forgets its token. Without an active session the cached token
	 * is cleared directly.
	 */
	public static void clear(Context context) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		} else {
			new SharedPreferencesTokenCachingStrategy(context).clear();
		}
	}
}
