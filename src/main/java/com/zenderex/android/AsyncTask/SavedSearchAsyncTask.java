package com.zenderex.android.AsyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.JobSearchResults;
import com.zenderex.core.Models.SavedSearchCriteria;
import com.zenderex.core.Services.JobSearchService;
import com.zenderex.core.Services.SavedSearchService;
import com.zenderex.core.Utility.Enum.SearchEngineType;
import com.zenderex.core.Webservices.FaultException;

import java.util.List;

/**
 * Downloads saved searches changed since the last update and publishes them at once. It then
 * refreshes each search's new-jobs count and returns the list.
 */
public class SavedSearchAsyncTask extends AsyncTask<Void, List<SavedSearchCriteria>, List<SavedSearchCriteria>>
{
	private static final String LOG_TAG = "SavedSearchAsyncTask";
	private AsyncTaskListener<List<SavedSearchCriteria>, List<SavedSearchCriteria>> mListener = null;
	
	public SavedSearchAsyncTask(AsyncTaskListener<List<SavedSearchCriteria>, List<SavedSearchCriteria>> listener)
	{
		this.mListener = listener;
	}
	
	@Override
	protected List<SavedSearchCriteria> doInBackground(Void... params) 
	{
		SavedSearchService service = new SavedSearchService();
		List<SavedSearchCriteria> freshData;
		
		try 
		{
			// The update timestamp advances only after getAll returns without a fault, so a failed
			// download starts from the same point next time.
			freshData = service.getAll(UserContext.getLastSavedSearchesUpdate());
			
			// Update the last time saved searches were downloaded.
			UserContext.setLastSavedSearchesUpdate(Utility.getApplicationContext());
		}
		catch (FaultException e) 
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
			// On a fault nothing is published, so the listener only gets onPostExecute with null.
			return null;
		}
		
		// No fresh data at all
		if((freshData == null) || freshData.size() < 1)
			return null;
		
		// Hand the fresh data to the listener before the job counts are refreshed
		publishProgress(freshData);
		
		// The published list holds these same objects, so the counts set below also change the
		// list already handed over.
		for(SavedSearchCriteria savedSearch : freshData)
		{
			JobSearchCriteria newCriteria = null;
			
			// Create search criteria to retrieve the jobs count for this search
			newCriteria = JobSearchCriteria.create(savedSearch, Utility.getUserSetting().getJobSearchResultCount());
			
			// Get only count
			newCriteria.setPageSize(0);
			// Start from the cached count, so a failed or null count query leaves the stored value
			// unchanged.
			int newJobscount = savedSearch.getNewJobsCount();
			
			// Get newJobsCount
			try 
			{
				JobSearchResults jobSearchResults = JobSearchService.getJobSearchResults(newCriteria, SearchEngineType.getName(newCriteria.getEngineTypeId()), newCriteria.getLastExecuted());
				
				// no exception was thrown, i.e. no error - did we get results?
				if(jobSearchResults != null)
					newJobscount = jobSearchResults.getRecordsFound();
			} 
			catch (FaultException e) 
			{
				Logger.e(LOG_TAG, Log.getStackTraceString(e));
			}
			
			// Store the new number of jobs if it changed
			if(newJobscount != savedSearch.getNewJobsCount())
			{
				savedSearch.setNewJobsCount(newJobscount);
				
				// Save the updated jobs count (in cache)
				service.updateCache(savedSearch);
			}
		}
		
		// Return the UPDATED fresh data.
		return freshData;
	}
	
	@Override
	protected void onProgressUpdate(List<SavedSearchCriteria>... values) 
	{
		super.onProgressUpdate(values);
		if (mListener != null)
		{
			// values[0] is the single list passed to publishProgress.
			mListener.onProgressUpdate(values[0]);
		}
		
	}
	
	@Override
	protected void onPostExecute(List<SavedSearchCriteria> savedSearchCriterias) 
	{
		super.onPostExecute(savedSearchCriterias);
		if (mListener != null)
		{
			mListener.onPostExecuteCallBack(savedSearchCriterias);
		}
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// Unlike the other callbacks, this one needs a non-null listener.
		mListener.onPreExecuteCallBack();
	}
}
