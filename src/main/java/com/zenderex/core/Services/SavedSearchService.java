/*
 * Keeps a local table of saved search criteria, keyed by integer id, in step with the server's job
 * search agents, and forwards creates, updates and deletes to SavedSearchProvider. getAll sends
 * the cached ids and a timestamp to the delta endpoint, converts each updated JobSearchAgentData
 * into SavedSearchCriteria and upserts it, deletes removed ids, and rereads the table. The new
 * jobs count and last executed time are copied from the cached row onto each synced record. update
 * and delete change the cache only after a server success.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dormelor.data.CacheManager;
import com.zenderex.core.DTOs.JobSearchAgentData;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Filters;
import com.zenderex.core.Models.ObservableData;
import com.zenderex.core.Models.SavedSearchCriteria;
import com.zenderex.core.Providers.DeltaProvider;
import com.zenderex.core.Providers.SavedSearchProvider;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SavedSearchService {
	
	private final String LOG_TAG = "SavedSearchService";
	RuntimeExceptionDao<SavedSearchCriteria, Integer> mProvider = null;
	
	public SavedSearchService() {
		mProvider = CacheManager.getDatabaseHelper().getRuntimeExceptionDao(SavedSearchCriteria.class);
	}
	
	/**
	 * Newest dateModified first; an empty table or an SQL error gives an empty list, never null.
	 */
	public List<SavedSearchCriteria> getCachedSavedSearches(){
		List<SavedSearchCriteria> cachedItems;
		try {			
			cachedItems = mProvider.queryBuilder().orderBy("dateModified", false).query();
			if (cachedItems == null || cachedItems.size() < 1)
				cachedItems = new ArrayList<SavedSearchCriteria>();
		} catch (SQLException se) {
			Logger.e(LOG_TAG,Log.getStackTraceString(se));	
			//We don't want to interrupt the main flow with errors,
			//so if its in the catch, we log it and move along.
			cachedItems = new ArrayList<SavedSearchCriteria>();
		} 
		
		return cachedItems;
	}
	
	public List<SavedSearchCriteria> getAll(long ts)throws FaultException {
		List<SavedSearchCriteria> cachedItems = getCachedSavedSearches();
		List<Integer> cachedIds = new ArrayList<Integer>(5);
		
		for(Iterator<SavedSearchCriteria> iterator = cachedItems.iterator(); iterator.hasNext();) {
			SavedSearchCriteria data = iterator.next();
			cachedIds.add(data.getId());
		}
		ObservableData<JobSearchAgentData, Integer> deltas;
		
		DeltaProvider agentProvider = new DeltaProvider(); 
		deltas = agentProvider.getDeltas(JobSearchAgentData.class, Integer.class, RestServiceFactory.createPath("seeker/mobile/me/agents/deltas?since=%d", ts), cachedIds);		
		if (deltas != null){
			boolean updatedDataExists = (deltas.updatedItems != null && deltas.updatedItems.size() > 0);
			if (updatedDataExists){
				for(Iterator<JobSearchAgentData> iterator = deltas.updatedItems.iterator(); iterator.hasNext();) {
					JobSearchAgentData item = iterator.next();
					// When a cached row exists, the new record takes the cached filters id, new
					// jobs count and last executed time, so a sync does not reset them; a missing
					// filters object is replaced by an empty one first.
					SavedSearchCriteria cached = mProvider.queryForId(item.getId());
					SavedSearchCriteria changed = new SavedSearchCriteria(item); 
					if (cached != null){
						if (changed.getFilters() == null)
							changed.setFilters(new Filters());
						if (cached.getFilters() != null)
							changed.getFilters().setId(cached.getFilters().getId());
						changed.setNewJobsCount(cached.getNewJobsCount());
						changed.setLastExecuted(cached.getLastExecuted());
					}
					mProvider.createOrUpdate(changed);
				}
			}
			
			boolean deletedDataExists = (deltas.deletedItems != null && deltas.deletedItems.size() > 0);
			if (deletedDataExists){
				for(Iterator<Integer> iterator = deltas.deletedItems.iterator(); iterator.hasNext();) {
					Integer deletedId = iterator.next();
					mProvider.deleteById(deletedId);					
				}
			}
			// Skipped when deltas is null, so the pre-sync list is returned.
			cachedItems = getCachedSavedSearches();
		}		
		return cachedItems;
	}
	
	/**
	 * Ids below 1 and ids with no cached row are ignored; the time is stored in whole seconds,
	 * e.g. 5,250 ms becomes 5.
	 */
	public void updateLastExecuted(int agentId){
		if (agentId < 1)
			return;

		SavedSearchCriteria agent = mProvider.queryForId(agentId);
		if(agent != null){
			agent.setLastExecuted(new Date().getTime()/1000);
			updateCache(agent);
		}
	}
	
	public void updateCache(SavedSearchCriteria savedSearchCriteria) {
		mProvider.update(savedSearchCriteria);
	}

	/**
	 * Returns the id, or 0 when the criteria are null, the name is null or empty, or the call
	 * faults.
	 */
	public int update(SavedSearchCriteria agentCriteria) {
		
		if (agentCriteria == null)
			return 0;
		
		if (agentCriteria.getName() == null || agentCriteria.getName().equals(""))
			return 0;
		
		int id = 0;
		
		try {
			SavedSearchProvider dataProvider = new SavedSearchProvider();
			JobSearchAgentData data = JobSearchAgentData.create(agentCriteria);
			
			// An id below 1 means a new search and the server's new id is used; otherwise the
			// existing id is kept only if the update succeeds, so a failed update gives 0.
			if (agentCriteria.getId() < 1){
				id = dataProvider.createSaveSearch(data);
			}else{
				boolean success = dataProvider.updateSavedSearch(data);
				if (success)
					id = agentCriteria.getId();
			}			
			
			// A nonpositive id is returned as it is, before any local write.
			if (id <= 0)
				return id;
			
		} catch (FaultException e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
			return 0;
		}
		
		// Only after a server success is the local row written, with the server id, modified time
		// now and last executed now in seconds.
		agentCriteria.setId(id);
		agentCriteria.setDateModified(new Date());
		agentCriteria.setLastExecuted(new Date().getTime()/1000);
		mProvider.createOrUpdate(agentCriteria);
		
		return id;
	}
	
	/**
	 * Ids below 1 return false with no call; the row leaves the cache only after the server
	 * reports success.
	 */
	public boolean delete(int agentId) {
		
		boolean success = false;
		if (agentId < 1)
			return success;
		
		try {
			SavedSearchProvider provider = new SavedSearchProvider();
			success =provider.deleteSavedSearch(agentId);
		} catch (FaultException e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
			return success;
		}
		
		if (success){
			mProvider.deleteById(agentId);
		}
		
		return success;
		
	}
	
	/**
	 * An SQL error is logged only, not rethrown.
	 */
	public void deleteCachedSavedSearches() {
		try {
			CacheManager.getDatabaseHelper().ClearTable(SavedSearchCriteria.class);
		} catch (SQLException se) {
			Logger.e(LOG_TAG,Log.getStackTraceString(se));
		}
	}
}
