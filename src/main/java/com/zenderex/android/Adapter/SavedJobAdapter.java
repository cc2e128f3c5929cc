/*
 * Backs a list of saved jobs. It builds a new SavedJobListView for each row and tells it whether
 * the job has a matching apply-history entry and whether edit mode is on. In edit mode, callers
 * record the ids of jobs picked for deletion in a table and later read them back as a list or a
 * count.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.SavedJob;
import com.zenderex.android.Views.SavedJobListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SavedJobAdapter extends BaseAdapter {
    /**
     * Read only when a row is built, so a change shows only in rows built after it.
     */
    private boolean _isEditState;
    private Context context;
    private List<SavedJob> savedJobs = new ArrayList<SavedJob>();
    private List<ApplyHistory> applyHistories = new ArrayList<ApplyHistory>();
    /**
     * Keys are job ids marked for deletion. addDeleteJobId only ever stores true, so a key being
     * present is what marks a job.
     */
    private Hashtable<Integer, Boolean> _jobIds = new Hashtable<Integer, Boolean>();
    
    public SavedJobAdapter(final Context context, final List<SavedJob> savedJobs, final List<ApplyHistory> applyHistories) {
        this.context = context;
        this.savedJobs = savedJobs;
        this.applyHistories = applyHistories;
    }
    
    public boolean getEditState() {
        return _isEditState;
    }
    
    public void setEditState(final boolean state) {
        _isEditState = state;
    }
    
    public void addDeleteJobId(final int id) {
        _jobIds.put(id, true);
    }

    public void removeDeleteJobId(final int id) {
        _jobIds.remove(id);
    }
    
    public void clearDeleteJobId() {
        _jobIds.clear();
    }

    /**
     * Collects the keys whose value is true, which is every marked id, in the Hashtable's
     * unspecified key order.
     */
    public ArrayList<Integer> getDeleteJobIds() {
        ArrayList<Integer> jobIds = new ArrayList<Integer>();
        Set<Integer> keyset=_jobIds.keySet();
        Iterator<Integer> itr=keyset.iterator();
        while(itr.hasNext()){
            int jobId=itr.next();
            if(_jobIds.get(jobId))
                jobIds.add(jobId);
        }
        return jobIds;
    }
    
    public int getDeleteJobIdCount() {
        // Equals the size of getDeleteJobIds, since every stored value is true.
        return _jobIds.size();
    }
    
    @Override
    public int getCount() {
        return savedJobs.size();
    }

    @Override
    public SavedJob getItem(int position) {
        return savedJobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the job's own id, not its position.
        return getItem(position).jobId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Scans every apply-history entry for each row; the first one with the same job id wins,
        // and it stays null when none matches.
        ApplyHistory applied = null;
        
        for(ApplyHistory applyHistory : applyHistories) {
            if (getItem(position).jobId == applyHistory.getJobId()) {
               applied = applyHistory;
               break; 
            }
        }
        
        // A new view is built on every call and convertView is not reused.
        return new SavedJobListView(context, getItem(position), applied, _isEditState);
    }

    public List<SavedJob> getSavedJobs() {
        return savedJobs;
    }
}
