/*
 * Lists saved jobs through MySavedJobsView rows and supports undoing a single removal.
 * removeItemId moves the matching job into a limbo slot that keeps its position, and
 * revertLimboItem puts it back there. Row ids are the jobs' own jobId values.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.android.core.Models.SavedJob;
import com.zenderex.android.Interfaces.IMyJobsSavedPopupMenuCallbacks;
import com.zenderex.android.Views.MySavedJobsView;

import java.util.ArrayList;
import java.util.List;

public class MySavedJobsAdapter extends BaseAdapter
{
	private Context mContext;
	private List<SavedJob> mSavedJobs = new ArrayList<SavedJob>();
	private IMyJobsSavedPopupMenuCallbacks mCallbacks;

	/**
	 * Limbo holds only the most recent removal; a later removeItemId overwrites both fields, so
	 * only that last job can be restored.
	 */
	private int limboSavedJobIndex;
	private SavedJob limboSavedJob;

	public MySavedJobsAdapter(Context context, List<SavedJob> savedJobs, IMyJobsSavedPopupMenuCallbacks callBacks)
	{
		this.mContext = context;
		this.mSavedJobs = savedJobs;
		this.mCallbacks = callBacks;
	}

	@Override
	public int getCount()
	{
		return mSavedJobs == null ? 0 : mSavedJobs.size();
	}

	@Override
	public SavedJob getItem(int position)
	{
		return mSavedJobs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the job's own id, so callers can map a row back to a job through getItemId.
		return getItem(position).jobId;
	}

	public void removeItemId(int savedJobId)
	{
		for (int i = 0; i < mSavedJobs.size(); i++)
		{
			// Only the first job with a matching id is removed; if no job matches, nothing changes
			// and limbo keeps its previous job.
			if (mSavedJobs.get(i).jobId == savedJobId)
			{
				//save a reference of this job before removing
				limboSavedJobIndex = i;
				limboSavedJob = mSavedJobs.get(i);

				//remove it
				mSavedJobs.remove(i);

				notifyDataSetChanged();
				return;
			}
		}
	}

	public int getLimboItemId()
	{
		// Returns -1 when nothing is in limbo, including right after a revert.
		return limboSavedJob != null ? limboSavedJob.jobId : -1;
	}

	public void revertLimboItem()
	{
		if (limboSavedJob != null)
		{
			// The job goes back at its old index, e.g. removed from 2 of 5 it returns to 2.
			mSavedJobs.add(limboSavedJobIndex, limboSavedJob);
			notifyDataSetChanged();
			// Clearing the slot makes a second revert do nothing.
			limboSavedJob = null;
		}
	}

	public void setSavedJobs(List<SavedJob> removeSearches)
	{
		this.mSavedJobs = removeSearches;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MySavedJobsView myJobSearchView = (MySavedJobsView)convertView;

		// A new row is built only when the list has no view to recycle; either way setDataContext
		// rebinds it to the job at this position.
		if (myJobSearchView == null)
			myJobSearchView = new MySavedJobsView(mContext, mCallbacks);

		myJobSearchView.setDataContext(getItem(position));

		return myJobSearchView;
	}
}
