/*
 * Keeps one static Facebook OAuth context. Its constructor pushes the client id and app version
 * into the Facebook SDK's static Settings and then initializes the SDK. Each initContext call
 * replaces the stored instance, and getInstance returns null until the first call.
 */
package com.zenderex.android.Contexts;

import android.content.Context;

import com.facebook.Settings;
import com.dormelor.framework.Security.OAuthContext;

/**
 * An OAuth context for Facebook including client id and scopes.
 */
public class FacebookOAuthContext implements OAuthContext {
    private static final String SCOPE[] = {"email", "public_profile"};
    private static FacebookOAuthContext sInstance;

    private FacebookOAuthContext(Context context, String clientId, String appVersionName) {
        Settings.setApplicationId(clientId);
        Settings.setAppVersion(appVersionName);
        Settings.sdkInitialize(context);
    }

    public static FacebookOAuthContext initContext(Context context, String clientId, String appVersionName) {
        // A null or empty id is rejected before any SDK setting is changed.
        if (clientId == null || clientId.length() < 1) {
            throw new IllegalArgumentException("Missing Client Id");
        }
        sInstance = new FacebookOAuthContext(context, clientId, appVersionName);

        return sInstance;
    }

    public static FacebookOAuthContext getInstance() {
        return sInstance;
    }

    @Override
    public String getClientId() {
        // Read back from the SDK Settings rather than from a field.
        return Settings.getApplicationId();
    }

    @Override
    public String getClientSecret() {
        return "";
    }

    @Override
    public String[] getScopes() {
        return SCOPE;
    }
}
