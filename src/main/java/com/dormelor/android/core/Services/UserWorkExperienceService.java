/*
 * Keeps a user's work experience entries in step between a remote REST API and a local DAO store.
 * getCachedExperiences reads only the local store. The other methods call the API, log any request
 * error and turn it into a null response. They then write to the local store only when the
 * response carries non-null data. Local write failures are logged and never change the value
 * emitted to subscribers.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Dao.WorkExperienceDao;
import com.dormelor.android.core.Models.WorkExperience;
import com.dormelor.android.core.Providers.UserWorkExperienceApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class UserWorkExperienceService extends BaseService {

    /**
     * Local store: read by getCachedExperiences and written after API responses that carry data.
     */
    private WorkExperienceDao mWorkExperienceDao;

    private UserWorkExperienceApi mUserWorkExperienceApi;

    // === CONSTRUCTOR =================================================================================== //

    public UserWorkExperienceService() {
        // Uses ServiceContext.getInstance() and a new DAO; the second constructor lets callers
        // pass both in.
        this(ServiceContext.getInstance(), new WorkExperienceDao());
    }

    public UserWorkExperienceService(ServiceContext serviceContext, WorkExperienceDao workExperienceDao) {
        super("USREXP");

        mWorkExperienceDao = workExperienceDao;

        // The API proxy comes from RESTClient, built from the given service context.
        mUserWorkExperienceApi = RESTClient.createService(UserWorkExperienceApi.class, serviceContext);
    }

    // === METHODS ======================================================================================= //

    public Observable<List<WorkExperience>> getCachedExperiences() {
        // The DAO read runs again on each subscription; it emits one list and completes, or passes
        // the DAO exception to onError.
        return Observable.create(subscriber -> {
            Logger.d(LOG_TAG, "--- getCachedCoverLetters");

            List<WorkExperience> results = null;

            try {
                results = mWorkExperienceDao.getAll();

                subscriber.onNext(results);
                subscriber.onCompleted();
            } catch (Exception ex) {
                logException(ex);

                subscriber.onError(ex);
            }
        });
    }

    /**
     * Request failures and empty responses both yield an empty list, so subscribers see no error
     * in either case.
     */
    public Observable<List<WorkExperience>> getAll() {
        return mUserWorkExperienceApi
                .getExperiences()
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(coverLetterResponse -> {
                    List<WorkExperience> experiences;

                    if (coverLetterResponse != null && coverLetterResponse.data != null) {
                        experiences = coverLetterResponse.data;

                        // Each server entry is cached in order; if the second of three writes
                        // throws, the third is not cached, but all three are still returned.
                        try {
                            for (WorkExperience experience : experiences) {
                                mWorkExperienceDao.insertOrUpdate(experience);
                            }
                        } catch (Exception ex) {
                            logException(ex);
                        }
                    } else {
                        experiences = new ArrayList<>();
                    }

                    return experiences;
                });
    }

    /**
     * Emits false when the request fails or the response data is null; otherwise emits the
     * server's flag.
     */
    public Observable<Boolean> create(WorkExperience experience) {
        return mUserWorkExperienceApi
                .createExperience(experience)
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(coverLetterResponse -> {
                    boolean data = false;

                    if (coverLetterResponse != null && coverLetterResponse.data != null) {
                        try {
                            // The save runs whenever data is non-null, whether the flag is true or
                            // false.
                            mWorkExperienceDao.save(experience);

                            data = coverLetterResponse.data;
                        } catch (Exception ex) {
                            logException(ex);

                            data = coverLetterResponse.data;
                        }
                    }

                    return data;
                });
    }

    /**
     * The entry's own getId() is sent as the target id alongside the entry itself.
     */
    public Observable<Boolean> update(WorkExperience experience) {
        return mUserWorkExperienceApi
                .updateExperience(experience.getId(), experience)
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(coverLetterResponse -> {
                    boolean data = false;

                    // The local record is written only once the server answers with non-null data.
                    if (coverLetterResponse != null && coverLetterResponse.data != null) {
                        try {
                            mWorkExperienceDao.insertOrUpdate(experience);

                            data = coverLetterResponse.data;
                        } catch (Exception ex) {
                            logException(ex);

                            data = coverLetterResponse.data;
                        }
                    }

                    return data;
                });
    }

    public Observable<Boolean> delete(int experienceID) {
        return mUserWorkExperienceApi
                .deleteExperience(experienceID)
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(coverLetterResponse -> {
                    boolean data = false;

                    try {
                        if (coverLetterResponse != null && coverLetterResponse.data != null) {

                            // The cached row is removed only when the server reports true; a false
                            // reply leaves the local copy in place.
                            if (coverLetterResponse.data) {
                                mWorkExperienceDao.deleteById(experienceID);
                            }

                            data = coverLetterResponse.data;

                        }

                    } catch (SQLException e) {
                        // The only call here that can throw SQLException is deleteById, which runs
                        // after the null checks, so the response is non-null at this point.
                        logException(e);

                        data = coverLetterResponse.data;
                    }

                    return data;
                });
    }

}
