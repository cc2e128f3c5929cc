package com.dormelor.framework.Utilities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import com.dormelor.core.Entities.LocalFileMetadata;
import com.dormelor.framework.Utils.InputStreamConvertor;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class StorageAccess
{
    /**
     * Tries to get the metadata associated with the Uri through the content resolver.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static LocalFileMetadata getFileMetaData(Activity activity, Uri uri)
    {
        ContentResolver contentResolver = activity.getContentResolver();
        // A null projection returns all columns.
        Cursor cursor = contentResolver.query(uri, null, null, null, null, null);

        LocalFileMetadata metadata = new LocalFileMetadata();
        try {
            // A null cursor or an empty result leaves name and size unset. The mime type below is
            // still filled in.
            if (cursor != null && cursor.moveToFirst()) {

                // set the name
                metadata.setName(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));

                // set the size
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                // SIZE can be null when the provider does not know it. Checking first keeps the
                // size unset instead of reading 0.
                if (!cursor.isNull(sizeIndex)) {
                    metadata.setSize(cursor.getInt(sizeIndex));
                }
            }
        } finally {
            // The cursor is closed even when reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The mime type is asked of the resolver separately, so it does not depend on the cursor
        // having a row.
        metadata.setMimeType(contentResolver.getType(uri));

        return metadata;
    }

    /**
     * Get a byte array from a single uri.
     * Note: if the uri cannot be opened the method returns a null byte array.
     */
    public static byte[] getByteArray(Activity activity, Uri uri)
    {
        byte[] byteArray = null;
        InputStream inputStream;
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            // A uri that cannot be opened returns null instead of throwing, so callers must check
            // for null.
            return byteArray;
        }
        byteArray = InputStreamConvertor.toBytes(inputStream);

        return byteArray;
    }
}
