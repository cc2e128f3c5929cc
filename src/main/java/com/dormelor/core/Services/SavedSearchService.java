/*
 * Mirrors the user's saved searches between the server and a local SavedSearchCriteria table.
 * getAll pulls deltas since a timestamp for the cached ids, merges each changed agent with values
 * from the existing local row, applies deletions and reads the table again, newest-modified first.
 * update and delete call the server first and touch the cache only when it succeeds, while
 * updateLastExecuted and updateCache change only the local row. Errors are logged and returned as
 * an empty list, null, 0 or false.
 */
package com.dormelor.core.Services;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.Filters;
import com.dormelor.android.core.Models.JobSearchAgentData;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.Providers.DeltaProvider;
import com.dormelor.core.Providers.SavedSearchProvider;
import com.dormelor.core.Webservices.FaultException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class handles Saved searches functionality. This class communicates with
 * DB to keep data current. It also communicates with web services to execute
 * their methods.
 */
public class SavedSearchService extends BaseService {

    /**
     * DAO over the local saved-search table, shared by all methods of the instance.
     */
    private RuntimeExceptionDao<SavedSearchCriteria, Integer> mProvider = null;

    public SavedSearchService() {
        this.mLogCategory = "SSR";
        this.mProvider = DbStorage.getInstance().getRuntimeExceptionDao(SavedSearchCriteria.class);
    }

    /**
     * Get all saved Searches from DB
     */
    public List<SavedSearchCriteria> getCachedSavedSearches() {
        List<SavedSearchCriteria> savedSearches;

        try {
            // Sorted by dateModified descending. Null, empty and failed queries all give an empty
            // list rather than null.
            savedSearches = this.mProvider.queryBuilder().orderBy("dateModified", false).query();
            if (savedSearches == null || savedSearches.size() < 1) {
                savedSearches = new ArrayList<SavedSearchCriteria>();
            }
        } catch (Exception ex) {
            this.logException(ex);
            savedSearches = new ArrayList<SavedSearchCriteria>();
        }
        return savedSearches;
    }

    /**
     * Get Saved Searches from User account
     *
     * @param lastUpdated
     * @return {@link List} of {@link SavedSearchCriteria}
     */
    public List<SavedSearchCriteria> getAll(long lastUpdated) throws FaultException {
        List<SavedSearchCriteria> savedSearches;
        ObservableData<JobSearchAgentData, Integer> deltas;

        try {
            savedSearches = this.getCachedSavedSearches();
            // 5 is only the starting capacity; the list grows to hold every cached id.
            List<Integer> ids = new ArrayList<Integer>(5);
            for (SavedSearchCriteria search : savedSearches) {
                ids.add(search.getId());
            }

            // First get deltas
            DeltaProvider provider = new DeltaProvider();
            deltas = provider.getDeltas(JobSearchAgentData.class, Integer.class, RestServiceFactory.createPath("me/agents/deltas?since=%d", lastUpdated), ids);
            if (deltas != null) {

                // Process updated values
                if (deltas.updatedItems != null && deltas.updatedItems.size() > 0) {
                    for (JobSearchAgentData update : deltas.updatedItems) {
                        // The existing local row, if there is one, supplies values that replace
                        // those in the record built from server data before that record is
                        // written.
                        SavedSearchCriteria ssc = this.mProvider.queryForId(update.getId());
                        SavedSearchCriteria sscData = new SavedSearchCriteria(update);
                        if (ssc != null) {
                            if (ssc.getFilters() != null) {
                                if (sscData.getFilters() == null) {
                                    // A Filters object is created when the server data has none,
                                    // so the existing filters id still has somewhere to be stored.
                                    sscData.setFilters(new Filters());
                                }
                                sscData.getFilters().setId(ssc.getFilters().getId());
                            }
                            // When a cached row exists, the new-jobs count and last-executed time
                            // come from it. A search that was not cached keeps whatever the
                            // constructor set.
                            sscData.setNewJobsCount(ssc.getNewJobsCount());
                            sscData.setLastExecuted(ssc.getLastExecuted());
                        }
                        this.mProvider.createOrUpdate(sscData);
                    }
                }

                // Delete removed values
                if (deltas.deletedItems != null && deltas.deletedItems.size() > 0) {
                    for (int deleted : deltas.deletedItems) {
                        this.mProvider.deleteById(deleted);
                    }
                }

                // Read again so the result shows the merged and deleted rows in dateModified
                // order.
                savedSearches = this.getCachedSavedSearches();
            }
        } catch (Exception ex) {
            this.logException(ex);
            // Any exception in the block is logged and returns null, unlike the empty list that
            // getCachedSavedSearches returns.
            savedSearches = null;
        }

        return savedSearches;
    }

