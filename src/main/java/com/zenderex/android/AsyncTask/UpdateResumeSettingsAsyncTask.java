/*
 * Background task that updates resume settings for the resume value given at construction, passing
 * the first ResumeSettings argument to ResumeService and reporting its Boolean result.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.core.Entities.ResumeSettings;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.UserContext;

/**
 * Async class for resume settings service
 */
public class UpdateResumeSettingsAsyncTask extends BaseAsyncTask<ResumeSettings, Void, Boolean> {
    private String mResumeValue;

    public UpdateResumeSettingsAsyncTask(Activity activity, IAsyncTaskListener<Void, Boolean> callBack, String resumeValue)
    {
        super(activity, callBack);
        mResumeValue = resumeValue;
    }
    @Override
    protected Boolean doInBackground(ResumeSettings... params) {
        Boolean status = false;
        if(params != null && params.length != 0) {
            // The UserContext marker is reset only when a settings object was supplied; with no
            // arguments nothing is reset and false is returned.
            UserContext.resetLastResumesUpdate();
            status = (new ResumeService()).updateResumeSettings(mResumeValue, params[0]);
        }
        return status;
    }
}
