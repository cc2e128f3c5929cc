/*
 * Sends a LiteRegData through the job service's lite registration on a background thread. A
 * failure only writes a debug log line; this task has no listener.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.core.Entities.LiteRegData;
import com.dormelor.core.Services.JobService;
import com.dormelor.framework.Log.Logger;

public class LiteRegProcessAsyncTask extends BaseAsyncTask<LiteRegData, Void, Boolean> {

	private static final String LOG_TAG = LiteRegProcessAsyncTask.class.getSimpleName();
	private static final String LOG_CATEGORY = "JA";

	public LiteRegProcessAsyncTask(Activity activity) {
		super(activity);
	}

	/**
	 * The empty override replaces whatever the base class does before execution.
	 */
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(LiteRegData... params) {
		LiteRegData liteRegData = params[0];
		JobService jobService = new JobService();
		return jobService.liteReg(liteRegData);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
			Logger.d(LOG_TAG, "Fail to lite reg");
		}
	}
}
