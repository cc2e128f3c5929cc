/*
 * Keeps a local store of recent job searches and clears it both locally and on the backend. Reads
 * go through getRecentSearches, which turns a null result or a SQLException into an empty list, so
 * getLastRecentSearch and hasRecentSearch can rely on a non-null list. Writes mostly go through
 * updateRecentSearch, which stamps the search time, matches against stored entries with equals to
 * reuse an id, and otherwise replaces every stored entry with the new one. The second constructor
 * takes the DAO, API and service context, while the no-argument one builds them from the
 * ServiceContext singleton.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Dao.RecentSearchDao;
import com.dormelor.android.core.Models.EndpointTypes;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Models.SearchType;
import com.dormelor.android.core.Providers.DeleteSearchApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecentSearchService extends BaseService {

    private final RecentSearchDao mDao;
    private final DeleteSearchApi mApi;
    private final ServiceContext mServiceContext;

    public RecentSearchService() {
        this(new RecentSearchDao(), RESTClient.createService(DeleteSearchApi.class, ServiceContext.getInstance()), ServiceContext.getInstance());
    }

    public RecentSearchService(RecentSearchDao dao, DeleteSearchApi api, ServiceContext serviceContext) {
        super("SR");
        mDao = dao;
        mApi = api;
        mServiceContext = serviceContext;
    }

    /**
     * Never returns null: a null DAO result and a SQLException, which is logged, both fall through
     * to a fresh empty list.
     */
    public List<RecentSearchCriteria> getRecentSearches() {

        List<RecentSearchCriteria> list;
        try {
            list = mDao.getAll();

            if (list != null) {
                return list;
            }
        } catch (SQLException e) {
            logException(e);
        }

        list = new ArrayList<>();
        return list;
    }

    public RecentSearchCriteria getLastRecentSearch() {
        List<RecentSearchCriteria> list = getRecentSearches();
        // The list from getRecentSearches is never null, so only emptiness needs checking; the
        // first element the DAO returned is treated as the latest search.
        if (list.size() < 1) {
            return null;
        }
        return list.get(0);
    }

    public boolean hasRecentSearch() {
        RecentSearchCriteria criteria = getLastRecentSearch();
        return criteria != null;
    }

    public void addOrUpdateRecentSearch(JobSearchCriteria searchCriteria) {

        RecentSearchCriteria criteria = new RecentSearchCriteria(searchCriteria);
        updateRecentSearch(criteria);
    }

    public void updateJobsCount(RecentSearchCriteria recentSearch) {
        if (recentSearch != null) {
            try {
                // Unlike the other write paths, a SQLException here is rethrown unchecked instead
                // of logged, so callers see the failure.
                mDao.insertOrUpdate(recentSearch);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void resetAgentId(int deletedAgentId) {
        // Only the first search linked to the deleted agent is detached by setting its agent id to
        // 0; any further matches are left unchanged.
        List<RecentSearchCriteria> list = mDao.findByAgentId(deletedAgentId);
        if (list != null && list.size() > 0) {
            RecentSearchCriteria criteria = list.get(0);
            if (criteria != null) {
                criteria.setAgentId(0);

                try {
                    mDao.insertOrUpdate(criteria);
                } catch (SQLException e) {
                    logException(e);
                }
            }
        }
    }

    public void updateRecentSearch(RecentSearchCriteria newSearch) {
        // Stored in whole seconds, see getEpochTime.
        newSearch.setLastExecuted(getEpochTime(new Date()));

        List<RecentSearchCriteria> searchedList = getRecentSearches();

        if (searchedList == null || searchedList.size() < 1) {
            try {
                mDao.save(newSearch);
            } catch (SQLException e) {
                logException(e);
            }
        } else {
            boolean flag = false;
            for (RecentSearchCriteria search : searchedList) {
                // A match by equals copies the stored id onto the new object, so insertOrUpdate
                // overwrites that row instead of adding a second one.
                if (search.equals(newSearch)) {
                    newSearch.setId(search.getId());
                    flag = true;
                    break;
                }
            }
            if (flag) {
                try {
                    mDao.insertOrUpdate(newSearch);
                } catch (SQLException e) {
                    logException(e);
                }
            } else {
                // Only the most recent search is kept
                try {
                    mDao.deleteAll();
                    mDao.save(newSearch);
                } catch (SQLException e) {
                    logException(e);
                }
            }
        }
    }

    private long getEpochTime(Date date) {
        // Integer division drops the milliseconds, for example 2,999 ms gives 2 seconds.
        return date.getTime() / 1000;
    }

    public void clearRecentSearch() {
        // Clear local cache
        mDao.deleteAll();
        // call backend
        if (mServiceContext.getEndpointType() == EndpointTypes.Gateway) {
            // Gateway endpoints use deleteSearch and all others deleteSearchInternal; the local
            // clear above has already happened either way, and the result is subscribed to without
            // callbacks, so nothing here reacts to the backend reply.
            getResult(mApi.deleteSearch(SearchType.Recent)).subscribe();
        } else {
            getResult(mApi.deleteSearchInternal(SearchType.Recent)).subscribe();
        }
    }
}
