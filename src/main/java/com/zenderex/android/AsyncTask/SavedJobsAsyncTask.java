/*
 * Loads saved jobs changed since the last recorded update, then hands them to the listener wrapped
 * in a Bundle under "savedJobs". A failure in the background is caught and kept, then reported in
 * onPostExecute with a generic error banner. The listener is called after a failure too, with a
 * null list.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.os.Bundle;

import com.dormelor.android.core.Models.SavedJob;
import com.dormelor.core.Services.SavedJobsService;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.BannerMessage.BannerType;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Models.SaveJobs;
import com.zenderex.android.UserContext;
import com.zenderex.android.Views.R;

import java.util.List;

public class SavedJobsAsyncTask extends BaseAsyncTask<Integer, Void, Void> {
	private List<SavedJob> mSavedJobs;
	/**
	 * Written on the background thread and read in onPostExecute to decide whether to show the
	 * error banner.
	 */
	private Exception mAppException;
	private IAsyncTaskListener<Void, Bundle> mAsyncTaskListener;
	
	public SavedJobsAsyncTask(Activity activity, IAsyncTaskListener<Void, Bundle> asyncTaskListener) {
		super(activity);
		mAsyncTaskListener = asyncTaskListener;
	}
	
	@Override
	protected Void doInBackground(Integer... id) {
		SavedJobsService savedJobsService = new SavedJobsService();
		try {
			mSavedJobs = savedJobsService.getAll(UserContext.getLastSavedJobsUpdate());
			if(mSavedJobs != null) {
				// The update time moves forward only after a non-null result, so a failed fetch is
				// retried from the same point.
				UserContext.setLastSavedJobsUpdate(activity);		
			}
		} catch (Exception e) {
			mAppException = e;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void param) {	
		if(mAppException != null) {
			BannerMessage.show(activity, BannerType.Error, R.string.Generic_Error_Message);
		}

		Bundle bundle = new Bundle();
		// mSavedJobs is still null after an exception or a null service result, so SaveJobs can
		// receive null.
		bundle.putSerializable("savedJobs", new SaveJobs(mSavedJobs));
		mAsyncTaskListener.onPostExecuteCallBack(bundle);
	}
	
	@Override
    protected void onPreExecute() {
    	// The pre callback runs only when an update has been recorded (time above 0). On a first
    	// load the listener gets only the post callback.
    	if(UserContext.getLastSavedJobsUpdate() > 0){
    		mAsyncTaskListener.onPreExecuteCallBack();
    	}
	}
}
