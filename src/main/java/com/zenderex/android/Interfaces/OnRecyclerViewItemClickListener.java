/*
 * Receives a click on a RecyclerView item together with its view and position.
 */
package com.zenderex.android.Interfaces;

import android.view.View;

public interface OnRecyclerViewItemClickListener {

	void onItemClick(View view, int position);
}
