package com.dormelor.core.Tracking;

import com.dormelor.android.core.Models.Job;
import com.dormelor.core.Entities.JobImpressionData;
import com.dormelor.core.Services.JobViewTrackerService;
import com.dormelor.framework.Log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The job impression tracker class. This class is a singleton. In bulk mode,
 * impressions are added to a queue which is sent periodically using the bulk
 * feed; otherwise each impression is sent immediately on a worker thread.
 *
 */
public class JobViewTracker {
    /**
     * The private unique instance of the job view tracker.
     */
    private static JobViewTracker mInstance = null;

    /**
     * The impression queue.
     */
    private List<JobImpressionData> mJobImpressionQueue;

    /**
     * The log tag.
     */
    private final String LOG_TAG = this.getClass().getSimpleName();

    /**
     * The bulk sending flag. If true, impressions are queued and sent
     * periodically in bulk; if false, each impression is sent immediately.
     */
    private volatile boolean mBulkSend;

    /**
     * The job impression tracker.
     */
    private final JobViewTrackerService mService;

    private volatile SilentWorker mSilentWorker;

    /**
     * Private constructor for the singleton.
     */
    private JobViewTracker() {
        mService = new JobViewTrackerService();
        mJobImpressionQueue = Collections
                .synchronizedList(new ArrayList<JobImpressionData>());
    }

    /**
     * Gets a JobViewTracker instance.
     *
     * @return a JobViewTracker instance.
     */
    public static JobViewTracker getInstance() {
        if (mInstance == null) {
            mInstance = new JobViewTracker();
        }

        return mInstance;
    }

    private SilentWorker getWorker() {
        if (mSilentWorker == null) {
            mSilentWorker = new SilentWorker("JobViewTrackerThread");
            mSilentWorker.start();
        }
        return mSilentWorker;
    }

    /**
     * Unsent impressions are discarded. The next getWorker call starts a new thread.
     */
    private void killWorker() {
        mJobImpressionQueue.clear();
        if (mSilentWorker != null) {
            mSilentWorker.quit();
            mSilentWorker = null;
        }
    }

    /**
     * Set the bulk sending flag.
     *
     * @param isEnabled boolean true for enabling bulk mode, false oth.
     */
    public void setBulkSend(boolean isEnabled) {
        mBulkSend = isEnabled;
        Logger.d(LOG_TAG, "Bulk Mode is " + isEnabled);
        // Stopping first, even when bulk mode stays on, keeps repeated calls from scheduling the
        // task twice. Stopping also quits the worker and drops any queued impressions that were
        // not sent.
        stopBulkPublishing();
        if (mBulkSend) {
            startBulkPublishing();
        }
    }

    /**
     * Tracks the job impression, queued in bulk mode or sent immediately otherwise.
     *
     * @param pJob the job object
     */
    public void trackJob(final Job pJob) {
        // Jobs with no posting id, an empty posting id or a position below 1 are dropped without a
        // log entry.
        if (pJob != null && pJob.getPostingId() != null
                && pJob.getPostingId().length() >= 1 && pJob.getPosition() >= 1) {
            if (mBulkSend) {
                mJobImpressionQueue.add(new JobImpressionData(pJob.getPosition(), pJob.getPostingId()));
            } else {
                getWorker().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(LOG_TAG, "Tracking impression for " + pJob.getNewId());
                        mService.trackJob(pJob);
                    }
                });
            }
        }
    }

    /**
     * Start the bulk mode. Call every 30s the bulk service.
     */
    private void startBulkPublishing() {
        Logger.d(LOG_TAG, "Starting bulk mode");
        // The first bulk send runs after the worker's 30 s interval, not right away.
        getWorker().repeatTask(mTrackerTask);
    }

    /**
     * Stop the bulk mode and release the worker thread.
     */
    private void stopBulkPublishing() {
        if (mSilentWorker != null) {
            Logger.d(LOG_TAG, "Stopping bulk mode");
            // mSilentWorker is non-null here, so this returns the existing worker and does not
            // start a new one.
            getWorker().stopTask(mTrackerTask);
            killWorker();
        }
    }

    /**
     * Runs on the worker thread every 30 s while bulk mode is on.
     */
    private final Runnable mTrackerTask = new Runnable() {

        @Override
        public void run() {
            try {
                List<JobImpressionData> batch = new ArrayList<JobImpressionData>(mJobImpressionQueue);
                if (batch.size() > 0) {
                    Logger.d(LOG_TAG, "Tracking bulk impression - " + batch.size() + " views.");
                    boolean success = mService
                            .sendTrackedBulkJobViews(batch);
                    // The queue is kept when a send fails, so that batch is retried on the next
                    // cycle along with newer impressions.
                    if (success) {
                        mJobImpressionQueue.removeAll(batch);
                    }
                }
            } finally {
                // Rescheduling in finally keeps the cycle going even if the send throws.
                SilentWorker worker = mSilentWorker;
                if (mBulkSend && worker != null) {
                    worker.repeatTask(this);
                }
            }
        }
    };
}
