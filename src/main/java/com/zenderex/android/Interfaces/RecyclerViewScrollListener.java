package com.zenderex.android.Interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more items once the list is scrolled down to its last row. It asks once until
 * setScrolled(false) says the load has finished.
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private OnLoadMoreItemsListener mOnLoadMoreItemsListener;
    private boolean mScrolled;

    public RecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setOnLoadMoreItemsListener(OnLoadMoreItemsListener onLoadMoreItemsListener) {
        mOnLoadMoreItemsListener = onLoadMoreItemsListener;
    }

    /**
     * True while a load asked for by scrolling has not finished.
     */
    public boolean isScrolled() {
        return mScrolled;
    }

    public void setScrolled(boolean scrolled) {
        mScrolled = scrolled;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || mScrolled || mOnLoadMoreItemsListener == null) {
            return;
        }
        if (mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.getItemCount() - 1) {
            mScrolled = true;
            // posted: the list must not change inside a scroll callback
            recyclerView.post(() -> mOnLoadMoreItemsListener.onLoadMore());
        }
    }
}