    public void updateLastExecuted(int agentId) {

        if (agentId >= 1) {
            SavedSearchCriteria ssc = this.mProvider.queryForId(agentId);

            if (ssc != null) {
                // Stores whole seconds since the epoch: the millisecond time is divided by 1000
                // with integer division, so 5,999 ms becomes 5. Ids below 1 and ids with no cached
                // row are ignored, and the server is not told.
                ssc.setLastExecuted((new Date().getTime() / 1000));
                updateCache(ssc);
            }
        }
    }

    public void updateCache(SavedSearchCriteria savedSearchCriteria) {
        // Changes an existing row only; it does not insert, and nothing is sent to the server.
        this.mProvider.update(savedSearchCriteria);
    }

    /**
     * Add/Update SavedSearch based on given {@link SavedSearchCriteria}
     *
     * @param agentCriteria
     * @return the agent id, or 0 on failure
     */
    public int update(SavedSearchCriteria agentCriteria) {
        int agentId = 0;
        if (agentCriteria != null) {
            // A null criteria or a null or empty name returns 0 without any server call.
            if (agentCriteria.getName() != null && !agentCriteria.getName().equals("")) {

                try {
                    SavedSearchProvider ws = new SavedSearchProvider();
                    JobSearchAgentData agentData;
                    boolean boolResults;

                    agentData = JobSearchAgentData.create(agentCriteria);
                    // An id below 1 means a new search, so the server's create result becomes the
                    // id. Otherwise an update that returns true keeps the existing id, and false
                    // leaves 0.
                    if (agentCriteria.getId() < 1) {
                        agentId = ws.createSaveSearch(agentData);
                    } else {
                        boolResults = ws.updateSavedSearch(agentData);
                        if (boolResults) {
                            agentId = agentCriteria.getId();
                        }
                    }
                } catch (Exception ex) {
                    agentId = 0;
                    this.logException(ex);
                }

                // The cache is written only for a positive id. The row is stamped with the current
                // modified date and last-executed seconds, and the id is set back on the caller's
                // object.
                if (agentId > 0) {
                    agentCriteria.setId(agentId);
                    agentCriteria.setDateModified(new Date());
                    agentCriteria.setLastExecuted(((new Date().getTime() / 1000l)));
                    this.mProvider.createOrUpdate(agentCriteria);
                }
            }
        }
        return agentId;
    }

    /**
     * Delete a saved search using agentId
     *
     * @param agentId
     * @return
     */
    public boolean delete(int agentId) {
        boolean returnValue = false;
        if (agentId >= 1) {
            try {
                SavedSearchProvider ws = new SavedSearchProvider();
                returnValue = ws.deleteSavedSearch(agentId);
            } catch (Exception ex) {
                this.logException(ex);
            }

            // The local row is removed only after the server confirms the delete. Ids below 1
            // return false with no call.
            if (returnValue) {
                this.mProvider.deleteById(agentId);
            }
        }
        return returnValue;
    }

    public void deleteCachedSavedSearches() {
        try {
            // Clears the local table only; the searches on the server remain.
            DbStorage.getInstance().clearTable(SavedSearchCriteria.class);
        } catch (Exception ex) {
            this.logException(ex);
        }
    }
}
