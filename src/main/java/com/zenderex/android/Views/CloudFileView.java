/*
 * Renders one cloud file as a row with an icon, a name and a modified line. The constructor
 * inflates the row and adds it as this layout's only child. setDataContext fills in the name and
 * date, then hands a listener and the file's icon link to the given callback. A non-null bitmap
 * that reaches the listener's onPostExecuteCallBack becomes the icon.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.cloud.Entities.CloudFileMetadata;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Interfaces.ICallbacks2;

public class CloudFileView extends LinearLayout {

    private Context mContext;
    private ImageView mFileIcon;
    private TextView mFileName;
    private TextView mLastModified;

    public CloudFileView(Context context) {
        super(context);
        mContext = context;

        View cell = View.inflate(context, R.layout.cell_cloud_file, null);
        mFileName = (TextView) cell.findViewById(R.id.tvFileName);
        mLastModified = (TextView) cell.findViewById(R.id.tvLastModified);
        mFileIcon = (ImageView) cell.findViewById(R.id.ivFileIcon);

        addView(cell);
    }

    public void setDataContext(CloudFileMetadata fileInfo, ICallbacks2<IAsyncTaskListener<Void, Bitmap>, String> callback) {
        mFileName.setText(fileInfo.getTitle());

        String modifiedDate = DateUtils.formatDateTime(mContext, fileInfo.getModifiedDate().getTime(), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);

        // The size is appended only when it is non-empty and does not start with "0". Example: "12
        // KB" gives the date followed by " · 12 KB", while "0 KB" leaves the date alone.
        if (!(fileInfo.getSize() == null || fileInfo.getSize().length() <= 0 || fileInfo.getSize().startsWith("0"))) {
            modifiedDate += " \u00b7 " + fileInfo.getSize();
        }

        mLastModified.setText(modifiedDate);

        IAsyncTaskListener<Void, Bitmap> cb = new IAsyncTaskListener<Void, Bitmap>() {
            @Override
            public void onPreExecuteCallBack() {

            }

            @Override
            public void onPostExecuteCallBack(Bitmap bitmap) {
                // A null bitmap leaves the icon as it was.
                if (bitmap != null) {
                    mFileIcon.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onProgressUpdate(Void data) {

            }
        };

        callback.callback(cb, fileInfo.getIconLink());
    }
}
