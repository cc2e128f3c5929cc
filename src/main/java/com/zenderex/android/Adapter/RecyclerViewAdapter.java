package com.zenderex.android.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenderex.android.Interfaces.IViewHolderFactory;
import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;
import com.zenderex.android.ViewHolder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows come from an IViewHolderFactory. A null item stands for the
 * loading row at the end of the list while more items are loaded.
 *
 * @param <T> the item type of the list.
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final IViewHolderFactory mViewHolderFactory;
    private final List<T> mItems = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public RecyclerViewAdapter(IViewHolderFactory viewHolderFactory) {
        mViewHolderFactory = viewHolderFactory;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) == null ? IViewHolderFactory.viewProgress : IViewHolderFactory.viewItem;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mViewHolderFactory.create(parent.getContext(), viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setPosition(position);
        holder.bindData(mItems.get(position));
        holder.setOnItemClickListener(mOnItemClickListener, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The list itself, not a copy.
     */
    public List<T> getTotalItems() {
        return mItems;
    }

    /**
     * Appends the item; null appends the loading row.
     */
    public void add(T item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public void add(int position, T item) {
        mItems.add(position, item);
        notifyItemInserted(position);
        // rows after the new one now sit one position further down
        notifyItemRangeChanged(position, mItems.size() - position);
    }

    public void addAll(List<T> items) {
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void update(int position, T item) {
        mItems.set(position, item);
        notifyItemChanged(position);
    }

    public void updateAll(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the last row, the loading row while more items are loaded.
     */
    public void remove() {
        remove(mItems.size() - 1);
    }

    public void remove(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mItems.size() - position);
    }

    public void remove(T item) {
        int position = mItems.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    /**
     * Removes the item that the row at position shows.
     */
    public void remove(int position, T item) {
        mItems.remove(item);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mItems.size() - position);
    }
}
