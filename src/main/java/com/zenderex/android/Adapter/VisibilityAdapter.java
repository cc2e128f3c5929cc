/*
 * Backs a list of three resume visibility choices: visible, limited and private. Each choice pairs
 * a localised label with a ResumeVisibilityStatuses value, and a parallel list holds the
 * description for each index. getView fills a two-text row with the label and description at that
 * index. getItem returns the KeyValuePair, so a caller can read the status value.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormelor.android.core.Models.KeyValuePair;
import com.dormelor.android.core.Models.ResumeVisibilityStatuses;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

public class VisibilityAdapter extends BaseAdapter {

    /**
     * The order Public, Confidential, Private must match mVisibilityDesc, because getView reads
     * both lists with the same index.
     */
    private List<KeyValuePair<String, Integer>> mVisibilityItems = new ArrayList< KeyValuePair<String, Integer>>(3);
    private List<String> mVisibilityDesc;

    public VisibilityAdapter(Context context) {
        mVisibilityItems.add(new KeyValuePair<String, Integer>(context.getString(R.string.visibility_visible), ResumeVisibilityStatuses.Public.getValue()));
        mVisibilityItems.add(new KeyValuePair<String, Integer>(context.getString(R.string.visibility_limited), ResumeVisibilityStatuses.Confidential.getValue()));
        mVisibilityItems.add(new KeyValuePair<String, Integer>(context.getString(R.string.visibility_private), ResumeVisibilityStatuses.Private.getValue()));


        // Create list of item descriptions for the Visibility List
        mVisibilityDesc = new ArrayList<String>(3);
        mVisibilityDesc.add(context.getString(R.string.resume_settings_visibility_visible_desc));
        // The limited option's description gets an extra note after a blank line, prefixed with an
        // asterisk.
        mVisibilityDesc.add(context.getString(R.string.resume_settings_visibility_limited_desc) + "\n\n*" + context.getString(R.string.resume_settings_visibility_limited_extra_desc));
        mVisibilityDesc.add(context.getString(R.string.resume_settings_visibility_private_desc));
    }

    @Override
    public int getCount() {
        // Fixed at 3 to match the three entries built in the constructor; adding an option means
        // changing this count too.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return mVisibilityItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify the choice by position or through getItem.
        return 0;
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        if (v == null) {
            // Inflated with the application context and no parent; the row's tvEthnicity and
            // tvEthnicityDesc views hold the label and the description.
            v = View.inflate(Utility.getApplicationContext(), R.layout.cell_ethinicity, null);
        }

        TextView tvVisibility = (TextView) v.findViewById(R.id.tvEthnicity);
        TextView tvVisibilityDesc = (TextView) v.findViewById(R.id.tvEthnicityDesc);

        tvVisibility.setText(mVisibilityItems.get(index).getKey());
        tvVisibilityDesc.setText(mVisibilityDesc.get(index));

        return v;
    }
}
