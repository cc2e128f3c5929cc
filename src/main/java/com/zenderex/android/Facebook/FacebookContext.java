/*
 * Keeps one process-wide Facebook client and its async runner, built on the first current() call
 * and restored from the session store with that call's context. Later calls reuse the same
 * instance and ignore their context.
 */
package com.zenderex.android.Facebook;

import android.content.Context;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

public class FacebookContext {

	private static FacebookContext facebookContext;
	public Facebook client;
	public AsyncFacebookRunner asyncFacebookRunner;

	public static synchronized FacebookContext current(Context context) {
		if (facebookContext == null) {
			facebookContext = new FacebookContext();
			facebookContext.client = new Facebook("YOUR_FACEBOOK_APP_ID");
			FacebookSessionStore.restore(facebookContext.client, context);
			facebookContext.asyncFacebookRunner = new AsyncFacebookRunner(facebookContext.client);
		}

		return facebookContext;
	}

}
