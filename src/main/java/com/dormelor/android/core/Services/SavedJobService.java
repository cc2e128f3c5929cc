/*
 * Keeps a local SavedJob cache, held in a DAO, in step with a remote saved-job API and a delta
 * API, and exposes each operation as an RxJava Observable. getAll reads the cached job IDs, sends
 * them with a timestamp to the delta endpoint, applies the updated and deleted items to the DAO,
 * then reads the cache again. save and delete call the remote API first and change the DAO only
 * when the server answers true. Network and database failures are logged and become null, false or
 * ERROR values instead of stream errors; only getCachedSavedJobs passes a DAO failure to onError.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Dao.SavedJobDao;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Models.SavedJob;
import com.dormelor.android.core.Models.SavedJobResult;
import com.dormelor.android.core.Providers.SavedJobApi;
import com.dormelor.android.core.Providers.UserDeltaApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Web.MonsterResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;

public class SavedJobService extends BaseService {
    private SavedJobApi mSavedJobApi;
    private UserDeltaApi mDeltaApi;
    private SavedJobDao mSavedJobDao;

    /**
     * Uses the shared ServiceContext instance and a new DAO.
     */
    public SavedJobService() {
        this(ServiceContext.getInstance(), new SavedJobDao());
    }

    public SavedJobService(final ServiceContext serviceContext, SavedJobDao dao) {
        this(dao, RESTClient.createService(SavedJobApi.class, serviceContext),
                RESTClient.createService(UserDeltaApi.class, serviceContext));
    }

    /**
     * The other two constructors end here, so tests or callers can supply the DAO and both APIs
     * directly.
     */
    public SavedJobService(SavedJobDao savedJobDao, SavedJobApi savedJobApi, UserDeltaApi deltaApi) {
        super("SJ");
        mSavedJobApi = savedJobApi;
        mDeltaApi = deltaApi;
        mSavedJobDao = savedJobDao;
    }

    /**
     * The DAO query runs on each subscription, not when this method is called, and emits one list
     * ordered by dateCreated with false passed as the order flag.
     */
    public Observable<List<SavedJob>> getCachedSavedJobs() {
        return Observable.create((subscriber) -> {
            Logger.d(LOG_TAG, "--- getCachedSavedJobs");

            try {
                List<SavedJob> results = mSavedJobDao.getAllByOrder("dateCreated",
                        false);
                subscriber.onNext(results);
                subscriber.onCompleted();
            } catch (Exception ex) {
                logException(ex);
                subscriber.onError(ex);
            }
        });
    }

    /**
     * A failed cache read becomes null and then an empty ID list, so the delta request is still
     * sent. The boolean from isRefreshData is only logged, so the cache is reread whether or not
     * the deltas were applied. For example, cached jobs 7 and 9 send the IDs [7, 9] with
     * lastUpdated.
     */
    public Observable<List<SavedJob>> getAll(long lastUpdated) {
        return getCachedSavedJobs()
                .onErrorReturn(error -> null)
                .map((data) -> {
                    Logger.d(LOG_TAG, "Get all SavedJobs IDs");

                    // The 5 is only an initial capacity; the list grows to hold every cached ID.
                    List<Integer> savedJobIDs = new ArrayList<>(5);
                    if (data != null && !data.isEmpty()) {
                        for (SavedJob savedJob : data) {
                            savedJobIDs.add(savedJob.jobId);
                        }
                    }
                    return savedJobIDs;
                })
                .flatMap((savedJobIDs) -> {
                    Logger.d(LOG_TAG, "Refreshing cache");
                    return isRefreshData(lastUpdated, savedJobIDs);
                })
                .map((isRefreshed) -> {
                    Logger.d(LOG_TAG, "Cache is " + isRefreshed);
                    List<SavedJob> savedJobs;
                    try {
                         // The reread happens after the deltas are written, so the emitted list
                         // includes server updates and deletions; a SQLException emits null
                         // instead of an error.
                         savedJobs = mSavedJobDao.getAllByOrder("dateCreated",
                                false);
                    } catch (SQLException e1) {
                        logException(e1);
                        savedJobs = null;
                    }
                    return savedJobs;
                });
    }

    /**
     * Emits true only when the response has data and every DAO write succeeds. It emits false on a
     * network failure, on null data, or when a SQLException stops the loop, and writes made before
     * that exception are not undone here.
     */
    private Observable<Boolean> isRefreshData(long lastUpdated, List<Integer> savedJobIDs) {
        return mDeltaApi.getSavedJobDeltas(lastUpdated, savedJobIDs)
                .doOnError(this::logException)
                .onErrorReturn((error) -> null)
                .map((result) -> {
                    Logger.d(LOG_TAG, "--- getUserDeltas");
                    if (result != null && result.data != null) {
                        ObservableData<SavedJob, Integer> deltas = result.data;
                        try {
                            // Updates run before deletions, so an ID listed in both ends up
                            // removed from the cache.
                            if (deltas.updatedItems != null && deltas.updatedItems.size() > 0) {
                                for (SavedJob savedJob : deltas.updatedItems) {
                                    mSavedJobDao.insertOrUpdate(savedJob);
                                }
                            }

                            if (deltas.deletedItems != null && deltas.deletedItems.size() > 0) {
                                for (Integer savedJobID : deltas.deletedItems) {
                                    mSavedJobDao.deleteById(savedJobID);
                                }
                            }
                            return true;
                        } catch (SQLException sqlEx) {
                            logException(sqlEx);
                        }
                    }
                    return false;
                });
    }

    /**
     * A 403 error keeps its response body, so the server's refusal reason can be read below; any
     * other failure becomes null and maps to ERROR.
     */
    public Observable<SavedJobResult> save(SavedJob savedJob) {
        return mSavedJobApi.create(savedJob.jobId, savedJob.notes)
                .doOnError((this::logException))
                .onErrorReturn((error) -> {
                    MonsterResponse<Boolean> response = null;
                    if (error instanceof RetrofitError) {
                        RetrofitError retrofitError = (RetrofitError) error;
                        if (retrofitError.getResponse() != null
                                && retrofitError.getResponse().getStatus() == 403) {
                            response = (MonsterResponse<Boolean>) retrofitError.getBody();
                        }
                    }
                    return response;
                })
                .map((result) -> {
                    SavedJobResult resultCode;
                    if (result != null && result.data != null) {
                        // A false result whose meta message equals
                        // MaximumNumberOfSavedJobsAchieved, ignoring case, gives MAX_SAVED_JOBS;
                        // any other false gives ERROR.
                        if (!result.data) {
                            if (result.meta != null && result.meta.getMessage() != null &&
                                    result.meta.getMessage().equalsIgnoreCase
                                            ("MaximumNumberOfSavedJobsAchieved")) {
                                resultCode = SavedJobResult.MAX_SAVED_JOBS;
                            } else {
                                resultCode = SavedJobResult.ERROR;
                            }
                        } else {
                            // The server has already accepted the job, so a local save failure is
                            // only logged and the result stays SUCCESS.
                            try {
                                mSavedJobDao.save(savedJob);
                            } catch (Exception ex) {
                                logException(ex);
                            }
                            resultCode = SavedJobResult.SUCCESS;
                        }
                    } else {
                        resultCode = SavedJobResult.ERROR;
                    }

                    return resultCode;
                });
    }

    /**
     * Emits null on a network failure or a null response; otherwise it emits the server's data
     * value, even when the local delete fails.
     */
    public Observable<Boolean> delete(int jobId) {
        return mSavedJobApi.delete(jobId)
                .doOnError((this::logException))
                .onErrorReturn((error) -> null)
                .map((result) -> {
                    Boolean success = null;
                    if (result != null) {
                        try {
                            // The cached row is removed only when the server reports true, which
                            // keeps the cache unchanged on refusal or on a null data value.
                            if (Boolean.TRUE.equals(result.data)) {
                                mSavedJobDao.deleteById(jobId);
                            }
                        } catch (SQLException sqlEx) {
                            logException(sqlEx);
                        }
                        success = result.data;
                    }
                    return success;
                });
    }
}
