/*
 * Turns a file-type name into a drawable bitmap for an icon. Decoded bitmaps are kept in a static
 * map shared by all instances, so later requests for the same name reuse the bitmap. The listener
 * is called directly before and after the work.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Views.R;

import java.util.HashMap;

public class IconAsyncTask extends BaseAsyncTask<String, Void, Bitmap> {

    /**
     * Created by the first constructor call and not cleared in this class. Keys are the raw name
     * strings passed to execute.
     */
    private static HashMap<String, Bitmap> icons;

    public IconAsyncTask(Activity activity, IAsyncTaskListener<Void, Bitmap> listener) {
        super(activity, listener);
        if (icons == null) {
            icons = new HashMap<String, Bitmap>();
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap;
        if (icons.containsKey(params[0])) {
            bitmap = icons.get(params[0]);

        } else {

            // Names starting with "folder" map to the folder icon, and the exact names word,
            // page_white_text and page_white_acrobat map to their file icons. Anything else gets
            // the general file icon; for example "folder_open" gives ic_folder and "zip" gives
            // ic_file_general.
            int id = R.drawable.ic_file_general;
            if (params != null && params.length >= 1) {
                String icon = params[0];

                if (icon.startsWith("folder")) {
                    id = R.drawable.ic_folder;
                } else if (icon.equals("word")) {
                    id = R.drawable.ic_file_word;
                } else if (icon.equals("page_white_text")) {
                    id = R.drawable.ic_file_txt;
                } else if (icon.equals("page_white_acrobat")) {
                    id = R.drawable.ic_file_pdf;
                }

                bitmap = BitmapFactory.decodeResource(activity.getResources(), id);

                // A null decode result is not stored, so the next request for that name decodes
                // again.
                if (bitmap != null) {
                    icons.put(params[0], bitmap);
                }

            } else {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
            }
        }
        return bitmap;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecuteCallBack();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        listener.onPostExecuteCallBack(result);
    }
}
