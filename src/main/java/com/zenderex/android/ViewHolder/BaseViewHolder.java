package com.zenderex.android.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;

/**
 * Row of a RecyclerViewAdapter: the adapter hands it its position, its item and the click listener
 * on every bind.
 *
 * @param <T> the item type the row shows.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View layoutView) {
        super(layoutView);
    }

    public abstract void setPosition(int position);

    public abstract void bindData(T data);

    public abstract void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener,
                                                int position);
}
