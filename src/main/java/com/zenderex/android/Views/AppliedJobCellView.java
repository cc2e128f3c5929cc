/*
 * Fills an existing applied-job cell layout from an ApplyHistory. The constructor looks up four
 * text views in the given cell. setDataContext then writes the job title, the company with its
 * formatted location, and the applied date, and it hides the expired label. It then calls
 * refreshCell, which restores the active colours and shows the red expired label only for expired
 * jobs.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.core.Entities.Location;
import com.zenderex.android.Interfaces.ICellView;
import com.zenderex.android.Utility.JobHelper;

public class AppliedJobCellView extends LinearLayout implements ICellView {
    private Context mContext;
    private View mCell;
    private TextView mJobTitle;
    private TextView mCompanyAndLocation;
    private TextView mLastAppliedDate;
    private TextView mExpiredJob;

    private ApplyHistory mApplyHistory;

    /**
     * The cell is only searched for views; it is not added as a child of this layout.
     */
    public AppliedJobCellView(Context context, View cell) {
        super(context);
        mContext = context;
        mCell = cell;

        mJobTitle = (TextView) cell.findViewById(R.id.tvAppliedJobTitle);
        mCompanyAndLocation = (TextView) cell.findViewById(R.id.tvAppliedJobCompanyAndLocation);
        mLastAppliedDate = (TextView) cell.findViewById(R.id.tvAppliedJobLastAppliedDate);
        mExpiredJob = (TextView) cell.findViewById(R.id.tvAppliedJobExpired);
    }

    @Override
    public <T> void setDataContext(T dataContext) {
        // Any value that is not an ApplyHistory fails this cast; null leaves the cell unchanged.
        mApplyHistory = (ApplyHistory) dataContext;
        if (mApplyHistory != null) {
            mJobTitle.setText(mApplyHistory.getJobTitle());
            String location = Location.getFormatedLocation(mApplyHistory.getCity(),
                    mApplyHistory.getStateAbbrev(),
                    mApplyHistory.getPostalCode());
            // The location is first formatted from city, state abbreviation and postal code, and
            // then JobHelper combines it with the company name and location type.
            String companyNameLocation = JobHelper.getCompanyNameLocation(
                    mApplyHistory.getCompanyName(),
                    mApplyHistory.getLocationTypeId(), location);
            mCompanyAndLocation.setText(companyNameLocation);
            mLastAppliedDate.setText(String.format(mContext.getString(R.string.applied),
                    DateUtils.formatDateTime(mContext,
                            mApplyHistory.getDateApplied().getTime(),
                            DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR)));

            // the expired label is hidden by default
            mExpiredJob.setVisibility(GONE);

            refreshCell();
        }
    }

    /**
     * Relies on mApplyHistory being non-null, which setDataContext checks before calling it.
     */
    private void refreshCell() {
        // set all default values
        mJobTitle.setTextColor(
                mContext.getResources().getColor(R.color.cell_active_title));
        mCompanyAndLocation.setTextColor(
                mContext.getResources().getColor(R.color.cell_active_company));
        mLastAppliedDate.setTextColor(
                mContext.getResources().getColor(R.color.cell_active_dateApplied));

        // Example: an expired job shows the label in red, as the expired text preceded by a
        // bullet.
        if (mApplyHistory.isJobExpired()) {
            mExpiredJob.setTextColor(mContext.getResources().getColor(R.color.red));
            mExpiredJob.setText(" \u2022 " + mContext.getResources().getString(R.string.expired));
            mExpiredJob.setVisibility(VISIBLE);
        }
    }
}
