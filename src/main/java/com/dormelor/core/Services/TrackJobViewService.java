package com.dormelor.core.Services;

import com.dormelor.android.core.Models.Job;
import com.dormelor.core.Entities.JobImpressionData;
import com.dormelor.core.Providers.JobsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is created to handle tracking of job view.
 * If tracking was created with bulkJobView set as true, then it adds job impressions in list
 * else it will directly send call service to track the job view
 * Being Singleton, class needs to call a method sendTrackedBulkJobViews to send all tracked views at once.
 */
public class TrackJobViewService extends BaseService {

    private static TrackJobViewService service = null;
    /**
     * Pending bulk views held in memory. The list is created when the single instance is first
     * built.
     */
    private static List<JobImpressionData> jobImpressionDataList = null;

    // constructor is made private
    private TrackJobViewService() {
        jobImpressionDataList = new ArrayList<JobImpressionData>();
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static TrackJobViewService getInstance() {
        if (service == null) {
            service = new TrackJobViewService();
        }

        return service;
    }

    /*
     * Always call sendTrackedBulkJobViews() method for
     * sending tracked bulk job views.
     */
    public void trackJobView(Job job, boolean bulkJobView) {
        // Jobs with no posting id, an empty one, or a position below 1 are not tracked.
        if (job != null && job.getPostingId() != null && job.getPostingId().length() >= 1 && job.getPosition() >= 1) {
            if (bulkJobView) {
                // Bulk views are only queued here. Nothing is sent until sendTrackedBulkJobViews
                // runs.
                jobImpressionDataList.add(new JobImpressionData(job.getPosition(), job.getPostingId()));
            } else {
                try {
                    JobsProvider ws = new JobsProvider();
                    ws.trackJobView(job.getPostingId(), job.getPosition());
                } catch (Exception ex) {
                    this.logException("JobWSProvider - TrackJobView: ", ex);
                }
            }
        }
    }

    // send all tracked batch-views
    public void sendTrackedBulkJobViews() {
        trackBulkJobView(jobImpressionDataList);
    }

    // sends the given job views in one call
    public void trackBulkJobView(List<JobImpressionData> jobViews) {

        // A null or empty list makes no call.
        if (jobViews != null && jobViews.size() >= 1) {
            try {
                JobsProvider ws = new JobsProvider();
                // On success the shared pending list is cleared when it is the list passed in. On
                // an exception it is kept so it can be sent again.
                ws.trackBulkJobView(jobViews, jobViews.size());

                // if sending views succeeded, make the tracked list empty
                if (jobViews == jobImpressionDataList) {
                    jobImpressionDataList.clear();
                }
            } catch (Exception ex) {
                this.logException("JobWSProvider - TrackBulkJobView: ", ex);
            }
        }
    }
}
