// Stand-in for Google Play services' InstanceID: tokens are made on the device and kept in its own
// SharedPreferences until deleted.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class InstanceID {
    private static InstanceID sInstance;

    private final SharedPreferences mTokens;

    private InstanceID(Context context) {
        mTokens = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The kept token for the sender and scope; a new one is made when there is none. */
    public synchronized String getToken(String authorizedEntity, String scope) {
        String key = authorizedEntity + "|" + scope;
        String token = mTokens.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            mTokens.edit().putString(key, token).apply();
        }
        return token;
    }

    public synchronized void deleteToken(String authorizedEntity, String scope) {
        mTokens.edit().remove(authorizedEntity + "|" + scope).apply();
    }

    /** Deletes every token. */
    public synchronized void deleteInstanceID() {
        mTokens.edit().clear().apply();
    }
}
