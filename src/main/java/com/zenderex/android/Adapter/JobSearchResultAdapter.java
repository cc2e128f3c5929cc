/*
 * Shows job summaries in a list, binding each row through a recycled JobSearchResultCellView that
 * also receives popup-menu callbacks. Each row is tagged with a content description giving its
 * result page and position. Results can be appended for further pages or replaced outright. When a
 * job is saved or unsaved, updateSaveJob updates the Job cached by JobService and then the
 * matching summaries here before redrawing.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.android.core.Services.JobService;
import com.zenderex.android.Interfaces.ISearchResultPopupMenuCallbacks;
import com.zenderex.android.Interfaces.IUpdateSaveJobAdapter;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.JobSearchResultCellView;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Use to populate the Job Search Result list.
 */
public class JobSearchResultAdapter extends BaseAdapter implements IUpdateSaveJobAdapter {

    private int pageCount = 1;
    protected List<JobSummary> mJobSearchResult = new ArrayList<JobSummary>();
    protected Context mContext;
    protected ISearchResultPopupMenuCallbacks menuCallbacks;
    protected JobService mJobService;

    public JobSearchResultAdapter(Context context, ISearchResultPopupMenuCallbacks callback) {
        mContext = context;
        menuCallbacks = callback;
        mJobService = new JobService();
    }

    public int getCount() {
        return mJobSearchResult.size();
    }

    /**
     * Appends without notifying, so the caller has to trigger a redraw.
     */
    public void addJobSearchResult(List<JobSummary> list) {
        mJobSearchResult.addAll(list);
    }

    public JobSummary getItem(int position) {
        return mJobSearchResult.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        JobSearchResultCellView holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cell_jsr, null);
            holder = new JobSearchResultCellView(mContext, convertView, menuCallbacks);
            convertView.setTag(holder);
        } else {
            holder = (JobSearchResultCellView) convertView.getTag();
        }
        holder.setDataContext(this.getItem(position));

        /*
        get search results count
        get position
        determine current page number
            position / search results count = page number (assuming first page is 0)
        */

        int currentPageNumber =  (position / Utility.getUserSetting().getJobSearchResultCount()) + 1;

        // The page is the position divided by the user's results-per-page setting. With 20 per
        // page, position 45 gives 45 / 20 + 1 = 3 and the description "Page2,Position45", so pages
        // are labelled from 0.
        convertView.setContentDescription("Page" + (currentPageNumber - 1) + ",Position" + position);

        return convertView;
    }

    /**
     * IUpdateSaveJobAdapter methods implementation
     */
    public void updateSaveJob(Object jobId, boolean saveJob) {
        //Manually update cached job detail
        updateCacheJob(jobId, saveJob);

        //Update smart job list
        for (JobSummary jobSummary : mJobSearchResult) {

            // Ids are compared as strings ignoring case, so a numeric id and its string form
            // match.
            if (String.valueOf(jobSummary.getNewId()).equalsIgnoreCase(String.valueOf(jobId))) {

                // If a summary is already in the requested state, the method returns at once and
                // skips the redraw. The cached job has already been updated by then.
                if (jobSummary.isSaved() == saveJob) {
                    //No need to update
                    return;
                }
                jobSummary.setIsSaved(saveJob);
            }
        }
        //Update adapter data
        this.notifyDataSetChanged();
    }

    public List<JobSummary> getJobSearchResult() {
        return mJobSearchResult;
    }

    /**
     * The adapter keeps the given list itself, so later additions through addJobSearchResult go
     * into the caller's list.
     */
    public void setJobSearchResult(List<JobSummary> JobSearchResults) {
        this.mJobSearchResult = JobSearchResults;
        this.notifyDataSetChanged();
    }

    /**
     * Update cache data for the job that updated for save/Unsave
     */
    private void updateCacheJob(Object jobId, boolean saveJob) {
        // Only a job already in the service's cache is changed and written back. With no cached
        // copy, nothing happens.
        Job cachedJob = mJobService.getCachedJobs(jobId);
        if (cachedJob != null) {
            cachedJob.setIsSaved(saveJob);
            mJobService.updateCachedJob(cachedJob);
        }
    }


}
