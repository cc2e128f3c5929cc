// Stand-in for Google Play services' DriveContents: the open stream of a local Drive file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.io.InputStream;

public final class DriveContents {
    private final InputStream mInputStream;

    DriveContents(InputStream inputStream) {
        mInputStream = inputStream;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public void discard(GoogleApiClient client) {
        try {
            mInputStream.close();
        } catch (IOException ignored) {
            // Nothing was written, so nothing is lost.
        }
    }
}
