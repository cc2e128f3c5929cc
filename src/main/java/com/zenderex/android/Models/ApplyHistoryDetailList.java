/*
 * Turns one application-history record and an optional resume into an ordered list of header and
 * value cells for display. The constructor builds the whole list at once: an optional job pair,
 * then resume, cover letter and status pairs. Each value helper runs while mItem already points at
 * the new value cell, so its setEnabled calls mark that cell.
 */
package com.zenderex.android.Models;

import android.content.Context;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.ResumeData;
import com.zenderex.android.Interfaces.ICellNameValue;
import com.zenderex.android.Utility.Enum.ApplyHistoryDetailItemFields;
import com.zenderex.android.Utility.Enum.ApplyHistoryDetailType;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

public class ApplyHistoryDetailList {

    private ApplyHistory mApplyHistory;
    private ResumeData mResumeData;
    private Context mContext;
    /**
     * The cell being built. The value helpers depend on it being the value cell created just
     * before they are called.
     */
    private ApplyHistoryDetailItem mItem;
    private List<ICellNameValue> mItemList;

    public ApplyHistoryDetailList(Context context, ApplyHistory item, ResumeData resume) {
        mContext = context;
        mApplyHistory = item;
        mResumeData = resume;
        mItemList = new ArrayList<ICellNameValue>();
        buildApplyHistoryDetailList();
    }

    private void buildApplyHistoryDetailList() {
        // The job pair is added only for a positive job id whose job has not expired, so the list
        // ends with either six or eight cells.
        if (mApplyHistory.getJobId() > 0 && !mApplyHistory.isJobExpired()) {
            addJobDetailItem();
        }
        addResumeItem();
        addCoverLetterItem();
        addStatusItem();
    }

    private void addJobDetailItem() {
        mItem = new ApplyHistoryDetailItem();
        mItem.setItemValue(mContext.getResources().getString(R.string.applied_history_detail_job));
        mItemList.add(mItem);

        mItem = new ApplyHistoryDetailItem();
        mItem.setEnabled(true);
        mItem.setItemID(ApplyHistoryDetailItemFields.JobDetail);
        mItem.setItemValue(mContext.getResources().getString(R.string.applied_history_detail_job_review));
        mItemList.add(mItem);
    }

    private void addResumeItem() {
        mItem = new ApplyHistoryDetailItem();
        mItem.setItemValue(mContext.getResources().getString(R.string.applied_history_detail_resume_used));
        mItemList.add(mItem);

        mItem = new ApplyHistoryDetailItem();
        mItem.setItemID(ApplyHistoryDetailItemFields.ResumeUsed);
        mItem.setItemValue(getResumeValue());
        mItemList.add(mItem);
    }


    private void addCoverLetterItem() {
        mItem = new ApplyHistoryDetailItem();
        mItem.setItemValue(mContext.getResources().getString(R.string.applied_history_detail_cover_letter_used));
        mItemList.add(mItem);

        mItem = new ApplyHistoryDetailItem();
        mItem.setItemID(ApplyHistoryDetailItemFields.CoverLetter);
        mItem.setItemValue(getCoverLetterValue());
        mItemList.add(mItem);
    }

    private void addStatusItem() {
        mItem = new ApplyHistoryDetailItem();
        mItem.setItemID(null);
        mItem.setItemValue(mContext.getResources().getString(R.string.applied_history_detail_status));
        mItemList.add(mItem);

        mItem = new ApplyHistoryDetailItem();
        mItem.setItemID(ApplyHistoryDetailItemFields.Status);
        mItem.setItemValue(mApplyHistory.getStatus());
        mItemList.add(mItem);
    }

    /**
     * Prefers the resume title and enables the cell. Without a resume, a Custom application shows
     * its type label; otherwise the stored resume title is used, or the not-available string when
     * that title is empty.
     */
    private String getResumeValue() {
        String resumeValue;
        if (mResumeData != null) {
            resumeValue = mResumeData.getTitle();
            mItem.setEnabled(true);
        } else {
            if (ApplyHistoryDetailType.Custom.name().equalsIgnoreCase(mApplyHistory.getApplicationType())) {
                resumeValue = getApplicationTypeApplied();
            } else {
                if (!mApplyHistory.getResumeTitle().isEmpty()) {
                    resumeValue = mApplyHistory.getResumeTitle();
                } else {
                    resumeValue = mContext.getResources().getString(R.string.Not_Available);
                }
            }
        }
        return resumeValue;
    }

    /**
     * Any nonzero letter id shows the generic cover-letter string, and the cell is enabled for
     * every id except 1, which is shown but disabled. Id 0 falls back as the resume value does,
     * but without checking a stored title.
     */
    private String getCoverLetterValue() {
        String letterUsed;
        if (mApplyHistory.getLetterId() != 0) {
            letterUsed = mContext.getResources().getString(R.string.applied_history_cover_letter);
            mItem.setEnabled(true);
            if (mApplyHistory.getLetterId() == 1) {
                mItem.setEnabled(false);
            }
        } else {
            if (ApplyHistoryDetailType.Custom.name().equalsIgnoreCase(mApplyHistory.getApplicationType()))
                letterUsed = getApplicationTypeApplied();
            else
                letterUsed = mContext.getResources().getString(R.string.Not_Available);

        }
        return letterUsed;
    }

    /**
     * Standard, Email and the other listed plain type show the stored type text as is, and Custom
     * maps to its own label. Any further constant gives the unknown label, and a null type gives
     * the not-available string.
     */
    private String getApplicationTypeApplied() {
        String applyType;
        if (mApplyHistory.getApplicationType() != null) {
            // The constant name is matched ignoring case; any other name throws
            // IllegalArgumentException.
            switch (findApplicationType(mApplyHistory.getApplicationType())) {
                case Standard:
                case Email:
                case ApplyWithMonster:
                    applyType = mApplyHistory.getApplicationType();
                    break;
                case Custom:
                    applyType = mContext.getResources().getString(R.string.applied_history_detail_type_cao);
                    break;
                default:
                    applyType = mContext.getResources().getString(R.string.applied_history_detail_type_unknown);
            }
        } else
            applyType = mContext.getResources().getString(R.string.Not_Available);
        return applyType;
    }

    /**
     * Loops over the constants so that a name differing only in case, such as "email", still
     * resolves. valueOf is reached only when nothing matched.
     */
    private ApplyHistoryDetailType findApplicationType(String name) {
        for (ApplyHistoryDetailType type : ApplyHistoryDetailType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return ApplyHistoryDetailType.valueOf(name);
    }

    /**
     * Returns the list this object holds, so a caller's changes to it are seen here too.
     */
    public List<ICellNameValue> getApplyHistoryDetailItemList() {
        return mItemList;
    }
}
