/*
 * Shows one resume in a list row and turns taps into callbacks. bindData fills the title,
 * visibility status, employer views and modified date from a ResumeData and keeps that data for
 * the overflow menu. setPosition or setOnItemClickListener records the row position that onClick
 * reports. The overflow button opens a popup whose edit and delete items pass the kept ResumeData
 * to the callbacks given to setResumePopupMenuClickListner, so both bindData and that setter must
 * have run before the menu can appear.
 */
package com.zenderex.android.ViewHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Models.ResumeVisibilityStatuses;
import com.zenderex.android.Interfaces.IResumePopupMenuCallbacks;
import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class ResumesViewHolder extends BaseViewHolder<ResumeData> {

    @BindView(R.id.tvTitle)
    TextView mTitle;
    @BindView(R.id.tvVisibilityStatus)
    TextView mVisibilityStatus;
    @BindView(R.id.tvEmployerViews)
    TextView mEmployerViews;
    @BindView(R.id.tvDateModified)
    TextView mDateModified;

    private Context mContext;
    private ResumeData mResumeData;
    /**
     * Written by both setPosition and setOnItemClickListener; whichever ran last decides the
     * position that onClick passes on.
     */
    private int mPosition;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private IResumePopupMenuCallbacks mCallbacks;

    public ResumesViewHolder(View layoutView) {
        super(layoutView);
        ButterKnife.bind(this, layoutView);
        mContext = layoutView.getContext();
    }

    @Override
    public void bindData(ResumeData data) {
        // A null item changes nothing, so the row keeps whatever the previous bind showed.
        if (data != null) {
            mResumeData = data;
            mTitle.setText(data.getTitle());
            mVisibilityStatus.setText(Utility.getVisibilityStatusText(mContext, data.getVisibilityStatus()));
            // Reset to the plain face first so that a row rebound from a public resume to another
            // status does not stay bold.
            mVisibilityStatus.setTypeface(Typeface.DEFAULT);
            if (data.getVisibilityStatus() == ResumeVisibilityStatuses.Public) {
                mVisibilityStatus.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // Example: 3 total views shows the label filled in with 3; 0 views or no employer
            // activity hides the label and empties it.
            if (data.getEmployerActivity() != null && data.getEmployerActivity().getTotalViews() >= 1) {
                mEmployerViews.setVisibility(View.VISIBLE);
                mEmployerViews.setText(String.format(mContext.getString(R.string.resume_employer_views), data.getEmployerActivity().getTotalViews()));
            } else {
                mEmployerViews.setVisibility(View.GONE);
                mEmployerViews.setText("");
            }

            // Expects a non-null modified date, which is shown as a numeric date that includes the
            // year.
            mDateModified.setText(String.format(mContext.getString(R.string.date_modified), DateUtils.formatDateTime(mContext, data.getDateModified().getTime(), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR)));
        }
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, int position) {
        mOnItemClickListener = onRecyclerViewItemClickListener;
        mPosition = position;
    }

    public void setResumePopupMenuClickListner(IResumePopupMenuCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @OnClick(R.id.llResumeCell)
    public void onClick(View view) {
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(view, mPosition);
    }

    @OnClick(R.id.ibResumeOverflow)
    public void onOverflowClick(View view) {
        this.popup(view);
    }

    private void popup(View v) {
        // Without kept data or callbacks the tap does nothing.
        if (mResumeData != null && mCallbacks != null) {
            PopupMenu popupMenu = new PopupMenu(mContext, v);
            popupMenu.inflate(R.menu.resume_context_menu);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                    boolean result = false;
                    // Edit always reports the item as handled; delete reports whatever the
                    // callback returns; any other item returns false.
                    switch (menuItem.getItemId()) {
                        case R.id.menu_edit:
                            result = true;
                            mCallbacks.editResume(mResumeData);
                            break;
                        case R.id.menu_delete:
                            result = mCallbacks.deleteResume(mResumeData);
                            break;
                    }
                    return result;

            });
            popupMenu.show();
        }
    }
}
