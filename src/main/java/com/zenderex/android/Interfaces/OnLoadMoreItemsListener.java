/*
 * Callback asking the listener to load more items.
 */
package com.zenderex.android.Interfaces;

public interface OnLoadMoreItemsListener {
	void onLoadMore();
}
