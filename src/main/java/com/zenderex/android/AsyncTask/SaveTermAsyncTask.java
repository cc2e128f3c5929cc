/*
 * Records the terms through UserService in the background, with no listener. The empty pre and
 * post hooks mean nothing is shown and the result is ignored.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.core.Services.UserService;

public class SaveTermAsyncTask extends BaseAsyncTask<Void, Void, Void>{

	public SaveTermAsyncTask(Activity activity) {
		super(activity);
	}

	@Override
	protected Void doInBackground(Void... params) {
		UserService userService = new UserService();
		// The save's outcome is not returned; the task always yields null.
		userService.saveTerms();
		return null;
	}
	
	@Override
    protected void onPreExecute() {		
	}

	@Override
    protected void onPostExecute(Void result) {
	}
}
