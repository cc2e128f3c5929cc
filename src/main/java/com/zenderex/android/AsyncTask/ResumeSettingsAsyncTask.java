/*
 * Fetches the settings of one resume in the background, identified by the first string argument,
 * and returns them.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.core.Entities.ResumeSettings;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class ResumeSettingsAsyncTask extends BaseAsyncTask<String, Void, ResumeSettings> {

	public ResumeSettingsAsyncTask(Activity activity, IAsyncTaskListener<Void, ResumeSettings> listener) {
		super(activity, listener);
		
	}


	@Override
	protected ResumeSettings doInBackground(String ... params){
		
		ResumeSettings resumeSettings = null;
		// An empty argument array skips the service and returns null.
		if (params != null && params.length < 1) {
			// no resume id given, nothing to load
		} else {
			ResumeService resumeService = new ResumeService();
			// The first argument is passed as the resume identifier.
			resumeSettings = resumeService.getResumeSettings(params[0]);
		}
		return resumeSettings;
	}
}
