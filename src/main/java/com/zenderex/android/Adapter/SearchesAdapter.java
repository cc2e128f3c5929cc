/*
 * Backs a two-level list with one group per SearchesGroup value: recent searches and saved
 * searches. An empty group shows a single placeholder child. For saved searches the placeholder
 * shows a loading state until the first updateSavedSearches call. Saved searches are kept sorted
 * with the most recently modified first. removeSavedSearch keeps the removed entry and its index
 * aside so revertRemoveSavedSearch can put it back. Group headers show or hide loading dots from
 * per-group flags set through setIsGroupLoading.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.android.core.Models.BaseSearchCriteria;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.core.UI.Views.LoadingDots;
import com.zenderex.android.Interfaces.ISearchesPopupMenuCallbacks;
import com.zenderex.android.Utility.Enum.SearchesGroup;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SearchesCellView;
import com.zenderex.android.Views.SearchesEmptyCellView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SearchesAdapter extends BaseExpandableListAdapter
{
	private final static int CELL_TYPES = 2;

	private Context mContext;
	private List<RecentSearchCriteria> mRecentSearches;
	private List<SavedSearchCriteria> mSavedSearches;
	private boolean mSavedSearchLoading;
	/**
	 * The most recent saved search taken out by removeSavedSearch, kept with its former index for
	 * a possible revert.
	 */
	private SavedSearchCriteria mLimboSavedSearch;
	private int mLimboSavedSearchPosition;
	private ISearchesPopupMenuCallbacks mCallbacks;
	private List<Boolean> mIsGroupLoading;

	/**
	 * Orders saved searches newest first, and entries without a modified date come before dated
	 * ones. A null date against a real date gives -1, so the undated entry leads.
	 */
	private class SavedSearchReverseDateModifiedComparator implements Comparator<SavedSearchCriteria>
	{
		@Override
		public int compare(SavedSearchCriteria lhs, SavedSearchCriteria rhs)
		{
			Date lhsDate = null;
			Date rhsDate = null;

			if (lhs != null)
				lhsDate = lhs.getDateModified();
			if (rhs != null)
				rhsDate = rhs.getDateModified();

			if (lhsDate == null && rhsDate == null)
				return 0;
			else if (lhsDate == null)
				return -1;
			else if (rhsDate == null)
				return 1;

			// compareTo is positive when lhs is later, so the negation puts later dates earlier in
			// the list.
			return -lhs.getDateModified().compareTo(rhs.getDateModified());
		}
	}

	public SearchesAdapter(Context context, ISearchesPopupMenuCallbacks callbacks)
	{
		this.mContext = context;
		this.mCallbacks = callbacks;
		// Both lists start empty, so the count and child lookups work before any update arrives.
		this.mRecentSearches = new ArrayList<RecentSearchCriteria>();
		this.mSavedSearches = new ArrayList<SavedSearchCriteria>();
		this.initIsGroupLoading();

		// Saved searches show as loading until they are first updated
		this.mSavedSearchLoading = true;
	}

	@Override
	public int getGroupCount()
	{
		// Group positions index SearchesGroup.values() directly, so enum order sets the group
		// order.
		return SearchesGroup.values().length;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		List list = getGroupList(groupPosition);
		int childrenCount = list.size();
		// An empty list still reports one child, so the placeholder cell has a slot.
		return childrenCount <= 0 ? 1 : childrenCount;
	}

	@Override
	public SearchesGroup getGroup(int groupPosition)
	{
		return SearchesGroup.values()[groupPosition];
	}

	@Override
	public BaseSearchCriteria getChild(int groupPosition, int childPosition)
	{
		// For an empty group the placeholder position returns null, not an entry.
		BaseSearchCriteria child = null;
		List list = getGroupList(groupPosition);
		if (list.size() > 0)
		{
			child = (BaseSearchCriteria) list.get(childPosition);
		}
		return child;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// All ids are 0, and hasStableIds returns false to match.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	@Override
	public int getGroupTypeCount()
	{
		return CELL_TYPES;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{	
		SearchesGroup searchGroup = getGroup(groupPosition);
		int stringID = 0;
		switch (searchGroup)
		{
			case RecentSearch:
				stringID = R.string.recent_title;
				break;
			case SavedSearch:
				stringID = R.string.saved_title;
				break;
			default:
				break;
		}
		
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.cell_searches_header, null);
			// The dots animation starts only when the header is first inflated, not when a view is
			// reused. After that only the visibility changes.
			startLoadingDotsAnimation(convertView);
		}
		
		((TextView) convertView.findViewById(R.id.tvFavorite)).setText(stringID);
		
		View llLoadingDots = convertView.findViewById(R.id.llLoadingDots);
		// Flags are indexed by group position and sized to the group count in initIsGroupLoading.
		if (mIsGroupLoading.get(groupPosition))
		{
			llLoadingDots.setVisibility(View.VISIBLE);
		}
		else
		{
			llLoadingDots.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		SearchesGroup searchGroup = getGroup(groupPosition);

		List list = getGroupList(groupPosition);
		boolean listNotEmpty = list != null && list.size() >= 1;

		View result = null;
		if (listNotEmpty)
		{
			SearchesCellView holder = null;
			result = convertView;

			// Placeholder views are built without a tag, so a recycled placeholder fails this
			// check and a fresh entry cell is inflated.
			if (result != null && result.getTag() != null)
			{
				holder = (SearchesCellView) result.getTag();
			} else
			{
				result = View.inflate(mContext, R.layout.cell_searches, null);
				holder = new SearchesCellView(mContext, result, this.mCallbacks);
				result.setTag(holder);
			}

			BaseSearchCriteria criteria = null;
			if (searchGroup == SearchesGroup.RecentSearch)
			{
				criteria = this.mRecentSearches.get(childPosition);
			}
			else
			{
				criteria = this.mSavedSearches.get(childPosition);
			}
			holder.setDataContext(criteria);
		}
		else
		{
			// The placeholder ignores convertView and is inflated anew on each call.
			result = View.inflate(mContext, R.layout.cell_searches_empty, null);
			SearchesEmptyCellView holder = new SearchesEmptyCellView(mContext, result);
			holder.setDataContent(mContext, searchGroup);
			holder.setLoading(this.getLoadingState(searchGroup));
		}
		return result;
	}
	
	private void initIsGroupLoading()
	{
		// Sets one false flag per group, so setIsGroupLoading accepts only indexes from 0 to the
		// group count minus one.
		mIsGroupLoading = new ArrayList<Boolean>(getGroupCount());
		for(int i = 0; i < getGroupCount(); i++)
		{
			mIsGroupLoading.add(false);
		}
	}
	
	public void setIsGroupLoading(int index, boolean value)
	{
		mIsGroupLoading.set(index, value);
		notifyDataSetChanged();
	}
	
	public void updateRecentSearches(List<RecentSearchCriteria> models)
	{
		// Null with no recent searches shown returns without a redraw. Null while entries are
		// shown clears them. A non-null list is stored as the same reference.
		if (models == null)
		{
			if (this.mRecentSearches.size() < 1)
				return;
			else
				models = new ArrayList<RecentSearchCriteria>();
		}

		this.mRecentSearches = models;
		this.notifyDataSetChanged();
	}

	public void updateSavedSearches(List<SavedSearchCriteria> models)
	{
		// Null with an empty list returns without notifying only when nothing is loading; while
		// the placeholder shows, it ends with an empty list.
		if (models == null)
		{
			if (mSavedSearches.size() < 1 && !mSavedSearchLoading)
			{
				return;
			}
			else
			{
				models = new ArrayList<SavedSearchCriteria>();
			}
		}
		// Any call that gets this far ends the loading placeholder for saved searches.
		this.mSavedSearchLoading = false;

		this.mSavedSearches = models;
		// Sorts the list the caller passed in place, because that same reference is now stored.
		Collections.sort(this.mSavedSearches, new SavedSearchReverseDateModifiedComparator());
		this.notifyDataSetChanged();
	}

	public List<RecentSearchCriteria> getRecentSearches()
	{
		// Returns the stored list itself, the same reference.
		return mRecentSearches;
	}

	private List getGroupList(int groupPosition)
	{
		SearchesGroup group = getGroup(groupPosition);
		// Any group other than RecentSearch maps to the saved list.
		return group == SearchesGroup.RecentSearch ? this.mRecentSearches : this.mSavedSearches;
	}

	/**
	 * Only the saved group has a loading state, so the recent placeholder never shows one.
	 */
	private boolean getLoadingState(SearchesGroup group)
	{
		boolean result = false;
		if (group == SearchesGroup.SavedSearch)
		{
			result = this.mSavedSearchLoading;
		}
		return result;
	}

	/**
	 * Takes out the first entry with a matching id and remembers it with its index, replacing any
	 * earlier remembered entry. An id that matches nothing leaves the remembered entry unchanged
	 * but still redraws.
	 */
	public void removeSavedSearch(int id)
	{

		for (int i = 0; i < this.mSavedSearches.size(); i++)
		{
			SavedSearchCriteria mSavedSearchCriteria = this.mSavedSearches.get(i);
			if (this.mSavedSearches.get(i).getId() == id)
			{
				mLimboSavedSearch = mSavedSearchCriteria;
				mLimboSavedSearchPosition = i;
				this.mSavedSearches.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void revertRemoveSavedSearch()
	{
		// Reinserts at the remembered index, which must not exceed the current list size.
		if (mLimboSavedSearch != null && mLimboSavedSearchPosition >= 0)
		{
			this.mSavedSearches.add(mLimboSavedSearchPosition, mLimboSavedSearch);
			this.notifyDataSetChanged();
		}
	}

	public int getLimboSavedSearchId()
	{
		// Returns 0 when nothing has been removed yet.
		return this.mLimboSavedSearch == null ? 0 : this.mLimboSavedSearch.getId();
	}
	
	private void startLoadingDotsAnimation(View v)
	{
		ImageView ivDot1 = (ImageView) v.findViewById(R.id.ivDot1);
		ImageView ivDot2 = (ImageView) v.findViewById(R.id.ivDot2);
		ImageView ivDot3 = (ImageView) v.findViewById(R.id.ivDot3);
		ImageView[] loadingDots = new ImageView[] {ivDot1, ivDot2, ivDot3};
		
		// Passes the header's three dot images to LoadingDots as one array.
		LoadingDots.startAnimating(mContext, loadingDots, false);
	}
}
