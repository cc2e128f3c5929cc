/*
 * Keeps a local database cache of job applications in step with the server. getAll reads the cache
 * and asks DeltaProvider for changes over the last 90 days since a given time. It then writes the
 * updated and deleted items into the cache and reads it again, and getRecentApplyHistory takes the
 * first row of that result. Other methods add a local entry from a Job, delete an entry on the
 * server and then locally, or empty the table. Errors are logged under the AH category rather than
 * thrown.
 */
package com.dormelor.core.Services;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.Mappers.JobToApplyHistoryMapper;
import com.dormelor.core.Providers.ApplyHistoryProvider;
import com.dormelor.core.Providers.DeltaProvider;

import java.util.ArrayList;
import java.util.List;

public class ApplyHistoryService extends BaseService {
	
	private final int APPLY_HISTORY_FOR_LAST_X_DAYS = 90;
	private RuntimeExceptionDao<ApplyHistory, Integer> mCacheProvider = null;
	private JobToApplyHistoryMapper mJobToApplyHistoryMapper;
	
	public ApplyHistoryService() {
		mLogCategory = "AH";
		mCacheProvider = DbStorage.getInstance().getRuntimeExceptionDao(ApplyHistory.class);
		mJobToApplyHistoryMapper = new JobToApplyHistoryMapper();
	}
	
	public ApplyHistory getRecentApplyHistory(long since) {
		 ApplyHistory outcome = null;
        try {
            List<ApplyHistory> appliedJobs = getAll(since);

            // The first element is the most recent by appliedDate, since the cache is read in
            // descending order; the result is null when the list is empty or getAll failed.
            if (appliedJobs != null && appliedJobs.size() >= 1) {
                outcome = appliedJobs.get(0);
            }

        } catch (Exception ex) {
            logException(ex);
        }

        return outcome;
	}

	public List<ApplyHistory> getCachedApplyHistory() {
		List<ApplyHistory> outcome = null;

        try {
            // Rows come newest first by appliedDate; an empty table or a query error yields an
            // empty list, never null.
            outcome = mCacheProvider.queryBuilder().orderBy("appliedDate", false).query();

            if (outcome == null || (outcome != null && outcome.size() < 1)) {
                outcome = new ArrayList<ApplyHistory>();
            }
        } catch (Exception ex) {
            logException(ex);
            outcome = new ArrayList<ApplyHistory>();
        }
        return outcome;
	}
	
	public List<ApplyHistory> getAll(long since) {
		List<ApplyHistory> outcome = null;

        try {
        	outcome = getCachedApplyHistory();
            List<Integer> jobIdsToCheck = new ArrayList<Integer>();
            			
			for(ApplyHistory compareData : outcome) {
				// Only cached entries with a job id of 1 or more that were not converted from a
				// job are passed to getDeltas as ids to check.
				if(compareData.getJobId() >= 1 && !compareData.isConvertedFromJob()) {
					jobIdsToCheck.add(compareData.getJobId());
				}
			}

            DeltaProvider provider = new DeltaProvider();
            // For since 1000 the path becomes me/applications/deltas?tm=90&since=1000.
            String requestUrl = RestServiceFactory.createPath("me/applications/deltas?tm=%d&since=%d", APPLY_HISTORY_FOR_LAST_X_DAYS, since);
            ObservableData<ApplyHistory, Integer> data = provider.getDeltas(ApplyHistory.class, Integer.class, requestUrl, jobIdsToCheck);

            if (data != null) {
            	if(data.updatedItems != null && data.updatedItems.size() > 0) {
            		for(ApplyHistory updatedOrAddedData : data.updatedItems){
            			QueryBuilder<ApplyHistory, Integer> queryBuilder = mCacheProvider.queryBuilder();
            			
            			// Entries without a job id cannot be matched by jobId, so they are
            			// upserted by their own key.
            			if(updatedOrAddedData.getJobId() < 1) {
            				mCacheProvider.createOrUpdate(updatedOrAddedData);
            				continue;
            			}
            			
            			queryBuilder.where().eq("jobId", updatedOrAddedData.getJobId());            			
            			ApplyHistory existingApply = mCacheProvider.queryForFirst(queryBuilder.prepare());
            			
            			// An entry already cached for the same job is updated; otherwise the entry
            			// is created or updated.
            			if(existingApply != null) {
            				updatedOrAddedData.setJobId(existingApply.getJobId());
            				mCacheProvider.update(updatedOrAddedData);
            			}
            			else {
            				mCacheProvider.createOrUpdate(updatedOrAddedData);
            			}
            		}
            	}
            	
            	if(data.deletedItems != null && data.deletedItems.size() > 0) {
            		for(int deletedDataId : data.deletedItems) {
            			// Deleted items are ids of cached rows and are removed by primary key.
            			mCacheProvider.deleteById(deletedDataId);
            		}
            	}

            	// A null delta result skips this and leaves the list read at the start; any
            	// exception returns null instead.
            	outcome = getCachedApplyHistory();
            }
        } catch (Exception ex) {
            logException(ex);
            outcome = null;
        }
        return outcome;
	}

	public void addToCache(Job job, String resumeValue, int coverLetter, String thankyouNote){
		ApplyHistory history = mJobToApplyHistoryMapper.Map(job, resumeValue, coverLetter, thankyouNote);
		mCacheProvider.createOrUpdate(history);
	}
	
	/**
	 * Ids below 1 return false without any call. The server delete runs first, and the cached row
	 * is removed only when it reports success, so a failed or throwing call leaves the cache
	 * untouched.
	 */
	public boolean delete(int itemId) {
		boolean success = false;
		
		if(itemId >= 1) {
			try {
				ApplyHistoryProvider applyHistoryProvider = new ApplyHistoryProvider();
				 success = applyHistoryProvider.deleteApplyHistory(itemId);
				
				 if (!success){
					 return success;
				 }
			} catch (Exception ex) {
				logException(ex);
				return success;
			}
				 
			mCacheProvider.deleteById(itemId);
		}
		
		return success;
	}
		
	public void deleteCachedApplyHistory() {
        try {
        	// Clears the whole ApplyHistory table; errors are only logged.
        	DbStorage.getInstance().clearTable(ApplyHistory.class);
        } catch (Exception ex) {
            logException(ex);
        }
    }
	
}
