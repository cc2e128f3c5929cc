/*
 * Puts a ListItem's main and detail text into a list cell and can make the main label bold.
 */
package com.zenderex.android.Views;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenderex.android.Interfaces.ICellView;
import com.zenderex.android.Models.ListItem;

/**
 * Simple cell view class which is used to set / display data in the simple list items cell view.
 */
public class ListItemCellView implements ICellView {
	private TextView mTextLabel;
	private TextView mDetailLabel;

	public ListItemCellView(View v){
		mTextLabel = (TextView) v.findViewById(R.id.tvText);
		mDetailLabel = (TextView) v.findViewById(R.id.tvDetail);
		// The cell fills the list's width and wraps its content's height; AbsListView.LayoutParams
		// is the type list views use for their children.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
	}

	public void setBoldTextLabel() {
		// Does nothing if the layout has no tvText view.
		if (mTextLabel != null)
			mTextLabel.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public <T> void setDataContext(T dataContext){
		// The cast needs a ListItem or null; a null item leaves both labels as they were.
		ListItem listItem = (ListItem)dataContext;

		if (listItem != null) {
			mTextLabel.setText(listItem.getTextLabel());
			mDetailLabel.setText(listItem.getDetailLabel());
		}
	}
}
