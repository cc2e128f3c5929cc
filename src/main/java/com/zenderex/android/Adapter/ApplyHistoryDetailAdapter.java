/*
 * Backs a ListView with one flat list: addItem and addSectionHeader both append to it, so labels
 * and values show in the order they were added. Each row's kind is read from the item itself and
 * not from the method that added it. That kind picks both the view type and the layout. Whether a
 * row can be clicked comes from each item's own isEnabled.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderex.android.Interfaces.ISectionHeaderList;
import com.zenderex.android.Models.ApplyHistoryDetailItem;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the apply history detail screen: section labels and the values under them. Only enabled
 * values can be clicked.
 */
public class ApplyHistoryDetailAdapter extends BaseAdapter
        implements ISectionHeaderList<ApplyHistoryDetailItem, ApplyHistoryDetailItem> {

    /**
     * View type numbers must run from 0 to getViewTypeCount() minus 1, so the two kinds take 0 and
     * 1.
     */
    private static final int ITEM = 0;
    private static final int SECTION = 1;

    private Context mContext;
    private List<ApplyHistoryDetailItem> mItems = new ArrayList<ApplyHistoryDetailItem>();

    public ApplyHistoryDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void addItem(ApplyHistoryDetailItem item) {
        mItems.add(item);
    }

    @Override
    public void addSectionHeader(ApplyHistoryDetailItem sectionHeader) {
        mItems.add(sectionHeader);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ApplyHistoryDetailItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An item with a null id is drawn as a section label, even if it was added through
        // addItem.
        return getItem(position).getItemId() == null ? SECTION : ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row, as sections and some
        // values cannot be clicked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyHistoryDetailItem item = getItem(position);
        // The ListView only hands back a recycled view of this position's type, so the layout is
        // chosen only when inflating.
        if (convertView == null) {
            convertView = View.inflate(mContext, getItemViewType(position) == SECTION
                    ? R.layout.cell_apply_history_detail_section
                    : R.layout.cell_apply_history_detail_item, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tvApplyHistoryDetail);
        text.setText(item.getItemValue());
        // Section rows keep the enabled state their layout gives them.
        if (getItemViewType(position) == ITEM) {
            // values that cannot be opened are greyed out
            text.setEnabled(item.isEnabled());
        }
        return convertView;
    }
}
