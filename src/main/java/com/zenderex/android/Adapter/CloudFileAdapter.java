/*
 * Feeds an expandable list with a single group: a header naming the cloud provider, and one child
 * per CloudFileMetadata in the current file list. The header text and icon are chosen from the
 * provider given at construction. Each child is a CloudFileView given its file and the callbacks
 * object, whose type pairs an async listener producing a Bitmap with a String. setFiles swaps the
 * list and triggers a redraw.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.cloud.Entities.CloudFileMetadata;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Interfaces.ICallbacks2;
import com.zenderex.android.Views.CloudFileView;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

public class CloudFileAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Starts empty so the counts work before setFiles is called. setFiles keeps the caller's list
     * as it is, so files must not be null, since getChildrenCount calls size on it.
     */
    private List<CloudFileMetadata> mFiles = new ArrayList<CloudFileMetadata>();
    private com.dormelor.core.Enum.CloudProviders mCloudPrivider;
    private ICallbacks2<IAsyncTaskListener<Void, Bitmap>, String> mCallbacks;

    public CloudFileAdapter(Context context, ICallbacks2<IAsyncTaskListener<Void, Bitmap>, String> callbacks, com.dormelor.core.Enum.CloudProviders cloudProvider) {
        mContext = context;
        mCallbacks = callbacks;
        mCloudPrivider = cloudProvider;
    }

    public void setFiles(List<CloudFileMetadata> files) {
        mFiles = files;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // There is always one group and every file is a child of it. getGroup returns null because
        // the header view needs no data object.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mFiles.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public CloudFileMetadata getChild(int groupPosition, int childPosition) {
        return mFiles.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All ids are 0 and hasStableIds is false, so the list cannot use ids to track items.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated fresh on each call; convertView is not reused here.
        View cell = View.inflate(mContext, R.layout.view_cloud_upload_header, null);
        TextView importFrom = (TextView) cell.findViewById(R.id.tvImportFrom);
        ImageView cloudProviderImage = (ImageView) cell.findViewById(R.id.ivCloudProvider);


        int stringRes = 0;
        int imageRes = 0;
        // Only Dropbox and GoogleDrive are mapped to a label and an icon.
        switch (mCloudPrivider) {
            case Dropbox:
                stringRes = R.string.resume_upload_dropbox;
                imageRes = R.drawable.ic_dropbox;
                break;
            case GoogleDrive:
                stringRes = R.string.resume_upload_google_drive;
                imageRes = R.drawable.ic_googledrive;
                break;
        }

        // The provider's name is passed as the single argument to the import-from format string.
        importFrom.setText(String.format(mContext.getString(R.string.resume_upload_import_from), mContext.getString(stringRes)));
        cloudProviderImage.setImageResource(imageRes);
        return cell;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child cells are only ever created as CloudFileView, so a recycled view can be cast back
        // to that type.
        if (convertView == null)
            convertView = new CloudFileView(mContext);

        ((CloudFileView) convertView).setDataContext(mFiles.get(childPosition), mCallbacks);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
