/*
 * Loads full details for one job listing in the background. A cached job is returned at once;
 * otherwise it fetches the detail, publishes it as progress, then fetches the description body
 * separately. When the detail cannot be loaded it still returns a Job built from the summary, and
 * a summary without a new id gives null. Listener callbacks run before, during and after the work
 * when a listener is set.
 */
package com.zenderex.android.AsyncTask;

import android.os.AsyncTask;

import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.BaseJob;
import com.dormelor.android.core.Models.Job;
import com.dormelor.core.Services.JobService;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;

public class JobViewAsyncTask extends AsyncTask<BaseJob, Job, Job> {

    private static final String LOG_TAG = JobViewAsyncTask.class.getSimpleName();
    private IAsyncTaskListener<Job, Job> mListener;
    /**
     * Sent with the detail request together with the delay-tracking flag; the position set on the
     * returned job comes from the BaseJob instead.
     */
    private int mCurrentPosition;
    /**
     * Forwarded to getJobBody when the description is fetched separately.
     */
    private boolean mStripHTML = false;

    private static final Boolean ENABLED_DELAY_TRACKING = true;

    public JobViewAsyncTask(IAsyncTaskListener<Job, Job> listener, int currentPosition, boolean stripHTML) {
        super();
        this.mListener = listener;
        this.mCurrentPosition = currentPosition;
        this.mStripHTML = stripHTML;
    }

    @Override
    protected Job doInBackground(BaseJob... params) {
        Job job = null;
        BaseJob baseJob = params[0];
        if (baseJob != null && baseJob.getNewId() != null) {
            JobService jobService = new JobService();

            Job cachedJob = jobService.getCachedJob(baseJob.getNewId());
            if (cachedJob != null) {
                // The cached copy takes the summary's position, and no service request is made.
                cachedJob.setPosition(baseJob.getPosition());
                job = cachedJob;
            } else {
                // Get the job detail
                try {
                    // A FaultException from this call or from getJobBody lands in the catch below,
                    // which replaces any partly loaded job with one built from the summary.
                    job = jobService.getJobDetail(baseJob, mCurrentPosition, ENABLED_DELAY_TRACKING);

                    if (job == null) {
                        // create job if detail not found
                        job = new Job(baseJob);
                        Logger.d(LOG_TAG, "Failed to load " + baseJob.getTitle());
                    } else {
                        job.setPosition(baseJob.getPosition());

                        // if apply method is DirectOffsite, only get the apply url
                        if (job.getApplyMethodSet().contains(ApplyMethods.DirectOffsite)) {
                            // Re-set the job detail result with apply url
                            job.setJobDescription(job.getApplyUrl());
                        } else {
                            // The detail goes out through onProgressUpdate before the body request
                            // starts, so the listener has it while that request is still running.
                            publishProgress(job);
                            // Otherwise, get the job desc at individual step
                            String jobDesc = jobService.getJobBody(job.getNewId(), mStripHTML);
                            // Re-set job desc
                            job.setJobDescription(jobDesc);
                        }
                    }
                } catch (FaultException fe) {
                    // create job if detail not found
                    job = new Job(baseJob);
                }
            }
        } else {
            Logger.w(LOG_TAG, "job is invalid");
        }
        return job;
    }

    @Override
    protected void onProgressUpdate(Job... values) {
        super.onProgressUpdate(values);
        if (mListener != null) {
            Job job = values[0];
            // Null progress values are not forwarded to the listener.
            if (job != null) mListener.onProgressUpdate(job);
        }
    }

    @Override
    protected void onPostExecute(Job result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onPostExecuteCallBack(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onPreExecuteCallBack();
        }
    }
}
