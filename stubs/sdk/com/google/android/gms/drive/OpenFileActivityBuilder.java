// Stand-in for Google Play services' OpenFileActivityBuilder: builds the sender of the stand-in picker.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * build opens the local list picker through the client's context and passes along only the MIME
 * types.
 */
public final class OpenFileActivityBuilder {
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    private String[] mMimeTypes;

    OpenFileActivityBuilder() {
    }

    public OpenFileActivityBuilder setMimeType(String[] mimeTypes) {
        mMimeTypes = mimeTypes;
        return this;
    }

    public IntentSender build(GoogleApiClient client) {
        Context context = client.getContext();
        Intent intent = new Intent(context, OpenFileActivity.class)
                .putExtra(OpenFileActivity.EXTRA_MIME_TYPES, mMimeTypes);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
