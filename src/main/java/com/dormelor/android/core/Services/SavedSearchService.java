/*
 * Keeps a local database cache of saved searches in step with the server through RxJava
 * Observables. getAll collects the cached ids, asks the delta API for changes since a timestamp,
 * writes updated and deleted items into the DAO, then reads the whole table again. update and
 * delete call the saved search API first and write to the cache only after the server answers.
 * Most SQL failures are logged and turned into a fallback value instead of an error. The first two
 * constructors chain to the last, which takes the DAO and both APIs directly.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Dao.SavedSearchDao;
import com.dormelor.android.core.Models.Filters;
import com.dormelor.android.core.Models.JobSearchAgentData;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.android.core.Providers.SavedSearchApi;
import com.dormelor.android.core.Providers.UserDeltaApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class SavedSearchService extends BaseService
{
    private UserDeltaApi mDeltaApi;
	private SavedSearchApi mSavedSearchApi;
    private SavedSearchDao mSavedSearchDao;

	public SavedSearchService()
	{
		this(ServiceContext.getInstance(), new SavedSearchDao());
	}

	public SavedSearchService(ServiceContext context, SavedSearchDao savedSearchDao)
    {
        this(savedSearchDao,
				RESTClient.createService(UserDeltaApi.class, context),
				RESTClient.createService(SavedSearchApi.class, context));
	}

    public SavedSearchService(SavedSearchDao savedSearchDao, UserDeltaApi userDeltaApi, SavedSearchApi savedSearchApi)
    {
		super("SSR");

        mDeltaApi = userDeltaApi;
		mSavedSearchApi = savedSearchApi;
        mSavedSearchDao = savedSearchDao;
	}

    public Observable<List<SavedSearchCriteria>> getAll(final long lastUpdated)
    {
        // A failed cache read becomes null, so the refresh still runs with an empty id list
        // instead of ending the chain with an error.
        return getCachedSavedSearches().onErrorReturn(data -> null)
                .map(data -> {
                    Logger.d(LOG_TAG, "Get all agent Ids");
                    // The capacity of 5 only sizes the list; a null or empty cache gives an empty
                    // id list.
                    List<Integer> agentIds = new ArrayList<>(5);
                    if (data != null && !data.isEmpty()) {
                        for (SavedSearchCriteria savedSearch : data) {
                            agentIds.add(savedSearch.getId());
                        }
                    }
                    return agentIds;
                })
                .flatMap(agentIds -> {
                    Logger.d(LOG_TAG, "Refreshing cache");
                    // The refresh result is only logged by the next step, which reads the DAO
                    // again either way, so a failed refresh still returns whatever rows are
                    // cached.
                    return refreshCache(lastUpdated, agentIds);
                })
                .map(refreshed -> {
                    Logger.d(LOG_TAG, "Cache is " + refreshed);
                    List<SavedSearchCriteria> all;
                    try {
                        all = mSavedSearchDao.getAll();
                    } catch (SQLException e) {
                        logException(e);
                        // A SQL error here emits null, not onError, so subscribers must accept a
                        // null list.
                        all = null;
                    }
                    return all;
                });
    }

    public Observable<Integer> update(SavedSearchCriteria savedSearchCriteria)
    {
        Observable<Integer> response;

        // A null criteria or a null or empty name emits 0 without any network call;
        // updateSavedSearch also emits 0 when the server reports failure.
        if (savedSearchCriteria == null || savedSearchCriteria.getName() == null || savedSearchCriteria.getName().equals(""))
        {
            response = Observable.just(0);
        }
        else
        {
            JobSearchAgentData jobSearchAgent = JobSearchAgentData.create(savedSearchCriteria);

            // A non-positive id means the search has no server id yet, so it is created; for
            // example, id 0 is created and id 42 is updated.
            if (savedSearchCriteria.getId() <= 0)
            {
                response = createSavedSearch(savedSearchCriteria, jobSearchAgent);
            }
            else
            {
                response = updateSavedSearch(savedSearchCriteria, jobSearchAgent);
            }
        }

        return response;
    }

	public Observable<Boolean> delete(final int jobSearchAgentId)
	{
        // Non-positive ids emit false without a network call. The local row is deleted only when
        // the server returns true; a SQL error there is logged, and true is still emitted.
        return jobSearchAgentId <= 0 ? Observable.just(false) : getResult(mSavedSearchApi.delete(jobSearchAgentId))
                .doOnNext((success) -> {
                    if (success)
                    {
                        try
                        {
                            mSavedSearchDao.deleteById(jobSearchAgentId);
                        }
                        catch (SQLException e)
                        {
                            Logger.e(LOG_TAG, e);
                        }
                    }
                });
	}

    private Observable<Integer> createSavedSearch(SavedSearchCriteria savedSearchCriteria, JobSearchAgentData jobSearchAgent)
    {
        // The server result is the new id; only a non-null id is stored on the criteria and
        // cached, but a null id still passes downstream unchanged.
        return getResult(mSavedSearchApi.create(jobSearchAgent))
                .doOnNext((id) -> {
                    if (id != null)
                    {
                        savedSearchCriteria.setId(id);
                        updateCache(savedSearchCriteria);
                    }
                });
    }

    private Observable<Integer> updateSavedSearch(SavedSearchCriteria savedSearchCriteria, JobSearchAgentData jobSearchAgent)
    {
        // The boolean result becomes the criteria's id on success and 0 on failure.
        return getResult(mSavedSearchApi.update(jobSearchAgent.getId(), jobSearchAgent))
                .map((success) -> {
                    Integer id = 0;
                    if (success)
                    {
                        updateCache(savedSearchCriteria);
                        id = savedSearchCriteria.getId();
                    }
                    return id;
                });
    }

    private void updateCache(SavedSearchCriteria savedSearchCriteria)
    {
        // Both fields come from one Date; lastExecuted is in whole seconds, so 5,123 ms since the
        // epoch is stored as 5.
        Date date = new Date();
        savedSearchCriteria.setDateModified(date);
        savedSearchCriteria.setLastExecuted(date.getTime() / 1000);
        try
        {
            mSavedSearchDao.insertOrUpdate(savedSearchCriteria);
        }
        catch (SQLException e)
        {
            Logger.e(LOG_TAG, e);
        }
    }

    private Observable<Boolean> refreshCache(long lastUpdated, List<Integer> ids)
    {
        // A network error is logged and replaced by null, which the map below turns into false, so
        // getAll never fails because of this call.
        return mDeltaApi.getSavedSearchDeltas(lastUpdated, ids)
                .doOnError(this::logException)
                .onErrorReturn((err) -> null)
                .map((result) -> {
                    Logger.d(LOG_TAG, "--- getUserDeltas");
                    Boolean refreshed;
                    ObservableData<JobSearchAgentData, Integer> deltas;
                    if (result == null || result.data == null) {
                        refreshed = false;
                    } else {
                        deltas = result.data;
                        try {
                            if (deltas.updatedItems != null && deltas.updatedItems.size() > 0) {
                                for (JobSearchAgentData addOrUpdatedItem : deltas.updatedItems) {
                                    // The server copy replaces the cached row, but the filters row
                                    // id, the new jobs count and the last executed time are copied
                                    // from the existing row because they are kept locally.
                                    SavedSearchCriteria existingAgent = mSavedSearchDao.findById(addOrUpdatedItem.getId());
                                    SavedSearchCriteria updatedAgent = new SavedSearchCriteria(addOrUpdatedItem);
                                    if (existingAgent != null) {
                                        // Filters are created when missing so the existing filters
                                        // id can be set on them.
                                        if (updatedAgent.getFilters() == null) {
                                            updatedAgent.setFilters(new Filters());
                                        }
                                        if (existingAgent.getFilters() != null) {
                                            updatedAgent.getFilters().setId(existingAgent.getFilters().getId());
                                        }
                                        updatedAgent.setNewJobsCount(existingAgent.getNewJobsCount());
                                        updatedAgent.setLastExecuted(existingAgent.getLastExecuted());
                                    }
                                    mSavedSearchDao.insertOrUpdate(updatedAgent);
                                }
                            }

                            // Deletions are applied after the updates, inside the same try block.
                            if (deltas.deletedItems != null && deltas.deletedItems.size() > 0) {
                                for (int deletedAgentId : deltas.deletedItems) {
                                    mSavedSearchDao.deleteById(deletedAgentId);
                                }
                            }
                            refreshed = true;
                        } catch (SQLException e) {
                            logException(e);
                            refreshed = false;
                        }
                    }

                    return refreshed;
                });
    }

    private Observable<List<SavedSearchCriteria>> getCachedSavedSearches()
    {
        // The DAO is read on each subscription, not when this method is called; exceptions go to
        // onError, which getAll turns into null.
        return Observable.create(subscriber -> {
            Logger.d(LOG_TAG, "--- getCachedSavedSearches");
            try
            {
                List<SavedSearchCriteria> results = mSavedSearchDao.getAll();
                subscriber.onNext(results);
                subscriber.onCompleted();
            }
            catch (Exception e)
            {
                logException(e);
                subscriber.onError(e);
            }
        });
    }
}
