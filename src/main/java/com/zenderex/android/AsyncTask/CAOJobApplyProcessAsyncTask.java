/*
 * Applies to a job through JobService on a background thread and reports an integer outcome to the
 * listener, with no base overlay. The outcome is 0 on success; otherwise it is a string resource
 * id for the error message.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.Job;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.ApplyResponse;
import com.dormelor.core.Services.JobService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Views.R;

public class CAOJobApplyProcessAsyncTask extends BaseAsyncTask<Job, Void, Integer>
{
    public CAOJobApplyProcessAsyncTask(Activity activity, IAsyncTaskListener<Void, Integer> listener)
    {
        super(activity, listener);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        // These overrides skip the base overlay and call listener without a null check, so a
        // listener is required.
        listener.onPostExecuteCallBack(result);
    }

    @Override
    protected void onPreExecute() {

        listener.onPreExecuteCallBack();
    }

    @Override
    protected Integer doInBackground(Job... params)
    {
        // Only the first Job argument is used.
        Job jobDetail = params[0];

        JobService jobService = new JobService();

        // The reply maps to 0 on Success. A message equal to "duplicateapply" ignoring case, e.g.
        // "DuplicateApply", gives R.string.apply_error_duplicate. Anything else, including a null
        // message, gives R.string.Exception_6.
        ApplyResponse result = jobService.applyCAOJob(jobDetail);

        //return an integer variable which is representing the result web service
         return result.getStatus().equals(ResponseType.Success) ? 0 : ((result.getMessage() != null && result.getMessage().toLowerCase().equals("duplicateapply")) ? R.string.apply_error_duplicate: R.string.Exception_6);
    }
}
