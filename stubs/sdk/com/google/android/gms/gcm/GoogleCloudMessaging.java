// Stand-in for Google Play services' GoogleCloudMessaging; registration ids come from the stand-in InstanceID.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * register makes no network call, so unlike Google's it cannot fail for want of a connection.
 */
public final class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private final InstanceID mInstanceID;

    private GoogleCloudMessaging(Context context) {
        mInstanceID = InstanceID.getInstance(context);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        return mInstanceID.getToken(TextUtils.join(",", senderIds), INSTANCE_ID_SCOPE);
    }

    public void unregister() throws IOException {
        mInstanceID.deleteInstanceID();
    }
}
