package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dormelor.android.core.Models.BaseSearchCriteria;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.Enum.LoginSource;
import com.zenderex.android.Activities.FirstSearchActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.Enum.SearchGroup;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.List;

/**
 * Chooses the start-up destination: the first-search screen, or MainActivity with search criteria.
 * In both cases mActivity is then finished.
 */
public class SearchStartupAsyncTask extends AsyncTask<JobSearchCriteria, Void, SearchGroup> {
	private Activity mActivity;
	private BaseSearchCriteria mSearchCriteria;
	private LoginSource mLoginSource;
	
	public SearchStartupAsyncTask(Activity activity) {
		super();
		mActivity = activity;
		mLoginSource = LoginSource.None;
		mSearchCriteria = null;
	}
	
	public SearchStartupAsyncTask(Activity activity, LoginSource loginSource) {
		super();
		mActivity = activity;
		mLoginSource = loginSource;
		mSearchCriteria = null;
	}
	
	/**
	 * mLoginSource stays null here, so the SignUp check never matches and the given criteria are
	 * used.
	 */
	public SearchStartupAsyncTask(Activity activity, BaseSearchCriteria searchCriteria) {
		super();
		mActivity = activity;
		mSearchCriteria = searchCriteria;
	}
	
	/**
	 * The execute arguments are never read; criteria come from the constructor or from recent
	 * searches.
	 */
	@Override
	protected SearchGroup doInBackground(JobSearchCriteria... params) {
		SearchGroup searchGroup;
		// SignUp always goes to first search, even when criteria or recent searches exist.
		if (mLoginSource == LoginSource.SignUp) {
			searchGroup = SearchGroup.FirstSearch;
		} else if (mSearchCriteria != null) {
			searchGroup = SearchGroup.JobSearch;
		} else {
			/* There isn't loaded criteria, get the Recent Searches and select the most recent */
			RecentSearchService recentSearchService = new RecentSearchService(); 
			List<RecentSearchCriteria> recentSearches = recentSearchService.getRecentSearches();
			
			if (recentSearches != null && recentSearches.size() > 0) {
				/* A recent search is found, use it as the criteria */
				mSearchCriteria = recentSearches.get(0);
				searchGroup = SearchGroup.JobSearch;
			} else { 
				/* A recent search is not found */
				if (OldApplicationContext.isStartAsMessageCenter() || OldApplicationContext.isStartAsSettings()) {
					/* If we were started to go to MessageCenter or Settings, return an empty criteria */
					mSearchCriteria = new JobSearchCriteria();
					searchGroup = SearchGroup.JobSearch;
				} else {
					/* Normal first-time start up */
					searchGroup = SearchGroup.FirstSearch;
				}
			}
		}
		return searchGroup;
	}

	@Override
	protected void onPostExecute(SearchGroup searchGroup) {
		super.onPostExecute(searchGroup);
		Intent intent = new Intent();
		/* Clear the activities above the started one from the stack */
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// mSearchCriteria may have been set in doInBackground. AsyncTask makes that write visible
		// here on the UI thread.
		if (searchGroup == SearchGroup.FirstSearch) {
			intent.setClass(mActivity, FirstSearchActivity.class);
			mActivity.startActivity(intent);
			/* Finish when this is started */
			mActivity.finish();
		} else {
			// The page size comes from the user's result-count setting and is applied to the
			// criteria passed to MainActivity under "SearchCriteria".
			int defaultPageSize = Utility.getUserSetting().getJobSearchResultCount();
			/* Pass the search criteria on to MainActivity */
			Bundle bundle = new Bundle();
			bundle.putSerializable("SearchCriteria", JobSearchCriteria.create(mSearchCriteria, defaultPageSize));
			
			intent.putExtras(bundle);
			intent.setClass(mActivity, MainActivity.class);
			mActivity.startActivity(intent);
			/* Do a fade animation for the transition */
			mActivity.overridePendingTransition(R.anim.fade_in, R.anim.hold);
			/* Finish when this is started */
			mActivity.finish();
		}
	}

}
