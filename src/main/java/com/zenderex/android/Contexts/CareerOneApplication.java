/*
 * Supplies CareerOne-specific Facebook and Dropbox OAuth settings by overriding the OAuth hook
 * that DefaultApplication's constructor calls after version info is read.
 */
package com.zenderex.android.Contexts;

import android.content.Context;

import com.dormelor.cloud.DropboxOAuthContext;

import java.util.UUID;

/**
 * An application using OAuth key and secret specific to CareerOne.
 */
public class CareerOneApplication extends DefaultApplication {
    public CareerOneApplication(Context context, UUID deviceIdentifier) {
        super(context, deviceIdentifier);
    }

    @Override
    protected void initOAuthContexts(Context context) {
        // Passes the plain version name, so unlike DefaultApplication the Facebook SDK never gets
        // the build-id suffix.
        FacebookOAuthContext.initContext(context, "YOUR_FACEBOOK_APP_ID", getAppVersionName());
        DropboxOAuthContext.initContext("YOUR_CAREERONE_DROPBOX_APP_KEY", "YOUR_CAREERONE_DROPBOX_APP_SECRET");
    }
}
