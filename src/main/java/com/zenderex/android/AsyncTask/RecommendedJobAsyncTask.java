/*
 * Builds job criteria from the user's last recent search and asks JobSearchService for recommended
 * jobs tied to the given job id. It returns only the list of job summaries from the results. Any
 * exception along the way is logged and yields null. The callbacks skip the base class's
 * implementations and only notify the listener, which may be null.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.util.Log;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.android.Utility.Utility;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.JobSearchResults;
import com.zenderex.core.Models.JobSummary;
import com.zenderex.core.Models.RecentSearchCriteria;
import com.zenderex.core.Services.JobSearchService;
import com.zenderex.core.Services.RecentSearchService;

import java.util.List;

public class RecommendedJobAsyncTask extends BaseAsyncTask<Void, Void,List<JobSummary>>
{
	private static final String LOG_TAG = "RecommendedJobAsyncTask";
	private AsyncTaskListener<Void, List<JobSummary>> mListener = null;
	private Object mJobId;
	
	public RecommendedJobAsyncTask(Activity activity, Object joId, AsyncTaskListener<Void, List<JobSummary>> listener)
	{		 
		super(activity);
		this.mJobId = joId;
		mListener = listener;
	}
	
	@Override
	protected List<JobSummary> doInBackground(Void... params)
	{
		try
		{
			RecentSearchService recentSearchService = new RecentSearchService();
			RecentSearchCriteria criteria = recentSearchService.getLastRecentSearch();
			JobSearchCriteria jsCriteria = SearchCriteriaFactory.create(criteria);
			JobSearchService jobSearchService = new JobSearchService();
			// The job search type is read from the user setting, and the last-executed time is
			// taken from the stored recent search rather than from jsCriteria.
			JobSearchResults jobSearchResults = jobSearchService.getRecommendedJobs(jsCriteria, Utility.getUserSetting().getJobSearchType(), this.mJobId, 5, criteria.getLastExecuted());
			return jobSearchResults.getJobSearchResult();			
		}
		catch (Exception e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
		}
		
		return null;
	}

	@Override
	protected void onPreExecute() 
	{
		if (mListener != null)
		{
			mListener.onPreExecuteCallBack();
		}
	}
	
	@Override
	protected void onPostExecute(List<JobSummary> recommendedJobs) 
	{
		if (mListener != null)
		{
			mListener.onPostExecuteCallBack(recommendedJobs);
		}	
	}

	
}
