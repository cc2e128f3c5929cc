package com.zenderex.android.Adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Puts a "nothing selected" row showing the prompt in front of the rows of another spinner
 * adapter. That row's item is null, so a spinner left on it has no selected item; it is not offered
 * in the drop down and can show a validation error.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    private final SpinnerAdapter mAdapter;
    private final int mNothingSelectedLayout;
    private final LayoutInflater mLayoutInflater;
    private final CharSequence mPrompt;
    private TextView mNothingSelectedView;
    private String mError;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context,
                                         CharSequence prompt) {
        mAdapter = adapter;
        mNothingSelectedLayout = nothingSelectedLayout;
        mLayoutInflater = LayoutInflater.from(context);
        mPrompt = prompt;
    }

    /**
     * Shows the error on the "nothing selected" row; null clears it.
     */
    public void setError(String error) {
        mError = error;
        if (mNothingSelectedView != null) {
            mNothingSelectedView.setError(error);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            mNothingSelectedView = (TextView) mLayoutInflater.inflate(mNothingSelectedLayout, parent, false);
            mNothingSelectedView.setText(mPrompt);
            mNothingSelectedView.setError(mError);
            return mNothingSelectedView;
        }
        // the recycled view may be the "nothing selected" row, so the wrapped adapter makes a new one
        return mAdapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return new View(parent.getContext());
        }
        return mAdapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : mAdapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : mAdapter.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
