/*
 * Wraps the job provider calls for applying to jobs and fetching job data, and keeps a local
 * ORMLite table of Job rows as a cache. getJobDetail goes through BuildJobFromCache, which first
 * purges rows cached more than 120 minutes ago, then looks in the cache, and only on a miss
 * fetches the header remotely, merges it with the caller's BaseJob and stores it. Every write goes
 * through updateJobCache, which stamps dateCached, so a read through getCachedJob also restarts a
 * row's retention window. Most public methods catch exceptions, log them and return null, false or
 * an empty string instead of throwing.
 */
package com.dormelor.core.Services;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.BaseJob;
import com.dormelor.android.core.Models.Job;
import com.dormelor.core.DTOs.ApplyRequestData;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.ApplyResponse;
import com.dormelor.core.Entities.LiteRegData;
import com.dormelor.core.Providers.JobApplyProvider;
import com.dormelor.core.Providers.JobsProvider;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Log.Logger;

import java.util.Calendar;

/**
 * Service class that allows applying to and retrieving job details.
 */
public class JobService extends BaseService {

    /**
     * Runtime DAO over the Job table; it turns SQL errors into unchecked exceptions, which is why
     * callers guard it with catch blocks on plain Exception.
     */
    private RuntimeExceptionDao<Job, Object> mCacheProvider = null;

    public JobService()
    {
        super();
        mLogCategory = "JV";

        mCacheProvider = DbStorage.getInstance().getRuntimeExceptionDao(Job.class);
    }

    /**
     * Submits a user's profile for consideration to a job.
     */

    public ApplyResponse applyJob(Object jobId, ApplyRequestData request)
    {
        ApplyResponse response = null;  // Default to null (application failure) in case of exceptions

        try
        {
            JobApplyProvider provider = new JobApplyProvider();
            // The jobId is handed to the provider unchanged, and whatever response it builds is
            // returned as is.
            response = provider.processApply(jobId, request);
        }
        catch (Exception e)
        {
            logException(e);
        }

        return response;
    }

    /**
     * Submits a user's profile for consideration to a job.
     */
    public ApplyResponse applyCAOJob(Job job)
    {
        ApplyResponse response =
                new ApplyResponse(ResponseType.Failure, "invalid argument");  // Default to a failure response in case of exceptions

        try
        {
            // A null job or an id below 1 leaves the preset "invalid argument" failure in place.
            if ((job != null)
                    && (job.getId() >= 1))
            {
                // Only jobs whose apply methods include CAO or OffSite are submitted; any other
                // job also returns the default failure response.
                if (job.getApplyMethodSet().contains(ApplyMethods.CAO)
                        || job.getApplyMethodSet().contains(ApplyMethods.OffSite))
                {
                    JobApplyProvider provider = new JobApplyProvider();
                    // An empty ApplyRequestData is sent, so no profile fields go with this
                    // application.
                    response = provider.processApply(job.getId(), new ApplyRequestData());
                }
            }
        }
        catch (Exception e)
        {
            logException("JA", e);
        }

        return response;
    }

    /**
     * Attempts to perform a Lite Registration with the parameters provided.
     */
    public boolean liteReg(LiteRegData liteReg)
    {
        boolean response = false;  // Default to false (failure) in case of exceptions

        // Both the job id and the email must be non-empty, otherwise the provider is never called
        // and false is returned.
        if ((liteReg != null)
                && (liteReg.getJobId().length() >= 1)
                && (liteReg.getEmail().length() >= 1))
        {
            try
            {
                JobApplyProvider provider = new JobApplyProvider();
                response = provider.liteReg(liteReg);
            }
            catch (Exception e)
            {
                logException("JA", e);
            }
        }

        return response;
    }

    /**
     * Removes cached jobs which are older than the specified number of days.
     */
    public void deleteOldJob(int daysOld) {
        try
        {
            final Calendar _calendar = Calendar.getInstance();
            // Moves the calendar back by daysOld days; for example, daysOld 30 puts the cutoff 30
            // days before now, and every cached job with datePosted at or before that instant is
            // deleted, while daysOld 0 removes all jobs posted up to now.
            _calendar.add(Calendar.DATE, daysOld * -1);

            DeleteBuilder<Job, Object> db = mCacheProvider.deleteBuilder();
            db.where().le("datePosted", _calendar.getTime());
            mCacheProvider.delete(db.prepare());
        }
        catch (Exception e)
        {
            logException(e);
        }

    }

    /**
     * Removes cached jobs that were cached longer ago than the specified number of minutes.
     * It will not function as a complete clear.
     */
    private void optimizeCache(int retainMinutes)
    {
        try
        {
            final Calendar _calendar = Calendar.getInstance();
            // For example, retainMinutes 120 puts the cutoff two hours ago; rows whose dateCached
            // is at or before it go, and newer rows stay, which is why this never empties the
            // table.
            _calendar.add(Calendar.MINUTE, retainMinutes * -1);

            DeleteBuilder<Job, Object> db = mCacheProvider.deleteBuilder();
            db.where().le("dateCached", _calendar.getTime());
            mCacheProvider.delete(db.prepare());
        }
        catch (Exception e)
        {
            logException(e);
        }

    }


