/*
 * Handles job applications and keeps a local ORMLite cache of job details. getJobDetail first
 * evicts rows not cached within the last 60 minutes, then serves a job from the cache by numeric
 * id or posting id. Otherwise it fetches the header from JobsProvider, merges it into a Job built
 * from the BaseJob, and stores it. Every insert or update goes through updateJobCache, which
 * stamps dateCached, the column the eviction reads. Apply and lite-registration calls are
 * forwarded to JobApplyProvider.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.dormelor.data.CacheManager;
import com.zenderex.core.DTOs.ApplyRequestData;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.BaseJob;
import com.zenderex.core.Models.Job;
import com.zenderex.core.Models.LiteRegData;
import com.zenderex.core.Providers.JobApplyProvider;
import com.zenderex.core.Providers.JobsProvider;
import com.zenderex.core.Utility.Enum.ApplyType;
import com.zenderex.core.Webservices.FaultException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JobService {
    private final static String LOG_TAG = "JobService";

    private RuntimeExceptionDao<Job, Object> mCacheProvider = null;

    public JobService() {
        mCacheProvider = CacheManager.getDatabaseHelper().getRuntimeExceptionDao(Job.class);
    }

    public String applyJob(Object jobId, ApplyRequestData applyRequestData) {
        JobApplyProvider jobApplyProvider = new JobApplyProvider();
        return jobApplyProvider.processApply(jobId, applyRequestData);
    }

    public String applyCAOJob(Job job) {
        // Only a CAO job with a positive id is applied here, with an empty ApplyRequestData.
        // Otherwise the text "invalid argument" is returned in place of a provider reply.
        if(job == null || job.getId() < 1 || !job.getApplyType().equals(ApplyType.CAO)) {
            return "invalid argument";
        }

        ApplyRequestData applyRequestData = new ApplyRequestData();
        JobApplyProvider jobApplyProvider = new JobApplyProvider();
        return jobApplyProvider.processApply(job.getId(), applyRequestData);
    }

    public boolean liteReg(LiteRegData liteRegData) {
        boolean isLiteReg = false;
        // Returns false without a network call when the data is missing, the job id is not
        // positive, or the email is empty.
        if(liteRegData == null || liteRegData.getJobId() < 1 || liteRegData.getEmail().length() < 1) {
            return isLiteReg;
        }

        JobApplyProvider jobApplyProvider = new JobApplyProvider();
        isLiteReg = jobApplyProvider.liteReg(liteRegData);

        return isLiteReg;
    }

    /**
     * Deletes cached jobs which were posted more than the given number of days ago.
     * @param deleteJobsOlderThanXDays
     */
    public void deleteOldJob(int deleteJobsOlderThanXDays) {
        try {
            Calendar epoch = Calendar.getInstance();
            // Example: with 30, rows posted at or before this same moment 30 days ago are deleted,
            // since le is inclusive.
            epoch.add(Calendar.DAY_OF_MONTH, -deleteJobsOlderThanXDays);

            DeleteBuilder<Job, Object> deleteBuilder = mCacheProvider.deleteBuilder();
            deleteBuilder.where().le("datePosted", epoch.getTime());

            mCacheProvider.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }
    /*
     * Deletes cached jobs which were not accessed from the app during
     * the given number of minutes
     */
    private void optimizeCache(int constTime) {
        try {

            Calendar epoch = Calendar.getInstance();

            // Subtract as Min
            epoch.add(Calendar.MINUTE, -constTime);

            DeleteBuilder<Job, Object> deleteBuilder = mCacheProvider.deleteBuilder();
            // With 60, rows whose dateCached is at or before one hour ago are deleted. Each cache
            // hit refreshes dateCached, so jobs read within the hour survive.
            deleteBuilder.where().le("dateCached", epoch.getTime());

            mCacheProvider.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    public Job getCachedJob(Object jobId) {
        if(jobId == null) {
            return null;
        }

        List<Job> jobs = new ArrayList<Job>();
        try {

            PreparedQuery<Job> preparedQuery;
            // Ids whose text parses as an int match the id column. Anything else, such as a
            // posting string, is matched against postingid.
            if(isInteger(jobId)) {
                preparedQuery = mCacheProvider.queryBuilder().where().eq("id", jobId).prepare();
            } else {
                preparedQuery = mCacheProvider.queryBuilder().where().eq("postingid", jobId).prepare();
            }

            jobs = mCacheProvider.query(preparedQuery);
            // Only the first match is used. It is written back to refresh its dateCached, while a
            // miss returns null.
            if(jobs.size() < 1) {
                return null;
            } else {
                // Update Job in cache
                updateJobCache(jobs.get(0));
            }
        } catch(SQLException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            // Query errors are logged and treated as a cache miss.
            return null;
        }

        return jobs.get(0);
    }

    public Job getJobDetail(BaseJob baseJob, int pageNumber) throws FaultException {
        Job job = null;
        Job jobDetails = null;

        if(baseJob == null || baseJob.getNewId() == null) {
            return job;
        }

        // Eviction runs before the lookup, so a job cached more than 60 minutes ago is fetched
        // again from the server.
        optimizeCache(60);

        job = getCachedJob(baseJob.getNewId());


        if(job == null) {
            JobsProvider jobsProvider = new JobsProvider();
            // A FaultException from the header fetch propagates. A null header is only logged, and
            // null is returned.
            jobDetails = jobsProvider.getJobHeader(baseJob.getNewId(), pageNumber, baseJob.getPostingId());
            if(jobDetails == null) {
                Logger.e(LOG_TAG, "Unable to retrieve job details for " + baseJob.getNewId());
            } else {
                // The new Job starts from the fields of baseJob and takes the fetched details on
                // top before it is cached.
                job = new Job(baseJob);

                job.mergeJobDetails(jobDetails);

                updateJobCache(job);
            }
        }

        return job;
    }

    public String getJobBody(Object jobId, boolean stripHtml) throws FaultException {
        String jobBody = null;

        JobsProvider jobsProvider = new JobsProvider();
        jobBody = jobsProvider.getJobBody(jobId, stripHtml);

        // A null body becomes an empty string. A non-null body is also saved onto the cached job,
        // but only if that job is already cached.
        if(jobBody == null) {
            jobBody = "";
        } else {
            Job job = getCachedJob(jobId);
            if(job != null) {
                job.setJobDescription(jobBody);
                updateJobCache(job);
            }
        }

        return jobBody;
    }

    public void updateApplicationInformation(Job job) {
        // The job is changed first, then persisted with a fresh dateCached.
        job.updateApplicationInformation();
        updateJobCache(job);
    }

    public static void deleteCachedJobs() {
        try {
            Logger.i(LOG_TAG, "Clearing job cache");
            // Clears every cached job. Being static, it needs no instance or DAO.
            CacheManager.getDatabaseHelper().ClearTable(Job.class);
        } catch(SQLException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    public void updateJobCache(Job job) {
        // Update Latest copy
        // Set date cache for later used.
        job.setDateCached(Calendar.getInstance().getTime());
        // createOrUpdate inserts when no row has this job's id and updates otherwise, so caching a
        // job again replaces its row instead of duplicating it.
        mCacheProvider.createOrUpdate(job);
    }

    private boolean isInteger(Object job) {
        try {
            // The same int-parse test decides between the id and postingid columns in
            // getCachedJob.
            Integer.parseInt(String.valueOf(job));
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
