/*
 * Fetches one resume, identified by the value given at construction, and returns it. The task
 * arguments are ignored.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class SingleResumeAsyncTask extends BaseAsyncTask<String, Void, ResumeData> {
	private static final String LOG_TAG = SingleResumeAsyncTask.class.getSimpleName();
	
	/**
	 * The constructor stores this, and doInBackground uses it instead of the String arguments.
	 */
	private String mResumeValue;
	private Activity mActivity;
	private IAsyncTaskListener<Void, ResumeData> mListener;
	
	
	public SingleResumeAsyncTask(Activity activity, IAsyncTaskListener<Void, ResumeData> listener, String resumeValue) {
		super(activity, listener);
		mActivity = activity;
		mResumeValue = resumeValue;
	}
	
	@Override
	protected ResumeData doInBackground(String... params) {
		ResumeData resume = null;
		ResumeService resumeService = new ResumeService();
		try{
			// Any exception from the service is caught and dropped, so a failure and a missing
			// resume both yield null.
			resume = resumeService.getResume(mResumeValue);
		}catch(Exception ex){
			
		}
		
		return resume;
	}
	

}
