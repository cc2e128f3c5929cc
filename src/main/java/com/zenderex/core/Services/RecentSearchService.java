/*
 * Keeps the user's recent job searches in a local ORMLite table and sends deletions to the server.
 * The DAO is taken once in the constructor and shared by every method. Query-builder calls still
 * declare SQLException, hence the local catches. Saving goes from addOrUpdateRecentSearch, which
 * wraps a JobSearchCriteria with a search id, to updateRecentSearch, which stamps the time and
 * then either updates an equal stored row or replaces the table contents.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;
import com.dormelor.data.CacheManager;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Framework.NotificationContext;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.RecentSearchCriteria;
import com.zenderex.core.Webservices.DeleteRecentJobSearchesRequest;
import com.zenderex.core.Webservices.FaultException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Recent Search Service class
 */
public class RecentSearchService
{
	
	// Fields
	RuntimeExceptionDao<RecentSearchCriteria, Integer> mProvider = null;
	private static final String LOG_TAG = "RecentSearchService";
	
	
	// Constructor
	public RecentSearchService()
	{	
		mProvider = CacheManager.getDatabaseHelper().getRuntimeExceptionDao(RecentSearchCriteria.class);
	}
	
	
	// Get Recent Search
	public RecentSearchCriteria getRecentSearch(int searchId)
	{
		RecentSearchCriteria criteria = null;
		
		try
		{
			if(searchId < 1) return null;
			
			// Matches the stored server search id column, not the local row id, and returns only
			// the first matching row.
			Where<RecentSearchCriteria, Integer> whereId = mProvider.queryBuilder().where().eq("monsterSearchId", searchId);
			criteria = whereId.queryForFirst();
			
			return criteria;
		}
		catch(SQLException e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString (e));
			return null;
		}
	}
	
	
	// Has Recent Search
	public boolean hasRecentSearch()
	{	
		List<RecentSearchCriteria> recentSearchlist = getRecentSearches();
		if(recentSearchlist == null || recentSearchlist.size() < 1) return false;
		
		return true;
	}
	
	
	// Get Recent Searches
	public List<RecentSearchCriteria> getRecentSearches()
	{
		List<RecentSearchCriteria> list = null;
		
		list = mProvider.queryForAll();
		
		// Null and empty reads both become a new empty list, so callers can check the size without
		// a null test.
		if (list == null || list.size() < 1) {
			list = new ArrayList<RecentSearchCriteria>();  
        } 
		
        return list;
	}
	
	public RecentSearchCriteria getLastRecentSearch(){
		List<RecentSearchCriteria> list = getRecentSearches();
		
		// Returns the first row in queryForAll order, or null when the table is empty.
		if(list.size() < 1) return null;
		
		return list.get(0);
	}
	
	
	// Add/Update Recent Search
	public void addOrUpdateRecentSearch(JobSearchCriteria jobSearch)
	{
		addOrUpdateRecentSearch(0, jobSearch);
	}
	
	// Update Job Count
	public void updateJobsCount(RecentSearchCriteria item){
		if(item != null){
			mProvider.update(item);
		}
	}
	
	// Removes agent id
	public void resetAgentId(int agentId){
		try {
			 // Only the first row with this agent id is reset to 0. Query errors are logged and
			 // swallowed.
			 Where<RecentSearchCriteria, Integer> whereId = mProvider.queryBuilder().where().eq("agentId", agentId);
		     RecentSearchCriteria criteria = whereId.queryForFirst();
		     
		     if(criteria != null){
		    	 criteria.setAgentId(0);
		    	 
		    	mProvider.update(criteria);
		     }
     
		} catch (SQLException e) {
			Logger.e(LOG_TAG, Log.getStackTraceString (e));
		}
	}
	
	// Add/Update Recent Search
	public void addOrUpdateRecentSearch(int searchId, JobSearchCriteria jobSearch)
	{	
		RecentSearchCriteria criteria = new RecentSearchCriteria(jobSearch);
		
		criteria.setMonsterSearchId(searchId);
		
		updateRecentSearch(criteria);
	}
	
	
	// Update Recent Search
	public void updateRecentSearch(RecentSearchCriteria criteria)
	{
		// Stores the run time in whole seconds: 90,500 ms becomes 90.
		criteria.setLastExecuted(new Date().getTime() / 1000);

		List<RecentSearchCriteria> list = getRecentSearches();
		if(list == null || list.size() < 1)
		{
			mProvider.create(criteria);
			return;
		}
		
		for(RecentSearchCriteria c : list)
		{
			// Relies on RecentSearchCriteria.equals. The new object takes the stored row's id, so
			// update overwrites that row instead of adding one.
			if(c.equals(criteria))
			{
				criteria.setId(c.getId());
				mProvider.update(criteria);
				return;
			}
		}
		
		try {
			// When no stored row is equal, the table is emptied first, so afterwards it holds only
			// this search. A database error here ends the method without logging.
			CacheManager.getDatabaseHelper().ClearTable(RecentSearchCriteria.class);
			mProvider.create(criteria);
			
		} catch (SQLException e) {
			return;
		}
	}
	
	
	// Clear Recent Search
	public void clearRecentSearch(NotificationContext notificationContext) throws FaultException
	{
		try 
		{
			// The local table is emptied before the request, which sends id 0 with the delete-all
			// flag set.
			CacheManager.getDatabaseHelper().ClearTable(RecentSearchCriteria.class);
			
			DeleteRecentJobSearchesRequest request = new DeleteRecentJobSearchesRequest();
			request.DeleteRecentSearch(notificationContext.getRegistrationKey(), 0, true, notificationContext.getDeviceTypeId(), notificationContext.getApplicationId());
		} 
		catch (SQLException se) 
		{
			Logger.e(LOG_TAG, Log.getStackTraceString (se));
			throw new FaultException(se);
		}
	}
	
	
	// Delete Recent Search
	public void deleteRecentSearch(RecentSearchCriteria recentSearch, boolean shouldDeleteAll, NotificationContext notificationContext) throws FaultException
	{
		try
		{
			// The row is deleted locally before the request, so a failed request still leaves it
			// removed locally. Any exception from either step is rethrown as a FaultException.
			mProvider.delete(recentSearch);
			
			DeleteRecentJobSearchesRequest request = new DeleteRecentJobSearchesRequest();
			request.DeleteRecentSearch(notificationContext.getRegistrationKey(), recentSearch.getId(), shouldDeleteAll, notificationContext.getDeviceTypeId(), notificationContext.getApplicationId());
		}
		catch(Exception e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString (e));
			throw new FaultException(e);
		}
	}
}
