/*
 * Reports job views to JobsProvider, either one view per call or as a batch of impressions. Both
 * methods log provider errors and swallow them, so tracking never throws to the caller.
 */
package com.dormelor.core.Services;

import com.dormelor.android.core.Models.Job;
import com.dormelor.core.Entities.JobImpressionData;
import com.dormelor.core.Providers.JobsProvider;
import com.dormelor.network.Entities.RawResponse;

import java.util.List;

/**
 * Service class to track job views.
 */
public class JobViewTrackerService extends BaseService {
    private JobsProvider mJobsProvider = null;

    public JobViewTrackerService()
    {
        super();
        mLogCategory = "JV";

        mJobsProvider = new JobsProvider();
    }

    /**
     * Record that a user has viewed a specific job.
     */
    public void trackJob(Job j) {
        // A view is sent only with a non-empty posting id and a position of 1 or more; anything
        // else is dropped silently.
        if((j != null) && (j.getPostingId() != null) && (j.getPostingId().length() >= 1) && (j.getPosition() >= 1)) {
            try
            {
                mJobsProvider.trackJobView(j.getPostingId(), j.getPosition());
            }
            catch (Exception ex)
            {
                logException(ex);
            }
        }
    }

    /*
    * Send All tracked jobs to the backend.
    */
    public boolean sendTrackedBulkJobViews(List<JobImpressionData> jobComponentList) {
        boolean trackComplete = false;

        if(jobComponentList != null && jobComponentList.size() >= 1) {
            try {
                RawResponse response = mJobsProvider.trackBulkJobView(jobComponentList, jobComponentList.size());
                // Only HTTP 200 or 202 counts as success; any other code, an exception or an empty
                // or null list returns false.
                trackComplete = (response.getResponseCode() == 200) || (response.getResponseCode() == 202);
            } catch (Exception ex) {
                logException(ex);
            }
        }
        return trackComplete;
    }
}
