/*
 * Supplies ApplyHistory rows to an Android list, and each row is drawn by an AppliedJobCellView on
 * an inflated cell layout. setApplyHistories swaps the backing list and asks the list to redraw.
 * getCount, getItem and getView all read that same list, so rows appear only after it has been
 * set. getApplyHistories hands out a separate list that holds only entries with a job id of at
 * least 1, while isEnabled disables rows with a negative id.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.android.core.Models.ApplyHistory;
import com.zenderex.android.Views.AppliedJobCellView;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplyHistoryAdapter extends BaseAdapter {
    private List<ApplyHistory> mApplyHistories;
    private Context mContext;

    public ApplyHistoryAdapter(Context context) {
        mContext = context;
    }

    public List<ApplyHistory> getApplyHistories() {
        if (mApplyHistories == null)
            return new ArrayList<>();

        // Copies into a new list so that removing entries below leaves the adapter's own list
        // unchanged. Example: ids 5, 0 and -1 give back a list holding only 5.
        List<ApplyHistory> avaolidJobs = new ArrayList<>();
        for (int i = 0; i < mApplyHistories.size(); i++) {
            avaolidJobs.add(mApplyHistories.get(i));
        }

        // remove jobs with JobId < 1
        Iterator<ApplyHistory> iterJobs = avaolidJobs.iterator();
        while (iterJobs.hasNext()) {
            ApplyHistory p = iterJobs.next();

            // Ids of 0 are dropped here, but such rows stay enabled in isEnabled, which disables
            // only ids below 0.
            if (p.getJobId() < 1)
                iterJobs.remove();
        }

        return avaolidJobs;
    }

    /**
     * Compares by identity, not equals, so only the very same object matches. When nothing matches
     * it returns 0, the same result as a match at the first position.
     */
    public int getPosition(ApplyHistory applyHistory, List<ApplyHistory> applyHistories) {
        for (int i = 0; i < applyHistories.size(); i++) {
            if (applyHistories.get(i) == applyHistory)
                return i;
        }
        return 0;
    }

    /*
     * Rows whose job id is negative are disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        ApplyHistory applyHistory = getItem(position);

        // With a null item the row falls back to BaseAdapter's default.
        return (applyHistory == null) ? super.isEnabled(position) : (applyHistory.getJobId() > -1);
    }

    public void setApplyHistories(List<ApplyHistory> data) {
        mApplyHistories = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setApplyHistories is called the list is null, so the adapter reports an empty
        // list.
        return (mApplyHistories == null) ? 0 : mApplyHistories.size();
    }

    @Override
    public ApplyHistory getItem(int position) {
        return mApplyHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppliedJobCellView holder = null;
        // The holder is made once per inflated cell and kept in the view's tag. When the list
        // recycles that view, the holder is reused and only its data context is reset for the new
        // position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cell_my_jobs_applied, null);
            holder = new AppliedJobCellView(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppliedJobCellView) convertView.getTag();
        }


        holder.setDataContext(getItem(position));

        return convertView;
    }
}
