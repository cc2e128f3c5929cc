/*
 * Refreshes the new-jobs count of one search by running a count-only job search and writing the
 * total back into the criteria object passed in. For a RecentSearchCriteria the count is also
 * persisted through RecentSearchService. The task returns nothing, and onPostExecute hands that
 * same, possibly updated, object to the listener.
 */
package com.zenderex.android.AsyncTask;

import android.os.AsyncTask;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.core.Models.BaseSearchCriteria;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.JobSearchResults;
import com.zenderex.core.Models.RecentSearchCriteria;
import com.zenderex.core.Services.JobSearchService;
import com.zenderex.core.Services.RecentSearchService;
import com.zenderex.core.Utility.Enum.SearchEngineType;
import com.zenderex.core.Webservices.FaultException;

public class SearchCountAsyncTask extends AsyncTask<Void, Void, Void>
{
	private AsyncTaskListener<Void, BaseSearchCriteria> mListener = null;
	private BaseSearchCriteria mSearchCriteria;
	
	public SearchCountAsyncTask(BaseSearchCriteria srchCriteria, AsyncTaskListener<Void, BaseSearchCriteria> listener)
	{
		this.mSearchCriteria = srchCriteria;
		mListener = listener;
	}

	
	@Override
	protected Void doInBackground(Void... params) {
		JobSearchCriteria newCriteria = null;

		if(mSearchCriteria != null)
		{
			newCriteria = SearchCriteriaFactory.create(mSearchCriteria);
			
			// Get only count
			newCriteria.setPageSize(0);
			
			// Get newJobsCount
			try 
			{
				// A page size of 0, set just above, limits the search to its record count; for
				// example, 37 records found sets the new-jobs count to 37.
				JobSearchResults jobSearchResults = JobSearchService.getJobSearchResults(newCriteria, SearchEngineType.getName(newCriteria.getEngineTypeId()), newCriteria.getLastExecuted());
				
				// no exception was thrown, i.e. no error - did we get results?
				if(jobSearchResults != null)
					mSearchCriteria.setNewJobsCount(jobSearchResults.getRecordsFound());
			} 
			catch (FaultException e) 
			{
				// On a fault the count stays unchanged and the recent-search update is skipped,
				// but the listener is still called with the criteria.
				return null;
			}
			
			// Recent searches store the new number of jobs
			if(mSearchCriteria instanceof RecentSearchCriteria)
			{
				RecentSearchService service = new RecentSearchService();
				service.updateJobsCount((RecentSearchCriteria)mSearchCriteria);
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		if (mListener != null)
		{
			mListener.onPostExecuteCallBack(mSearchCriteria);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mListener.onPreExecuteCallBack();
	}
}
