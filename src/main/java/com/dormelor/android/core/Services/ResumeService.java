/*
 * Caches resumes in a local DAO and brings that cache up to date from a delta endpoint. getAll
 * reads the cached resumes, sends their ids with the caller's lastUpdated value to the delta API,
 * applies the returned updates and deletions through isRefreshData, and then re-reads the cache
 * ordered by modification date. Cache reads and the delta call turn their errors into null or
 * false, so getAll still emits a list, possibly null, after a failed refresh. The constructor
 * builds the API client from the given ServiceContext; the no-argument constructor uses the
 * singleton and a new DAO.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Dao.ResumeDataDao;
import com.dormelor.android.core.Models.EmployerActivity;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Providers.UserDeltaApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ResumeService extends BaseService {

    private ResumeDataDao mResumeDataDao = null;
    private UserDeltaApi mDeltaApi;

    public ResumeService(ServiceContext context, ResumeDataDao resumeDataDao){
        super("CL");

        // The delta API client is created once here from the given context and reused for every
        // refresh.
        mDeltaApi = RESTClient.createService(UserDeltaApi.class, context);
        mResumeDataDao = resumeDataDao;

    }

    public ResumeService(){
        this(ServiceContext.getInstance(), new ResumeDataDao());
    }

    public Observable<List<ResumeData>> getCachedResumes(){  //Emits all cached resumes, newest modification first.
        // Errors are logged and then passed to onError; onCompleted is only called after a
        // successful read.
        return Observable.create(subscriber -> {
            Logger.d(LOG_TAG, "--- getCachedResumes");
            try {
                List<ResumeData> results = mResumeDataDao.getAllByOrder(ResumeData.COL_DATE_MODIFIED, false);
                subscriber.onNext(results);
                subscriber.onCompleted();
            } catch (Exception e) {
                logException(e);
                subscriber.onError(e);
            }
        });
    }

    public Observable<List<ResumeData>> getAll(long lastUpdated) {
        // A failed cache read becomes null here, which the map below treats like an empty cache,
        // so the delta request is still sent with an empty id list.
        return getCachedResumes().onErrorReturn(error -> null).map(data -> {
            Logger.d(LOG_TAG, "Get all Resume IDs");
            List<String> resumeIDs = new ArrayList<>(5);
            if (data != null && !data.isEmpty()) {
                //get all resumes
                for (ResumeData resumeData : data) {
                    // getValue serves as the resume id, the same key that findById and deleteById
                    // use in isRefreshData.
                    resumeIDs.add(resumeData.getValue());
                }
            }
            return resumeIDs;

        }).flatMap(resumeIDs -> {
            Logger.d(LOG_TAG, "Refreshing cache");
            return isRefreshData(lastUpdated, resumeIDs);
        }).map(isRefreshed -> {
            // The refresh flag is only logged; the cache is re-read whether or not the deltas were
            // applied.
            Logger.d(LOG_TAG, "Cache is "+isRefreshed);
            List<ResumeData> allByOrder;
            try {
                allByOrder = mResumeDataDao.getAllByOrder(ResumeData.COL_DATE_MODIFIED, false);
            } catch (SQLException e) {
                logException(e);
                // A failed re-read emits null rather than an error.
                allByOrder = null;
            }
            return allByOrder;
        });
    }

    private Observable<Boolean> isRefreshData(long lastUpdated, List<String> resumeIDs) {
        // A failing delta call is logged and mapped to null, which yields false instead of an
        // error.
        return mDeltaApi.getResumeDeltas(lastUpdated, resumeIDs).doOnError(error -> logException(error)).onErrorReturn(error -> null).map(result -> {
            Logger.d(LOG_TAG, "--- getUserDeltas");
            boolean cacheRefreshed=false;
            if (result != null && result.data != null) {
                ObservableData<ResumeData, String> deltas = result.data;
                try {

                    //Add or update
                    if (deltas.updatedItems != null && deltas.updatedItems.size() > 0) {
                        for (ResumeData resumeData : deltas.updatedItems) {

                            ResumeData existingResume = mResumeDataDao.findById(resumeData.getValue());
                            // When the cached copy already has employer activity, its id is
                            // carried onto the incoming resume so insertOrUpdate keeps the same
                            // activity record; an empty EmployerActivity is created first if the
                            // server sent none.
                            if(existingResume != null && existingResume.getEmployerActivity() != null){
                                //if the resume data has changed, make sure we don't lose the local applicant status
                                if(resumeData.getEmployerActivity() == null){
                                    resumeData.setEmployerActivity(new EmployerActivity());
                                }
                                resumeData.getEmployerActivity().setId(existingResume.getEmployerActivity().getId());
                            }
                            mResumeDataDao.insertOrUpdate(resumeData);
                        }
                    }

                    //delete
                    if (deltas.deletedItems != null && deltas.deletedItems.size() > 0) {
                        for (String deletedId : deltas.deletedItems) {
                            mResumeDataDao.deleteById(deletedId);
                        }
                    }
                    // Reached only if every insert and delete succeeded; a SQLException part way
                    // leaves the earlier writes in place and returns false.
                    cacheRefreshed=true;

                } catch (SQLException e) {
                    logException(e);
                }
            }
            return cacheRefreshed;

        });
    }
}
