/*
 * Deletes a resume by the identifier passed as the first execute argument, and clears the cached
 * resumes when the delete succeeds. An optional listener is told before the work starts and
 * receives the outcome afterwards.
 */
package com.zenderex.android.AsyncTask;

import android.os.AsyncTask;

import com.dormelor.core.Services.ResumeService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class DeleteResumeAsyncTask extends AsyncTask<String, Void, Boolean> {
    private final IAsyncTaskListener<String, Boolean> mListener;

    public DeleteResumeAsyncTask(IAsyncTaskListener<String, Boolean> listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        ResumeService service = new ResumeService();
		// Only params[0] is read, so execute must be given at least one string.
		Boolean result = service.delete(params[0]);
		// Refresh resume cache if resume deleted successfully.
		if(result) service.deleteCachedResumes();
		return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mListener != null) {
            mListener.onPostExecuteCallBack(result);
        }
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onPreExecuteCallBack();
        }
    }

}
