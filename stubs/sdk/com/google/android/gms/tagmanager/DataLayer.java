// Stand-in for Google Tag Manager's DataLayer: no tags fire offline; pushes are logged when verbose
// logging is on.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.Map;

public final class DataLayer {
    boolean mVerbose;

    DataLayer() {
    }

    public void push(Map<String, Object> update) {
        if (mVerbose) {
            Log.v("GoogleTagManager", "DataLayer push: " + update);
        }
    }
}
