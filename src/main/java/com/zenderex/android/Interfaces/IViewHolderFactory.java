/*
 * Creates BaseViewHolder instances for a Context, either for a view type such as viewProgress (0)
 * or viewItem (1), or with no type given.
 */
package com.zenderex.android.Interfaces;

import android.content.Context;

import com.zenderex.android.ViewHolder.BaseViewHolder;

public interface IViewHolderFactory {
	
	//view types
	public static final int viewProgress = 0;
	public static final int viewItem = 1;
	
	public BaseViewHolder create(Context context, int viewType);
	
	public BaseViewHolder create(Context context);
}
