/*
 * Keeps a local ORMLite table of job applications in step with the server and serves it newest
 * first. getAll reads the cached rows, sends their job ids and a since time stamp to the delta
 * endpoint, writes the returned updates, removes the returned deletions, and then re-reads the
 * table. delete removes an entry on the server first and only then from the cache.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dormelor.data.CacheManager;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.ApplyHistory;
import com.zenderex.core.Models.ObservableData;
import com.zenderex.core.Providers.ApplyHistoryProvider;
import com.zenderex.core.Providers.DeltaProvider;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ApplyHistoryService {
    private final String LOG_TAG = "ApplyHistoryService";
    /**
     * Sent as the tm query value of the delta request.
     */
    private final int APPLY_HISTORY_FOR_LAST_X_DAYS = 90;

    private RuntimeExceptionDao<ApplyHistory, Integer> mCacheProvider = null;

    public ApplyHistoryService() {
        // The runtime DAO wraps SQLException, so calls such as deleteById and createOrUpdate need
        // no catch. Query builders still throw the checked exception.
        mCacheProvider = CacheManager.getDatabaseHelper().getRuntimeExceptionDao(ApplyHistory.class);
    }

    public ApplyHistory getRecentApplyHistory(long lastUpdatedTimeStamp) {
        ApplyHistory applyHistory = null;
        try {
            List<ApplyHistory> applyHistories = getAll(lastUpdatedTimeStamp);
            // The list is ordered by appliedDate descending, so index 0 is the newest. Null is
            // returned for an empty list or a FaultException from the sync.
            if(applyHistories != null && applyHistories.size() >= 1) {
                applyHistory = applyHistories.get(0);
            }
        } catch (FaultException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
        }

        return applyHistory;
    }

    public List<ApplyHistory> getCachedApplyHistory() {
        List<ApplyHistory> applyHistories = null;
        try {
            // Passing false to orderBy sorts descending, newest appliedDate first.
            applyHistories = mCacheProvider.queryBuilder().orderBy("appliedDate", false).query();

            // Callers always get a non-null list, which is empty on no rows or on a query error.
            if(applyHistories == null || applyHistories.size() < 1) {
                applyHistories = new ArrayList<ApplyHistory>();
            }
        } catch(SQLException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            applyHistories = new ArrayList<ApplyHistory>();
        }

        return applyHistories;
    }

    /*
     * Returns all apply history
     * Changes since the given time stamp are fetched from the server and merged into the local database
     */
    public List<ApplyHistory> getAll(long lastUpdatedTimeStamp) throws FaultException {
        // relies on deltas provider which will update cache ( updated|addition|deletion)
        List<ApplyHistory> applyHistories = getCachedApplyHistory();

        // pass job ids which we have got in cache
        List<Integer> existingJobIds = new ArrayList<Integer>();
        for (ApplyHistory local : applyHistories) {
            // Ids below 1 are left out of the list sent to the server.
            if(local.getJobId() >= 1) {
                existingJobIds.add(local.getJobId());
            }
        }

        // Example: since 0 builds "deltas?tm=90&since=0". A FaultException from getDeltas
        // propagates to the caller.
        ObservableData<ApplyHistory, Integer> fetchdata = new DeltaProvider().getDeltas(
                ApplyHistory.class,
                Integer.class,
                RestServiceFactory.createPath("seeker/mobile/me/applications/deltas?tm=%d&since=%d", APPLY_HISTORY_FOR_LAST_X_DAYS, lastUpdatedTimeStamp),
                existingJobIds
        );

        if (fetchdata != null) {
            if (fetchdata.updatedItems != null && fetchdata.updatedItems.size() > 0) {
                for (ApplyHistory adtoUpdate : fetchdata.updatedItems) {
                    QueryBuilder<ApplyHistory, Integer> queryBuilder = mCacheProvider.queryBuilder();
                    try {
                        // Rows without a positive job id are written by key through
                        // createOrUpdate. Rows that have one are first looked up by the jobId
                        // column.
                        if (adtoUpdate.getJobId() < 1 ) {
                            mCacheProvider.createOrUpdate(adtoUpdate);
                        } else {
                            queryBuilder.where().eq("jobId", adtoUpdate.getJobId());
                            ApplyHistory exists = mCacheProvider.queryForFirst(queryBuilder.prepare());
                            if (exists != null) {
                                adtoUpdate.setJobId(exists.getJobId());
                                mCacheProvider.update(adtoUpdate);
                            } else {
                                mCacheProvider.createOrUpdate(adtoUpdate);
                            }
                        }
                    } catch (SQLException e) {
                        // A failed row is logged and skipped, so the rest of the batch is still
                        // applied.
                        Logger.e(LOG_TAG, Log.getStackTraceString(e));
                    }
                }
            }
            if (fetchdata.deletedItems != null && fetchdata.deletedItems.size() > 0) {
                for (int jobId : fetchdata.deletedItems) {
                    // Each deleted value is used as the row's primary key.
                    mCacheProvider.deleteById(jobId);
                }
            }

            // take updated apps from local storage
            applyHistories = getCachedApplyHistory();
        }

        // When getDeltas returns null, the list read before the sync is returned unchanged.
        return applyHistories;
    }

    public boolean delete(int jobId) {
        boolean isDeletedFromServer = false;
        try {
            // Non-positive ids return false without contacting the server.
            if (jobId >=1 ) {
                ApplyHistoryProvider applyHistoryProvider = new ApplyHistoryProvider();
                isDeletedFromServer = applyHistoryProvider.deleteApplyHistory(jobId);
                if (isDeletedFromServer == true) {
                    // The local row is removed only after the server confirms, so a failed server
                    // delete leaves the cache as it was.
                    mCacheProvider.deleteById(jobId);
                }
            }
        } catch(FaultException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            isDeletedFromServer = false;
        }
        return isDeletedFromServer;
    }

    public void deleteCachedApplyHistory() {
        try {
            // Empties the whole table; errors are only logged.
            CacheManager.getDatabaseHelper().ClearTable(ApplyHistory.class);
        } catch(SQLException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }
}
