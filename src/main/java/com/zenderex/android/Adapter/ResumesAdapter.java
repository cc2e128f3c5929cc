/*
 * Fills a plain list with resume entries, one ResumeCellView per row kept in the row's tag.
 * setResumes replaces the list and redraws it. removeItemId takes out the first entry whose value
 * matches and keeps it and its index, so that revertLimboItem can put it back in place.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.android.core.Models.ResumeData;
import com.zenderex.android.Interfaces.IResumePopupMenuCallbacks;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.ResumeCellView;

import java.util.List;

public class ResumesAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResumeData> mResumes;
    private IResumePopupMenuCallbacks mCallbacks;
    private ResumeData mLimboItem;
    private int mLimboItemIndex;

    public ResumesAdapter(Context context, IResumePopupMenuCallbacks callbacks)
    {
        mContext = context;
        mCallbacks = callbacks;
    }

    public List<ResumeData> getResumes() {
        return mResumes;
    }

    public void setResumes(List<ResumeData> resumes) {

        mResumes = resumes;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Before setResumes is called, the list is null and counts as zero rows.
        return mResumes == null ? 0 : mResumes.size();
    }

    @Override
    public Object getItem(int position) {
        return mResumes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ResumeCellView resumeCellView;
        View view = convertView;

        // The cell view is built only when a row is first inflated and is kept in its tag, so
        // recycled rows reuse it.
        if(view == null)
        {
            view = View.inflate(mContext, R.layout.cell_resume, null);
            resumeCellView = new ResumeCellView(mContext, view, mCallbacks);
            view.setTag(resumeCellView);
        }
        else
        {
            resumeCellView = (ResumeCellView)view.getTag();
        }

        resumeCellView.setDataContext(getItem(position));

        return view;

    }

    public void removeItemId(String value) {

        // Entries are matched by getValue(). The loop stops right after the removal, so it never
        // goes on iterating the list it just changed.
        for (ResumeData data : mResumes) {

            if (data.getValue().equals(value)) {

                mLimboItem = data;
                mLimboItemIndex = mResumes.indexOf(data);
                mResumes.remove(data);
                notifyDataSetChanged();
                break;

            }
        }
    }

    public void revertLimboItem() {

        if (mLimboItem != null) {

            // The removed entry goes back at the index it had before removal.
            mResumes.add(mLimboItemIndex, mLimboItem);
            notifyDataSetChanged();

    	}
    }

    public ResumeData getLimboItem() {
        return mLimboItem;
    }

}
