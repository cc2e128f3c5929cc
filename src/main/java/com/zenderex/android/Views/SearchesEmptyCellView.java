/*
 * Fills the placeholder row shown when a searches list is empty. It finds the spinner, the info
 * block and two texts in the given view and sizes that view to the list width. setDataContent
 * picks recent-search or saved-search wording, and setLoading swaps between the spinner and the
 * info block.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenderex.android.R;
import com.zenderex.android.Utility.Enum.SearchesGroup;

public class SearchesEmptyCellView extends LinearLayout
{
	private TextView mTitle;
	private TextView mDesc;
	private ProgressBar mLoadingBar;
	private LinearLayout mInfoView;
	
	public SearchesEmptyCellView(Context context, View viewSearchesEmpty) 
	{
		super(context);
		mLoadingBar = (ProgressBar) viewSearchesEmpty.findViewById(R.id.pbLoading);
		mInfoView = (LinearLayout) viewSearchesEmpty.findViewById(R.id.llInfoView);
		mTitle = (TextView) viewSearchesEmpty.findViewById(R.id.tvEmptyTitle);
		mDesc = (TextView) viewSearchesEmpty.findViewById(R.id.tvEmptyDesc);
		viewSearchesEmpty.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setDataContent(Context context, SearchesGroup searchGroup)
	{
		// Only RecentSearch gets the recent wording. Any other group, including null, gets the
		// saved-search texts.
		if(searchGroup == SearchesGroup.RecentSearch)
		{
			mTitle.setText(context.getString(R.string.recent_search_empty_title));
			mDesc.setText(context.getString(R.string.recent_search_empty_description));
		}
		else
		{
			mTitle.setText(context.getString(R.string.saved_searches_empty_title));
			mDesc.setText(context.getString(R.string.saved_searches_empty_description));			
		}
	}
	
	public void setLoading(boolean isLoading) 
	{
		// Exactly one of the spinner and the info block is visible at a time.
		mLoadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		mInfoView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
	}

}
