/*
 * Fetches a resume body by the identifier passed to execute, using the secret key from user
 * settings. The text goes to an optional listener, which is also told before the work starts.
 */
package com.zenderex.android.AsyncTask;

import android.os.AsyncTask;

import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Utility.Utility;

public class LoadResumeBodyAsyncTask extends AsyncTask<String, Void, String> {

    private static final String LOG_CATEGORY = "RES";
    private static final String LOG_TAG = LoadResumeBodyAsyncTask.class.getSimpleName();
    private final IAsyncTaskListener<String, String> mListener;

    public LoadResumeBodyAsyncTask(IAsyncTaskListener<String, String> listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... value) {
        ResumeService service = new ResumeService();
        // Starting from the empty string means that when an exception is caught and logged under
        // the RES category, the listener receives an empty string.
        String resumeBody = "";
        try {
            resumeBody = service.getResumeBody(value[0], Utility.getUserSetting().getSecretKey());
        } catch (Exception e) {
            Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, e));
        }
        return resumeBody;
    }

    @Override
    protected void onPostExecute(String resumeBody) {
        if (mListener != null) {
            mListener.onPostExecuteCallBack(resumeBody);
        }
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onPreExecuteCallBack();
        }
    }
}
