/*
 * Runs a job search off the UI thread for the criteria passed to execute, choosing the search
 * engine from the user's current job-search type. A FaultException thrown by the search is kept in
 * a field during doInBackground. Once the base class has handled the result in onPostExecute on
 * the UI thread, that fault is shown through ErrorController.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.Controllers.ErrorController;
import com.zenderex.android.Utility.Utility;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.JobSearchResults;
import com.zenderex.core.Services.JobSearchService;
import com.zenderex.core.Webservices.FaultException;

public class LoadMoreJobsAsyncTask extends BaseAsyncTask<JobSearchCriteria, Void, JobSearchResults>{

		private FaultException faultException;

		public LoadMoreJobsAsyncTask(Activity activity,
				AsyncTaskListener<Void, JobSearchResults> listener) {
			super(activity, listener);
			
		}
		
		@Override
	    protected void onPreExecute() {
			listener.onPreExecuteCallBack();
	    }

		@Override
		protected JobSearchResults doInBackground(JobSearchCriteria... params) {
			JobSearchResults result = null;
	        JobSearchCriteria criteria = params[0];
	        try {
	            result = JobSearchService.getJobSearchResults
	            		(criteria,Utility.getUserSetting().getSearchEngineType(Utility.getUserSetting().getJobSearchType()),criteria.getLastExecuted());
	        } catch (FaultException e) {
	        	// The result stays null here; onPostExecute reads the stored fault, and AsyncTask
	        	// runs it only after doInBackground finishes.
	        	this.faultException = e;
	        }
	        return result;
		}
		
		@Override
	    protected void onPostExecute(JobSearchResults result) {
	        super.onPostExecute(result);
	        
	        if(this.faultException != null)
	        	ErrorController.showError(this.activity, this.faultException);	        
	    }
		
	
}
