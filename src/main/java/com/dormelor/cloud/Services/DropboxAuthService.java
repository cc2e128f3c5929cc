package com.dormelor.cloud.Services;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.client2.android.AndroidAuthSession;

/**
 * Builds Dropbox sessions. The access token of the linked account is kept in the private "dropbox"
 * preferences, so a new session is linked again until the token is cleared.
 */
public class DropboxAuthService {

    private static final String PREFS_NAME = "dropbox";
    private static final String ACCESS_TOKEN_KEY = "accessToken";

    public static AndroidAuthSession buildSession(Context aContext) {

        AndroidAuthSession theSession = new AndroidAuthSession(aContext);
        // No stored token leaves the session unlinked.
        theSession.setOAuth2AccessToken(getPreferences(aContext).getString(ACCESS_TOKEN_KEY, null));

        return theSession;
    }

    public static void storeAuth(AndroidAuthSession aSession, Context aContext) {

        getPreferences(aContext).edit().putString(ACCESS_TOKEN_KEY, aSession.getOAuth2AccessToken()).apply();
    }

    public static void clearAuth(Context aContext) {

        getPreferences(aContext).edit().remove(ACCESS_TOKEN_KEY).apply();
    }

    private static SharedPreferences getPreferences(Context aContext) {

        return aContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
