// Stand-in for the Dropbox core SDK v1 AuthActivity: grants a new access token at once and closes,
// with no browser or Dropbox app round trip.
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class AuthActivity extends Activity {
    static String sAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sAccessToken = UUID.randomUUID().toString();
        finish();
    }
}