    /**
     * Finds one cached job, re-saves a hit through updateJobCache so its dateCached is refreshed
     * and it outlives the next optimizeCache purge, and returns null for a null id, no match or a
     * query error.
     */
    public Job getCachedJob(Object jobId)
    {
        Job job = null;

        if (jobId != null)
        {
            QueryBuilder<Job, Object> jb = mCacheProvider.queryBuilder();
            try
            {
                // Any value whose string form parses as an int is matched on the "id" column; for
                // example, "12345" or 12345 matches id, while "abc-1" is matched on "postingid".
                if (isInteger(jobId)) jb.where().eq("id", jobId);
                else jb.where().eq("postingid", jobId);

                job = mCacheProvider.queryForFirst(jb.prepare());

                if(job != null)
                {
                    updateJobCache(job);
                }
                else
                {
                    job = null;
                }
            }
            catch (Exception e)
            {
                logException(e);

                job = null;
            }
        }

        return job;
    }

    /**
     * Retrieve the details of a specified job.
     */
    public Job getJobDetail(BaseJob jobHeader, int position, boolean delayTracking)
    {
        Job job = null;

        // A header without a new id returns null without touching the cache or the network.
        if ((jobHeader != null)
                && (jobHeader.getNewId() != null))
        {
            try
            {
                job = BuildJobFromCache(jobHeader, position, delayTracking);
            }
            catch (Exception e)
            {
                logException(e);

                job = null;
            }
        }

        return job;
    }

    /**
     * Retrieve the job posting body of the specified job.
     */
    public String getJobBody(Object id, boolean stripHTML) throws FaultException
    {
        String response = "";

        try
        {
            JobsProvider js = new JobsProvider();

            response = js.getJobBody(id, stripHTML);

            // A null or empty body returns "" and leaves the cache untouched.
            if((response == null) || response.isEmpty())
            {
                return "";
            }

        }
        catch (Exception e)
        {
            logException(e);

            return "";
        }

        // The body is stored as the description only on a job that is already cached; a job not
        // yet cached is not created here.
        Job job = getCachedJob(id);

        if(job != null)
        {
            job.setJobDescription(response);
            updateJobCache(job);
        }

        return response;
    }

    /**
     * Lets the Job recompute its own application fields, then persists it with a fresh dateCached;
     * jobObj must not be null.
     */
    public void updateApplicationInformation(Job jobObj)
    {
        jobObj.updateApplicationInformation();
        updateJobCache(jobObj);
    }

    public void deleteCachedJobs() {
        try
        {
            Logger.i(LOG_TAG, "Clearing job cache");

            // Empties the whole Job table, unlike the date-based deletes, which keep newer rows.
            DbStorage.getInstance().clearTable(Job.class);
        }
        catch (Exception e)
        {
            logException(e);
        }
    }

    /**
     * Returns the cached job when present, otherwise the remote header merged with sourceJob and
     * saved; a failed fetch gives null.
     */
    private Job BuildJobFromCache(BaseJob sourceJob, int position, boolean delayTracking) throws Exception
    {
        //Flush old stale cache
        optimizeCache(120);

        // The key is getNewId, which getCachedJob matches by id when it parses as an integer, and
        // by postingid otherwise.
        final Job cachedJob = getCachedJob(sourceJob.getNewId());
        if (cachedJob == null) {
            JobsProvider js = new JobsProvider();
            // position, postingId and delayTracking reach the provider only on a cache miss; a
            // cache hit skips this call entirely.
            Job wsJob = js.getJobHeader(sourceJob.getNewId(), position, sourceJob.getPostingId(), delayTracking);
            if(wsJob == null)
            {
                // A missing header is logged like an exception but reported to the caller as null
                // rather than thrown.
                logException(new Exception("Unable to retrieve job details for " + sourceJob.getNewId()));
                return null;
            }
            // The merged job, not the raw provider result, is what gets cached and returned.
            wsJob = combineJobInfo(sourceJob,wsJob);

            updateJobCache(wsJob);

            return wsJob;
        }

        return cachedJob;
    }

    private Job combineJobInfo(BaseJob smallJob, Job jobDetails)
    {
        // Starts from the caller's BaseJob fields and lets mergeJobDetails apply the fetched
        // details over them.
        Job result = new Job(smallJob);
        result.mergeJobDetails(jobDetails);
        return result;
    }

    public void updateJobCache(Job jobObj) {
        final Calendar _calendar = Calendar.getInstance();
        // optimizeCache compares against dateCached, so every save restarts the 120-minute window
        // that BuildJobFromCache enforces.
        jobObj.setDateCached(_calendar.getTime());
        // Inserts a new row or overwrites the existing row with the same id.
        mCacheProvider.createOrUpdate(jobObj);
    }

    private boolean isInteger(Object value)
    {
        boolean response = false;

        try
        {
            // String.valueOf accepts any object; for example, Integer 42 becomes "42" and passes,
            // while "42a" or a number beyond int range throws NumberFormatException and gives
            // false.
            Integer.parseInt(String.valueOf(value));

            response = true;
        }
        catch (NumberFormatException e)
        {
        }

        return response;
    }
}
