package com.zenderex.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.android.core.Models.NotificationMessageTypes;
import com.dormelor.core.Entities.Segments;
import com.zenderex.android.Models.NavigationDrawerItem;
import com.zenderex.android.Utility.Enum.NavigationSections;
import com.zenderex.android.Views.R;

import java.util.List;

/**
 * Custom adapter to populate the navigation drawer items and badge count for available new jobs 
 * and message center
 */

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerItem> 
{
	Context mContext;
	int mLayoutResId;
	List<NavigationDrawerItem> mDrawerItemList = null;
	/**
	 * Badge texts come from getCountText. An empty string means the badge is hidden.
	 */
	private String mSearchesBadgeCount = "";
	private String mRecommendationsBadgeCount = "";
	private String mMessageCenterBadgeCount = "";

	public NavigationDrawerAdapter(Context context, int layoutResourceId, List<NavigationDrawerItem> listItems) 
	{
		super(context, layoutResourceId, listItems);
		this.mContext = context;
		this.mDrawerItemList = listItems;
		this.mLayoutResId = layoutResourceId;
	}

	public void updateMessageCenterBadgeCount(int messageCenterCount)
	{
		if(messageCenterCount == 0)
			mMessageCenterBadgeCount = ""; //clearing out bubble's count when count is zero		
		else
			mMessageCenterBadgeCount = getCountText(messageCenterCount);
		this.notifyDataSetChanged();
	}

	private void setDefaultBadgeCount()
	{
		//reset all bubble counts to empty, will be updated by segment count
		mRecommendationsBadgeCount = ""; 
		mMessageCenterBadgeCount = "";
		mSearchesBadgeCount = "";
	}

	public void updateBadgeCount(List<Segments> segments) 
	{
		// A null or empty segment list clears every badge.
		if (segments == null || segments.size() == 0)
		{
			setDefaultBadgeCount();//explicitly reset bubble counts when there are no segments - meaning there are no updates at all
			this.notifyDataSetChanged(); // Update Navigation Drawer Items data	
		}
		else
		{
			//resetting bubble counts first, then setting them from the segment item counts

			setDefaultBadgeCount();

			// If every segment reports zero, badges are cleared and zero counts are stored.
			// The searches badge is RecentSearch plus JobSearchAgent, e.g.
			// 60 + 50 = 110, shown as "99+".
			int totalNewJobCount = 0;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			// Badges were reset above, so a type absent from the list shows no badge. Its stored
			// preference keeps the last value written.
			SharedPreferences.Editor e = preferences.edit();
			for (int i = 0; i < segments.size(); i++) 
			{			

				if (segments.get(i).getTypeId() == NotificationMessageTypes.RecentSearch.getValue()) 
				{
					//updating store segments count locally to be used later in the application
					totalNewJobCount += segments.get(i).getNumOfItems();
					// If a type appears twice, the stored value is the last one while the searches
					// total adds both.
					e.putInt("RecentSearchCount", segments.get(i).getNumOfItems());
				}
				else if (segments.get(i).getTypeId() == NotificationMessageTypes.JobSearchAgent
						.getValue()) 
				{
					//updating store segments count locally to be used later in the application
					totalNewJobCount += segments.get(i).getNumOfItems();
					e.putInt("JobSearchAgentCount", segments.get(i).getNumOfItems());
				}
				else if (segments.get(i).getTypeId() == NotificationMessageTypes.Recommendations.getValue()) 
				{
					//updating store segments count locally to be used later in the application
					mRecommendationsBadgeCount = getCountText(segments.get(i).getNumOfItems());
					e.putInt("RecommendationsCount", segments.get(i).getNumOfItems());

				}
				else if (segments.get(i).getTypeId() == NotificationMessageTypes.MessageCenter.getValue()) 
				{
					//updating store segments count locally to be used later in the application
					mMessageCenterBadgeCount = getCountText(segments.get(i).getNumOfItems());
					e.putInt("MessagesCount", segments.get(i).getNumOfItems());
				}
			}
			//calculating new jobs count (RecentSearch + JobSearchAgent counts)
			mSearchesBadgeCount = getCountText(totalNewJobCount);
			
			// Writes all counts in one synchronous commit after the loop.
			e.commit();

			this.notifyDataSetChanged();			
		}
	}


	private String getCountText(int count)
	{
		// e.g. 0 gives "", 42 gives "42", 100 gives "99+".
		return count == 0 ? "" : (count > 99 ? "99+" : String.valueOf(count)); 
		//if badge count is zero return empty string or
		//if badge count is more than 99, return 99+ or
		//otherwise return the given bubble count
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		View view = convertView;
		DrawerItemHolder drawerHolder;

		if (view == null) 
		{
			// The context must be an Activity; any other context fails this cast.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			drawerHolder = new DrawerItemHolder();

			view = inflater.inflate(mLayoutResId, parent, false);
			drawerHolder.itemName = (TextView) view.findViewById(R.id.tvDrawerText);		
			drawerHolder.icon = (ImageView) view.findViewById(R.id.imgDrawerIcon);
			drawerHolder.badgeCount = (TextView) view.findViewById(R.id.tvDrawerTextCount);

			view.setTag(drawerHolder);

		} 
		else 
		{
			drawerHolder = (DrawerItemHolder) view.getTag();
		}

		// Row data is read from mDrawerItemList, which setDrawerItem can replace.
		NavigationDrawerItem dItem = this.mDrawerItemList.get(position);

		drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(dItem.getImageResourceId()));

		drawerHolder.itemName.setText(dItem.getItemName());

		//showing the bubble count for new jobs and message center based on the item's section
		
		if(dItem.getSection() == NavigationSections.Searches)
		{	  
			drawerHolder.itemName.setContentDescription(mContext.getString(R.string.searches_content_desc));
			// Each section gives the text view a fixed id so it can be found by id. Every branch
			// also sets badge visibility, because rows are recycled.
			drawerHolder.itemName.setId(R.id.searches_navitem);
			if(!mSearchesBadgeCount.equalsIgnoreCase(""))
			{
				drawerHolder.badgeCount.setVisibility(View.VISIBLE);
				drawerHolder.badgeCount.setText(mSearchesBadgeCount);
			}
			else
				drawerHolder.badgeCount.setVisibility(View.GONE);
		}
		else if(dItem.getSection() == NavigationSections.MyJobs)
		{
			drawerHolder.itemName.setContentDescription(mContext.getString(R.string.myjobs_content_desc));
			drawerHolder.itemName.setId(R.id.myjobs_navitem);
			drawerHolder.badgeCount.setVisibility(View.GONE);
		}
		else if(dItem.getSection() == NavigationSections.Resumes)
		{
			drawerHolder.itemName.setContentDescription(mContext.getString(R.string.resumes_content_desc));
			drawerHolder.itemName.setId(R.id.resumes_navitem);
			drawerHolder.badgeCount.setVisibility(View.GONE);
		}
		else if(dItem.getSection() == NavigationSections.Settings)
		{
			drawerHolder.itemName.setContentDescription(mContext.getString(R.string.settings_content_desc));
			drawerHolder.itemName.setId(R.id.settings_navitem);
			drawerHolder.badgeCount.setVisibility(View.GONE);
		}
		else if(dItem.getSection() == NavigationSections.MessageCenter)
		{
			drawerHolder.itemName.setContentDescription(mContext.getString(R.string.message_center_content_desc));
			drawerHolder.itemName.setId(R.id.message_center_navitem);
			
			//show the bubble count on the navigation menu message center item only if it is greater than zero
			if(!mMessageCenterBadgeCount.equalsIgnoreCase(""))
			{
				drawerHolder.badgeCount.setVisibility(View.VISIBLE);
				drawerHolder.badgeCount.setText(mMessageCenterBadgeCount);
			}
			else
				drawerHolder.badgeCount.setVisibility(View.GONE);
		}
		else
		{
			// Any section not matched above is treated as sign out.
			drawerHolder.itemName.setContentDescription(mContext.getString(R.string.signout_content_desc));
			drawerHolder.itemName.setId(R.id.signout_navitem);
			drawerHolder.badgeCount.setVisibility(View.GONE);
		}

		return view;
	}

	@Deprecated
	public void setDrawerItem(List<NavigationDrawerItem> drawerItemData) 
	{
		this.mDrawerItemList = drawerItemData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mDrawerItemList.size();
	}

	@Override
	public NavigationDrawerItem getItem(int position)
	{
		return mDrawerItemList.get(position);
	}

	private static class DrawerItemHolder 
	{
		ImageView icon;
		TextView itemName;
		TextView badgeCount;
	}

	/**
	 * True when at least one segment has a positive count.
	 */
	private boolean isSegmentsDataValid(List<Segments> segments)
	{
		for (int i = 0; i < segments.size(); i++) 
		{			
			if (segments.get(i).getNumOfItems() > 0)
				return true;
		}	
		return false;
	}
}
