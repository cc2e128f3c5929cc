/*
 * Submits a job application built from a JobApply and returns the service's ApplyResponse with a
 * user-facing message. On success it updates the job's application information, adds the job to
 * the cached apply history as Submitted, resets the apply-history update time and deletes all
 * saved jobs. On failure it replaces the message with localized text and logs the steps. A null or
 * invalid JobApply gives a Failure response without calling the job service.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.content.Context;

import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.ApplyResponse;
import com.dormelor.core.Entities.JobApply;
import com.dormelor.core.Services.ApplyHistoryService;
import com.dormelor.core.Services.JobService;
import com.dormelor.core.Services.SavedJobsService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobApplyProcessAsyncTask extends BaseAsyncTask<JobApply, Void, ApplyResponse> {
    private JobApply mJobApply;
    /**
     * Held so localized messages can be read from the activity's resources while on the background
     * thread.
     */
    private Context mContext;

    public JobApplyProcessAsyncTask(Activity activity, IAsyncTaskListener<Void, ApplyResponse> listener) {
        super(activity, listener);
        this.mContext = activity;

    }

    @Override
    protected ApplyResponse doInBackground(JobApply... params) {
        mJobApply = params[0];

        if (mJobApply != null && mJobApply.isValid()) {
            JobService jobService = new JobService();
            ApplyResponse result = jobService.applyJob(mJobApply.getJobId(), mJobApply.toApplyRequest());

            // If apply failed, return the error message.
            switch (result.getStatus()) {
                case Success:
                    // Date(0) passed below as the apply-history update time is the Unix epoch, the
                    // earliest stamp a Date can hold from zero.
                    jobService.updateApplicationInformation(mJobApply.getJob());
                    // Add job to the recent apply list.
                    ApplyHistoryService applyHistoryService = new ApplyHistoryService();

                    // Pull only next time fresh data from service
                    UserContext.setLastApplyHistoriesUpdate(activity, new Date(0));

                    applyHistoryService.addToCache(mJobApply.getJob(), mJobApply.getResumeValue(),
                            mJobApply.getCoverLetterId(), "Submitted");

                    // Clear the saved jobs
                    SavedJobsService savedJobsService = new SavedJobsService();
                    savedJobsService.deleteAll();

                    break;
                default:
                    List<String> steps = new ArrayList<String>();
                    steps.add("Apply");
                    steps.add("Error");

                    // A message equal to "duplicateapply", ignoring case, becomes the
                    // duplicate-apply text. Every other failure, including a null message, gets
                    // the generic Exception_6 text, and its log line also carries the job and
                    // resume ids.
                    if (result.getMessage() != null && result.getMessage().equalsIgnoreCase("duplicateapply")) {
                        result.setMessage(mContext.getString(R.string.apply_error_duplicate));
                        steps.add(result.getMessage());
                        logError(steps);
                    } else {
                        result.setMessage(mContext.getString(R.string.Exception_6));
                        steps.add(Utility.getString(R.string.Exception_6) + "with JobId:" + mJobApply.getJobId() + "ResumeId:" + mJobApply.getResumeValue());
                        logError(steps);
                    }

                    break;
            }
            return result;
        } else {
            return new ApplyResponse(ResponseType.Failure, mContext.getString(R.string.apply_error_resume_not_selected));
        }
    }

}
