/*
 * Fetches all resumes in the background and hands them to the listener. A loading overlay is shown
 * and dismissed only on a first run, meaning no resume update has been recorded yet and the cache
 * is empty. The update time is stored only when the fetch returns a list. Without a listener,
 * neither the overlay nor any callback happens.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.LoadingOverlay;

import java.util.List;

public class ResumesAsyncTask extends AsyncTask<Void, Void, List<ResumeData>> {
	private static final String LOG_TAG = ResumesAsyncTask.class.getSimpleName();
	
	private Activity mActivity;
	private boolean mFirstRun;
	private IAsyncTaskListener<Void, List<ResumeData>> mListener;
	
	public ResumesAsyncTask(Activity activity, IAsyncTaskListener<Void, List<ResumeData>> listener) {
		mActivity = activity;
		mListener = listener;
		ResumeService resumeService = new ResumeService();
		// First run is decided here, before the fetch, because a successful fetch records an
		// update time and later checks would then see one. Example: last update 0 and 0 cached
		// resumes gives true; any recorded update time gives false.
		mFirstRun = (UserContext.getLastResumesUpdate() == 0L && resumeService.getCachedResumes().size() == 0);
	}
	
	@Override
	protected List<ResumeData> doInBackground(Void... params) {
		ResumeService resumeService = new ResumeService();
		List<ResumeData> resumeDataList = resumeService.getAll();
		if (resumeDataList != null) {
			// A null result leaves the last-update time unchanged, so the next run still counts as
			// a first run while the cache stays empty.
			UserContext.setLastResumesUpdate(Utility.getApplicationContext());
		}
		return resumeDataList;
	}
	
	@Override
	protected void onPostExecute(List<ResumeData> result) {
		if(mListener != null) {
			if (mFirstRun) {
				// Dismissed only on a first run, matching the show in onPreExecute.
				LoadingOverlay.dismiss(mActivity);
			}
			mListener.onPostExecuteCallBack(result);
		}
	}
	
	@Override
	protected void onPreExecute() {
		if(mListener != null) {
			if (mFirstRun) {
				LoadingOverlay.show(mActivity);
			}
	    	mListener.onPreExecuteCallBack();
		}
	}
}
