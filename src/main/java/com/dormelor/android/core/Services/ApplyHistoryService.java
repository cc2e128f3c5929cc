/*
 * Keeps a local database cache of job-application history in step with a server delta API and
 * serves it to callers as RxJava observables. getAll reads the cache to collect known job ids,
 * sends them with the last sync time to the server, applies the returned updates and deletions,
 * then reads the cache again sorted on appliedDate. Failures in the cache read, the network call
 * or the refresh are logged or turned into nulls, so the stream still ends with a cache read.
 * delete removes an entry locally only after the server confirms it, and addToCache writes one
 * mapped job straight into the cache.
 */
package com.dormelor.android.core.Services;

import android.util.Log;

import com.dormelor.android.core.Dao.ApplyHistoryDao;
import com.dormelor.android.core.Mappers.JobToApplyHistoryMapper;
import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Providers.UserDeltaApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ApplyHistoryService extends BaseService{
    private UserDeltaApi mDeltaApi;
    private ApplyHistoryDao mApplyHistoryDao;
    private JobToApplyHistoryMapper mJobToApplyHistoryMapper;

    /**
     * Number of past days of history asked for on every delta call in getAll.
     */
    private final int APPLY_HISTORY_FOR_LAST_X_DAYS = 90;

    /**
     * Main constructor; "AH" becomes the log category for every exception this service logs
     * through logException.
     */
    public ApplyHistoryService(ApplyHistoryDao applyHistoryDao, UserDeltaApi userDeltaApi, JobToApplyHistoryMapper jobToApplyHistoryMapper){
        super("AH");
        mDeltaApi = userDeltaApi;
        mApplyHistoryDao = applyHistoryDao;
        mJobToApplyHistoryMapper = jobToApplyHistoryMapper;
    }

    /**
     * Default wiring builds the REST delta API from the ServiceContext singleton.
     */
    public ApplyHistoryService(){
        this(ServiceContext.getInstance(), new ApplyHistoryDao(),new JobToApplyHistoryMapper());
    }

    public ApplyHistoryService(ServiceContext context, ApplyHistoryDao applyHistoryDao, JobToApplyHistoryMapper jobToApplyHistoryMapper){
        this(applyHistoryDao, RESTClient.createService(UserDeltaApi.class, context), jobToApplyHistoryMapper);
    }


    /**
     * Emits the whole cached list once and completes, or logs a DAO exception and passes it to
     * onError.
     */
    public Observable<List<ApplyHistory>> getCachedApplyHistory(){
        return Observable.create(subscriber ->{
            Logger.d(LOG_TAG,"--- getCachedApplyHistory");
            try {
                List<ApplyHistory> results = mApplyHistoryDao.getSortedData("appliedDate",false);
                subscriber.onNext(results);
                subscriber.onCompleted();
            } catch (Exception e) {
                logException(e);
                subscriber.onError(e);
            }
        });
    }

    /**
     * Neither the cache read nor the network can fail this stream: an unreadable cache is treated
     * as empty, and a failed delta call leaves isRefreshed null, yet the cache is still read again
     * at the end.
     */
    public Observable<List<ApplyHistory>> getAll(long lastUpdated){
        return getCachedApplyHistory()
        .onErrorReturn(error->null)
                .map(data -> {
                    Logger.d(LOG_TAG,"Get all applyHistory Data from cache.");
                    List<Integer> jobIds = new ArrayList<>();
                    if(data != null && !data.isEmpty() && lastUpdated != 0) {
                        for (ApplyHistory applyHistory : data) {
                            // For example, with lastUpdated nonzero and cached job ids 5, 0 and 7,
                            // where 7 was converted from a job, only [5] is sent; with lastUpdated
                            // 0 the list stays empty.
                            if (applyHistory.getJobId() >= 1 && !applyHistory.isConvertedFromJob())
                                jobIds.add(applyHistory.getJobId());
                        }
                    }
                    return jobIds;
                })
                .flatMap(existingIds ->{
                    Logger.d(LOG_TAG,"Fetching apply history data and Refreshing cache");
                    // Sends the 90-day window, the last sync time and the cached ids; the reply
                    // carries updated items and deleted ids to apply.
                    return mDeltaApi.getApplyHistoryDelta(APPLY_HISTORY_FOR_LAST_X_DAYS ,lastUpdated, existingIds)
                            .doOnError(error ->logException(error))
                            .onErrorReturn(error->null)
                            .map(result->{
                                // Boxed so that a failed call reaches the next step as null,
                                // logged apart from true or false.
                                Boolean isRefreshed = null;
                                if(result != null){
                                    ObservableData<ApplyHistory,Integer> data = result.data;
                                    isRefreshed = refereshApplyHistoryData(data,lastUpdated);
                                }
                                return isRefreshed;
                            });
                })
                .map(isRefreshed -> {
                    Logger.d(LOG_TAG,"Cache is "+isRefreshed);
                    List<ApplyHistory> sortedData = null;
                    try {
                        // Read again after the refresh so callers see the merged server changes; a
                        // SQLException here makes the emitted list null.
                        sortedData = mApplyHistoryDao.getSortedData("appliedDate",false);
                    } catch (SQLException e) {
                        logException(e);
                    }
                    return sortedData;
                });
    }

    // Applies the server deltas to the local cache; without a previous sync all items are saved at once.
    private boolean refereshApplyHistoryData(ObservableData<ApplyHistory,Integer> applyHistoryDelta, long lastUpdated){
        // Stays false when the delta is null or a SQLException escapes; true once updates and
        // deletions are applied.
        boolean results = false;
        try {
            Logger.d(LOG_TAG,"--- getUserDeltas");
            ObservableData<ApplyHistory, Integer> deltas = applyHistoryDelta;
            if (deltas != null) {
                if (deltas.updatedItems != null && deltas.updatedItems.size() > 0) {
                    if (lastUpdated == 0) {
                        mApplyHistoryDao.save(deltas.updatedItems);
                    } else {
                        for (ApplyHistory addOrUpdatedItem : deltas.updatedItems) {
                            // Items without a positive job id skip the lookup; a SQLException from
                            // one such insert is printed and the loop goes on with the rest.
                            if (addOrUpdatedItem.getJobId() < 1) {
                                try {
                                    mApplyHistoryDao.insertOrUpdate(addOrUpdatedItem);
                                }
                                catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Items with a job id are looked up by it: an existing row goes
                                // through insertOrUpdate, a missing one through save.
                                ApplyHistory existingApply = mApplyHistoryDao.findById(addOrUpdatedItem.getJobId());
                                if (existingApply != null) {
                                    addOrUpdatedItem.setJobId(existingApply.getJobId());
                                    mApplyHistoryDao.insertOrUpdate(addOrUpdatedItem);
                                } else {
                                    mApplyHistoryDao.save(addOrUpdatedItem);
                                }
                            }
                        }
                    }
                }
                if (deltas.deletedItems != null && deltas.deletedItems.size() > 0) {
                    // A SQLException on any deletion stops the remaining ones and the method
                    // returns false, though updates already written stay in the cache.
                    for(int deletedJobId : deltas.deletedItems) {
                        mApplyHistoryDao.deleteById(deletedJobId);
                    }
                }
                results = true;
            }
        }
        catch (SQLException e) {
            Logger.d(LOG_TAG, Log.getStackTraceString(e));
        }
        return results;
    }


    /**
     * Asks the server first and removes the local row only when the response data is Boolean.TRUE;
     * a network error, null or non-true data, or a local SQLException all emit false.
     */
    public Observable<Boolean> delete(int jobId) {
        return mDeltaApi.deleteApplyHistoryDelta(jobId)
                .doOnError(error -> logException(error))
                .onErrorReturn(error -> null)
                .map(result -> {
                    if (result == null) {
                        return false;
                    }
                    try {
                        boolean data = Boolean.TRUE.equals(result.data);
                        if (data) {
                            mApplyHistoryDao.deleteById(jobId);
                        }
                        return data;

                    } catch (SQLException e) {
                        logException(e);
                    }
                    return false;
                });
    }

    /**
     * Clears every cached entry; any failure is logged and not rethrown.
     */
    public void deleteCachedApplyHistory() {
        try {
            mApplyHistoryDao.deleteAll();
        }
        catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Maps the job with the given resume, cover letter and status into an ApplyHistory and writes
     * it through insertOrUpdate; a SQLException is logged, not rethrown.
     */
    public void addToCache(Job job, String resumeValue, int coverletter, String status) {
        ApplyHistory applyHistory = mJobToApplyHistoryMapper.Map(job, resumeValue, coverletter, status);

        try {
            mApplyHistoryDao.insertOrUpdate(applyHistory);
        }
        catch (SQLException e) {
            logException(e);
        }
    }
}
