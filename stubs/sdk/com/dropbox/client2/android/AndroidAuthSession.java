// Stand-in for the Dropbox core SDK v1 AndroidAuthSession. Its Dropbox is a local folder: the default
// SharedPreferences' "dropboxFolder", or <files dir>/dropbox when unset. OAuth links at once (AuthActivity).
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dropbox.client2.session.Session;

import java.io.File;

public class AndroidAuthSession implements Session {
    private static final String PREF_FOLDER = "dropboxFolder";

    private final File mFolder;
    private String mAccessToken;

    public AndroidAuthSession(Context context) {
        mFolder = new File(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_FOLDER, new File(context.getFilesDir(), "dropbox").getPath()));
    }

    @Override
    public boolean isLinked() {
        return mAccessToken != null;
    }

    @Override
    public void unlink() {
        mAccessToken = null;
    }

    @Override
    public File getFolder() {
        return mFolder;
    }

    public String getOAuth2AccessToken() {
        return mAccessToken;
    }

    public void setOAuth2AccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    /** Starts AuthActivity; the caller finishes the link in its onResume. */
    public void startOAuth2Authentication(Context context) {
        AuthActivity.sAccessToken = null;
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    public boolean authenticationSuccessful() {
        return AuthActivity.sAccessToken != null;
    }

    public void finishAuthentication() throws IllegalStateException {
        if (AuthActivity.sAccessToken == null) {
            throw new IllegalStateException("Dropbox authentication was not completed");
        }
        mAccessToken = AuthActivity.sAccessToken;
    }
}
