// Stand-in for Google Play services' DriveResource: a file of the local Drive folder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

/**
 * getMetadata answers at once and ignores the client: a regular local file gets status 0, anything
 * else status 1502 and null metadata.
 */
public class DriveResource {
    /** Drive's DriveStatusCodes.DRIVE_RESOURCE_NOT_AVAILABLE. */
    static final int RESOURCE_NOT_AVAILABLE = 1502;

    final File mFile;

    DriveResource(File file) {
        mFile = file;
    }

    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        if (!mFile.isFile()) {
            return new PendingResult<>(new MetadataResult(new Status(RESOURCE_NOT_AVAILABLE, null), null));
        }
        return new PendingResult<>(new MetadataResult(new Status(0, null), new Metadata(mFile)));
    }

    public static final class MetadataResult implements Result {
        private final Status mStatus;
        private final Metadata mMetadata;

        MetadataResult(Status status, Metadata metadata) {
            mStatus = status;
            mMetadata = metadata;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        public Metadata getMetadata() {
            return mMetadata;
        }
    }
}
