// Stand-in for Google Play services' DriveFile: opens a file of the local Drive folder for reading.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class DriveFile extends DriveResource {
    public static final int MODE_READ_ONLY = 268435456;

    DriveFile(File file) {
        super(file);
    }

    /** Only reading is offered, which is the one mode the app asks for. */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
            DownloadProgressListener listener) {
        try {
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(0, null),
                    new DriveContents(new FileInputStream(mFile))));
        } catch (FileNotFoundException e) {
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(RESOURCE_NOT_AVAILABLE, null), null));
        }
    }

    /** Local files arrive at once, so no progress is reported. */
    public interface DownloadProgressListener {
    }
}
