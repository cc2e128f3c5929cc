/*
 * Runs one job search in the background, using the user's search engine type for the current job
 * search type. When any records are found, it records the criteria as a recent search. On the UI
 * thread it shows an error if the service raised a fault. The result is never null, because
 * failures and null responses become an empty JobSearchResults.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.content.Context;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.Controllers.ErrorController;
import com.zenderex.android.Utility.Utility;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.JobSearchResults;
import com.zenderex.core.Services.JobSearchService;
import com.zenderex.core.Services.RecentSearchService;
import com.zenderex.core.Webservices.FaultException;

public class JobSearchAsyncTask extends BaseAsyncTask<JobSearchCriteria, Void, JobSearchResults> {
	private FaultException mFaultException;
	private Context mContext;
	
	public JobSearchAsyncTask(Activity activity, AsyncTaskListener<Void, JobSearchResults> listener) {
		super(activity, listener);
		mContext = activity;
	}
	
	@Override
	protected JobSearchResults doInBackground(JobSearchCriteria... params) {				
		JobSearchResults results = null;
		
		// Only the first criteria is used, so the caller must pass at least one.
		JobSearchCriteria jobSearchCriteria = params[0];
		
		RecentSearchService recentSearchService = new RecentSearchService();
		
		try {
			results = JobSearchService.getJobSearchResults(jobSearchCriteria, Utility.getUserSetting().getSearchEngineType(Utility.getUserSetting().getJobSearchType()), jobSearchCriteria.getLastExecuted());
			if (results == null) {
				results = new JobSearchResults();
			}
			
			// Searches that find zero records are not stored as recent searches.
			if (results.getRecordsFound() > 0) {
				recentSearchService.addOrUpdateRecentSearch(jobSearchCriteria);
			}
		} catch (FaultException fe) {
			// Kept so that onPostExecute can show the error on the UI thread.
			mFaultException = fe;
			results = new JobSearchResults();
		}
		
		return results;
	}
	
	@Override
	protected void onPostExecute(JobSearchResults result) {
		// The parent's handling runs first, and the error is shown after it.
		super.onPostExecute(result);
		if (mFaultException != null) {
			ErrorController.showError(mContext, mFaultException);
		}
	}
}
