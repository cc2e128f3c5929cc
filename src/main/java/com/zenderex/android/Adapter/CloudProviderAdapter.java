/*
 * Lists the cloud sources a resume can be uploaded from, and each row shows a name and an icon.
 * Two parallel lists are filled in the same order, one pairing names with provider values and one
 * holding icons, so a single position indexes both. Google Drive and Dropbox are always present,
 * and a local-drive entry is added on KitKat and later. getItem returns the CloudProviders value
 * for a row.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.android.core.Models.KeyValuePair;
import com.dormelor.core.Enum.CloudProviders;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

public class CloudProviderAdapter extends BaseAdapter {

    /**
     * A capacity of 3 matches the largest number of rows the constructor can add.
     */
    private List<KeyValuePair<String, CloudProviders>> mProviders = new ArrayList<KeyValuePair<String, CloudProviders>>(3);
    private List<Integer> mProvidersImages;


    public CloudProviderAdapter(Context context) {
        mProviders.add(new KeyValuePair<String, CloudProviders>(context.getString(R.string.resume_upload_google_drive), CloudProviders.GoogleDrive));
        mProviders.add(new KeyValuePair<String, CloudProviders>(context.getString(R.string.resume_upload_dropbox), CloudProviders.Dropbox));

        // Must stay in step with mProviders, because getView indexes both lists with the same
        // position.
        mProvidersImages = new ArrayList<Integer>(2);
        mProvidersImages.add(R.drawable.ic_googledrive);
        mProvidersImages.add(R.drawable.ic_dropbox);

        // KITKAT is API level 19, so older devices get two rows and newer ones three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mProviders.add(new KeyValuePair<String, CloudProviders>(context.getString(R.string.resume_upload_local), CloudProviders.LocalDrive));
            mProvidersImages.add(R.drawable.ic_upload_folder);
        }
    }

    @Override
    public int getCount() {
        return mProviders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the enum rather than the label, so a click handler receives the provider
        // directly.
        return mProviders.get(position).getValue();
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View visibilityCell;

        if (convertView != null) {
            visibilityCell = convertView;
        } else {
            // Inflates with the application context, since the constructor does not keep the
            // context it was given.
            visibilityCell = View.inflate(Utility.getApplicationContext(), R.layout.cell_cloud_provider, null);
        }

        TextView title = (TextView) visibilityCell.findViewById(R.id.tvCloudProvider);
        ImageView image = (ImageView) visibilityCell.findViewById(R.id.ivCloudProvider);
        title.setText(mProviders.get(position).getKey());
        image.setImageResource(mProvidersImages.get(position));

        return visibilityCell;
    }
}
