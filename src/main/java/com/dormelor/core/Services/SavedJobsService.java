/*
 * Keeps a local table of the user's saved jobs in step with the server and forwards save and
 * delete requests to it. getAll reads the cached rows, sends their job ids and a since-timestamp
 * to the deltas endpoint, writes the changed rows, removes the deleted ids and reads the table
 * again. Deletes go to the server first and drop the local row only on success, while save only
 * calls the server. Failures are logged through the base class and returned as an empty list,
 * null, false or -1 rather than thrown.
 */
package com.dormelor.core.Services;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Models.SavedJob;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.Providers.DeltaProvider;
import com.dormelor.core.Providers.SavedJobProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides an ability to manage user's saved jobs
 */
public class SavedJobsService extends BaseService {

    /**
     * DAO over the local SavedJob table. It is fetched once in the constructor and used by every
     * cache read and write in this class.
     */
    private RuntimeExceptionDao<SavedJob, Integer> mCacheProvider = null;

    public SavedJobsService() {
        this.mLogCategory = "SJ";
        this.mCacheProvider = DbStorage.getInstance().getRuntimeExceptionDao(SavedJob.class);
    }

    /**
     * Get cached saved jobs from DB
     *
     * @return {@link List} of {@link SavedJob}
     */
    public List<SavedJob> getCachedSavedJobs() {
        List<SavedJob> savedJobs;

        try {
            // Passing false to orderBy sorts by dateCreated descending, newest first. A null or
            // empty result and any query error all become a new empty list, so callers never get
            // null.
            savedJobs = this.mCacheProvider.queryBuilder().orderBy("dateCreated", false).query();
            if (savedJobs == null || savedJobs.size() < 1) {
                savedJobs = new ArrayList<SavedJob>();
            }
        } catch (Exception ex) {
            this.logException(ex);
            savedJobs = new ArrayList<SavedJob>();
        }
        return savedJobs;
    }

    /**
     * Get all saved jobs from user's account and update on local DB
     *
     * @param lastUpdated
     * @return
     */
    public List<SavedJob> getAll(long lastUpdated) {
        List<SavedJob> savedJobs;
        ObservableData<SavedJob, Integer> deltas;

        try {
            savedJobs = getCachedSavedJobs();
            List<Integer> ids = new ArrayList<Integer>();
            for (SavedJob job : savedJobs) {
                ids.add(job.jobId);
            }

            // First get deltas
            DeltaProvider provider = new DeltaProvider();
            // The ids of the jobs already cached go with the request, and lastUpdated fills the
            // since placeholder of the path template.
            deltas = provider.getDeltas(SavedJob.class, Integer.class, RestServiceFactory.createPath("me/jobs/deltas?since=%d", lastUpdated), ids);
            if (deltas != null) {
                if (deltas.updatedItems != null && deltas.updatedItems.size() > 0) {
                    for (SavedJob update : deltas.updatedItems) {
                        this.mCacheProvider.createOrUpdate(update);
                    }
                }
                if (deltas.deletedItems != null && deltas.deletedItems.size() > 0) {
                    for (int deleted : deltas.deletedItems) {
                        this.mCacheProvider.deleteById(deleted);
                    }
                }

                // Return results from cache
                savedJobs = getCachedSavedJobs();
            }
        } catch (Exception ex) {
            this.logException(ex);
            // Unlike getCachedSavedJobs, a failure here returns null. When deltas is null, the
            // list from the first cache read is returned unchanged.
            savedJobs = null;
        }
        return savedJobs;
    }

    /**
     * Delete a single saved job using the ATS Job ID
     *
     * @param jobId
     * @return
     */
    public boolean delete(int jobId) {
        boolean result = false;
        if (jobId >= 1) {
            try {
                SavedJobProvider ws = new SavedJobProvider();
                result = ws.deleteSavedJob(jobId);
            } catch (Exception ex) {
                this.logException(ex);
            }

            // The local row is removed only after the server reports success, so a false or
            // throwing call leaves the cache as it was. Ids below 1 skip both steps and return
            // false.
            if (result) {
                this.mCacheProvider.deleteById(jobId);
            }
        }
        return result;
    }

    /**
     * To delete multiple Saved Jobs use the ATS Job IDs
     *
     * @param jobIds
     * @return
     */
    public boolean delete(int[] jobIds) {
        // Every id is tried even after a failure. The result is true only if all of them succeed,
        // and an empty array returns true.
        boolean result = true;
        for (int id : jobIds) {
            boolean bufferResult = this.delete(id);
            if (!bufferResult) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Save a job in user account by JobID
     *
     * @param jobId
     * @return
     */
    public int save(int jobId) {
        SavedJobProvider ws = new SavedJobProvider();
        int savedJobId;
        try {
            savedJobId = ws.createSavedJob(jobId);
        } catch (Exception ex) {
            // -1 marks an exception. Otherwise the provider's value is returned as is, and nothing
            // is cached locally.
            savedJobId = -1;
            this.logException(ex);
        }
        return savedJobId;
    }

    public void deleteAll() {
        try {
            // Empties the local table only; the saved jobs on the server are not touched.
            DbStorage.getInstance().clearTable(SavedJob.class);
        } catch (Exception ex) {
            this.logException(ex);
        }
    }

}
