// Stand-in for Google Play services' Drive Metadata, read from a local file.
package com.google.android.gms.drive;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class Metadata {
    private final File mFile;

    Metadata(File file) {
        mFile = file;
    }

    /** Taken from the file name's extension; null when the extension is unknown. */
    public String getMimeType() {
        String name = mFile.getName();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
    }

    public long getFileSize() {
        return mFile.length();
    }

    public String getTitle() {
        return mFile.getName();
    }
}
