/*
 * Keeps a local table of saved jobs, keyed by integer job id, in step with the server, and
 * forwards saves and deletes to SavedJobProvider. getAll sends the cached ids and a timestamp to
 * the delta endpoint, upserts updated jobs, removes deleted ids and rereads the table newest
 * first. Deletes reach the cache only after the server confirms them.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dormelor.data.CacheManager;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.ObservableData;
import com.zenderex.core.Models.SavedJob;
import com.zenderex.core.Providers.DeltaProvider;
import com.zenderex.core.Providers.SavedJobProvider;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SavedJobsService {
	private final String LOG_TAG = "SavedJobsService";
	RuntimeExceptionDao<SavedJob, Integer> mCacheProvider = null;
	
	public SavedJobsService() {
		mCacheProvider = CacheManager.getDatabaseHelper().getRuntimeExceptionDao(SavedJob.class);
	}
	
	/**
	 * Newest dateCreated first; an empty result or an SQL error gives an empty list, never null.
	 */
	public List<SavedJob> getCachedSavedJobs(){
		List<SavedJob> cachedJobs = null;
		try {			
			cachedJobs = mCacheProvider.queryBuilder().orderBy("dateCreated", false).query();
			if (cachedJobs == null || cachedJobs.size() < 1)
				cachedJobs = new ArrayList<SavedJob>();
		} catch (SQLException se) {
			Logger.e(LOG_TAG,Log.getStackTraceString(se));	
			//We don't want to interrupt the main flow with errors,
			//so if its in the catch, we log it and move along.
			cachedJobs = new ArrayList<SavedJob>();
		} 
		return cachedJobs;
	}
	
	/**
	 * ts fills the since parameter of the delta path. When deltas is null the list read before the
	 * call is returned unchanged.
	 */
	public List<SavedJob> getAll(long ts) throws FaultException{
		
		List<SavedJob> cachedJobs = getCachedSavedJobs();
		
		List<Integer> cachedIds = new ArrayList<Integer>();
		
		for(Iterator<SavedJob> iterator = cachedJobs.iterator(); iterator.hasNext();) {
			SavedJob data = iterator.next();
			cachedIds.add(data.jobId);
		}
		ObservableData<SavedJob, Integer> deltas;
		
		DeltaProvider cacheProvider = new DeltaProvider(); 
		deltas = cacheProvider.getDeltas(SavedJob.class, Integer.class, RestServiceFactory.createPath("seeker/mobile/me/jobs/deltas?since=%d", ts), cachedIds);
		
		if (deltas != null){
			boolean updatedDataExists = (deltas.updatedItems != null && deltas.updatedItems.size() > 0);
			if (updatedDataExists){
				for(Iterator<SavedJob> iterator = deltas.updatedItems.iterator(); iterator.hasNext();) {
					SavedJob job2 = iterator.next();
					mCacheProvider.createOrUpdate(job2);
				}
			}
			
			boolean deletedDataExists = (deltas.deletedItems != null && deltas.deletedItems.size() > 0);
			if (deletedDataExists){
				for(Iterator<Integer> iterator = deltas.deletedItems.iterator(); iterator.hasNext();) {
					Integer deletedId = iterator.next();
					mCacheProvider.deleteById(deletedId);					
				}
			}
			cachedJobs = getCachedSavedJobs();
		}		
		return cachedJobs;
	}

	/**
	 * Ids below 1 return false without a server call; a FaultException also returns false and
	 * leaves the cache as it was.
	 */
	public boolean delete(int jobId) {
		boolean success = false;
		if (jobId < 1)
			return success;
		
		try {
			SavedJobProvider jobProvider = new SavedJobProvider();
			success =jobProvider.deleteSavedJob(jobId);
		} catch (FaultException e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
			return success;
		}
		
		if (success){
			mCacheProvider.deleteById(jobId);
		}
		
		return success;
	}
	
	/**
	 * Tries every id even after a failure and returns true only if all succeed; an empty array
	 * returns true.
	 */
	public boolean delete(int[] jobIds) {
		boolean success = true;
		for (int jobId : jobIds){
			boolean result = delete(jobId);
			if (!result)
				success = false;			
		}
		return success;		
	}

	/**
	 * Returns the provider's id, or -1 if the call faults; the cache is not touched here.
	 */
	public int save(int jobId) {
		int newSearchId;
		SavedJobProvider provider = new SavedJobProvider();
		try {
			newSearchId = provider.createSavedJob(jobId);
		} catch (FaultException e) {
			newSearchId = -1;
			Logger.e(LOG_TAG,Log.getStackTraceString(e));		
		}		
		
		return newSearchId;
	}
	
	/**
	 * Unlike the other cache clears, an SQL error here is logged and rethrown as a FaultException.
	 */
	public void deleteAll() throws FaultException  {
		try {
			CacheManager.getDatabaseHelper().ClearTable(SavedJob.class);
		} catch (SQLException se) {
			Logger.e(LOG_TAG,Log.getStackTraceString(se));
			throw new FaultException(se);
		}
	}
}
