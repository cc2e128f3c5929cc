package com.zenderex.android.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.android.core.Services.JobService;
import com.zenderex.android.Fragments.DirectOffSiteFragment;
import com.zenderex.android.Fragments.JobViewFragment;
import com.zenderex.android.Fragments.JobViewLoadMoreJobsFragment;

import java.util.Iterator;
import java.util.List;

/**
 * One page per loaded job, plus a final load-more page while more jobs can be fetched.
 */
public class JobViewPagerAdapter extends FragmentStatePagerAdapter {
    private JobService mJobService = new JobService();
    private List<JobSummary> mJobSummaries;
    private int mRecordsFound;
    private boolean mCanLoadMoreJobs;

    public JobViewPagerAdapter(FragmentManager fm, JobSearchResults jobSearchResults) {
        super(fm);

        mRecordsFound = jobSearchResults.getRecordsFound();
        mJobSummaries = jobSearchResults.getJobSearchResult();
    }

    @Override
    public Fragment getItem(int i) {

        // Inflate the appropriate fragment based on the current loaded
        // job index
        if ((i > mJobSummaries.size() - 1)
                && (this.mCanLoadMoreJobs)) {

            // The user has gone beyond the current set of loaded jobs
            // and there is more that can be loaded

            return new JobViewLoadMoreJobsFragment();
        } else{

            JobSummary jobSummary = null;
            // Get the job
            Job job = null;

            // ensure we are within the index
            if (i < mJobSummaries.size()) {
                jobSummary = mJobSummaries.get(i);
                job = getJob(jobSummary);
            }

            // Positions passed to fragments are one-based. With no job the plain job view fragment
            // receives null.
            if (job != null && job.getApplyMethodSet().contains(ApplyMethods.DirectOffsite)) {
                return DirectOffSiteFragment.newInstance(job, i + 1);
            } else {
                return JobViewFragment.newInstance(job, i + 1);
            }
        }
    }

    public Job getJob(int i){
        Job job = null;

        // Out-of-range indexes give null rather than throwing.
        if(i >= 0 && i <= mJobSummaries.size()-1) {
            JobSummary jobSummary = mJobSummaries.get(i);
            job = getJob(jobSummary);

        }

        return job;
    }

    public JobSummary getJobSummary(int i){
        if(i >= 0 && i <= mJobSummaries.size()-1) {
            return mJobSummaries.get(i);
        }

        return null;
    }


    private JobSummary getJobSummaryById(Object jobId) {

        if (jobId != null && mJobSummaries.size() >= 1) {
            for (JobSummary jobSummary : mJobSummaries) {
                if (String.valueOf(jobSummary.getNewId()).equalsIgnoreCase(String.valueOf(jobId))) {
                    return jobSummary;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // if more jobs can be added then include one additional page
        // that lets the user load more jobs

        if(mCanLoadMoreJobs) {
            // Extra page for the load-more fragment. Toggling mCanLoadMoreJobs changes the page
            // count.
            return mJobSummaries.size() + 1;
        }
        return mJobSummaries.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // force the content to be recreated every time since there is little
        // benefit in removing content that is off-screen

        return POSITION_NONE;
    }

    /**
     * @return  Number of jobs available on the target site
     */
    public int getRecordsFound() {
        return mRecordsFound;
    }

    /**
     * @param recordsFound total jobs found
     */
    public void setRecordsFound(int recordsFound) {
        this.mRecordsFound = recordsFound;
    }

    /**
     * Add additional jobs
     * @param list  of jobs to add to existing list
     */
    public void addResults(List<JobSummary> list) {
        // Appends without notifying the pager.
        mJobSummaries.addAll(list);
    }

    public List<JobSummary> getResults() {
        return mJobSummaries;
    }

    /**
     * The summary's saved flag changes only when a cached job exists for this id.
     */
    public void updateJob(Object jobId, boolean isSaved){
        Job cachedJob = mJobService.getCachedJobs(jobId);
        if (cachedJob != null) {
            cachedJob.setIsSaved(isSaved);
            mJobService.updateCachedJob(cachedJob);

            //Update small job object
            JobSummary jobSummary = getJobSummaryById(jobId);
            if(jobSummary != null){
                jobSummary.setIsSaved(isSaved);
            }
        }
    }


    /**
     * @param canLoadMoreResults   A boolean to indicate if a client can request additional items in the
     * current content
     */
    public void setCanLoadMoreJobs(boolean canLoadMoreResults) {
        this.mCanLoadMoreJobs = canLoadMoreResults;
    }


    /**
     * Return a job based on a Job Summary
     */
    private Job getJob(JobSummary jobSummary){
        // See if the Job Service already has the job
        Job job = mJobService.getCachedJobs(jobSummary.getNewId());

        // An uncached job is built from the summary. A cached one is refreshed with the summary's
        // application information.
        if (job == null) {
            // create the job from the job summary content
            job = new Job(jobSummary);
        } else {
            job.updateApplicationInformation(jobSummary);
        }

        return job;
    }

}
