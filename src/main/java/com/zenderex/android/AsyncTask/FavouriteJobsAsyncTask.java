/*
 * Saves or removes a job from the user's saved jobs in the background. The outcome is packed into
 * a Bundle under the keys saveOrDelete, jobId, success and isMaxSavedJob.
 */
package com.zenderex.android.AsyncTask;

import android.os.Bundle;

import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Services.SavedJobsService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class FavouriteJobsAsyncTask extends BaseAsyncTask<Object, Void, Bundle> {
    public int jobID = 0;
    public Actions action;


    public FavouriteJobsAsyncTask(IAsyncTaskListener<Void, Bundle> listener) {
        super(listener);
    }

    @Override
    protected Bundle doInBackground(Object... params) {

        // Arguments are read as (Integer job id, Actions action). With fewer than two arguments,
        // or an id below 1, the task returns null instead of a Bundle.
        if (params == null || params.length < 2) {
            return null;
        }

        jobID = ((Integer) params[0]).intValue();
        this.action = (Actions) params[1];

        if (this.jobID < 1) {
            return null;
        }

        boolean success = false;
        boolean isMaxSavedJobs = false;

        SavedJobsService savedJobsService = new SavedJobsService();
        if (action == Actions.Save) {
            int response = savedJobsService.save(this.jobID);
            // save returns a status code: 1 sets success, 0 leaves success false and sets
            // isMaxSavedJob, and -1 leaves success false. Any other code also leaves success
            // false.
            switch (response) {
                case 1:
                    success = true;
                    break;
                case 0:
                    success = false;
                    isMaxSavedJobs = true;
                    break;
                case -1:
                    success = false;
                    break;
            }
        } else {
            // Every action other than Save is handled as a delete, and saveOrDelete is then false
            // in the Bundle.
            success = savedJobsService.delete(this.jobID);
        }

        Bundle result = new Bundle();
        result.putBoolean("saveOrDelete", action.equals(Actions.Save));
        result.putInt("jobId", this.jobID);
        result.putBoolean("success", success);
        result.putBoolean("isMaxSavedJob", isMaxSavedJobs);
        return result;
    }
}
