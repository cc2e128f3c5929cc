/*
 * Binds a list of arbitrary objects to list rows. For every row it creates a new instance of a
 * caller-supplied view class, which builds the row from the layout id and that row's object. The
 * list can be replaced, appended to, trimmed or cleared, and each change made through these
 * methods triggers a redraw.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Views.BaseAdaptableView;

import java.util.ArrayList;
import java.util.List;

public class GenericAdapter extends BaseAdapter {
    private static final String LOG_TAG = GenericAdapter.class
            .getSimpleName();
    private int mLayoutId;
    private List<Object> mData;
    private Class<?> mClassType;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * classType must have a no-argument constructor and produce a BaseAdaptableView, since getView
     * instantiates it reflectively and casts the result.
     */
    public GenericAdapter(Context context, int layoutId, List<?> data, Class<?> classType) {
        mContext = context;
        mLayoutId = layoutId;
        mData = (List<Object>) data;
        mClassType = classType;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,
            View convertView,
            ViewGroup parent) {
        View view = null;

        // Any exception from instantiation, the cast or building the view is logged at debug
        // level, after which the method returns null.
        try {
            BaseAdaptableView baseView = (BaseAdaptableView) mClassType.newInstance();

            view = baseView.buildView(convertView, mLayoutInflater, parent, mLayoutId, mData.get(position));
        } catch (Exception e) {
            Logger.d(LOG_TAG, e.getMessage());
        }
        return view;
    }

    /**
     * A null list is ignored, so the current data stays in place.
     */
    public void update(List<?> data) {
        if (data != null) {
            mData = (List<Object>) data;
            this.notifyDataSetChanged();
        }
    }

    public void updateCell(Class<?> cellData) {
        // When there is no list or it is empty, a fresh list replaces it before the add.
        if (mData == null || this.mData.size() < 1) {
            mData = new ArrayList<Object>();
        }
        mData.add(cellData);
        this.notifyDataSetChanged();
    }

    public void removeCell(int position) {
        // Does nothing when there is no data, so an empty adapter is not redrawn.
        if (mData != null && mData.size() >= 1) {
            mData.remove(position);
            this.notifyDataSetChanged();
        }
    }

    public void removeAll() {
        if (mData != null && mData.size() >= 1) {
            mData.clear();
            this.notifyDataSetChanged();
        }
    }
}
