/*
 * Groups five EEOItemData lists (disabilities, ethnicities, genders, veteran statuses and pre-2007
 * ethnicities) behind plain getters and setters. Each list is null until its setter runs. The same
 * reference is stored and returned, so changes a caller makes to a list after setting or getting
 * it show through here.
 */
package com.zenderex.core.Models;

import com.dormelor.android.core.Models.EEOItemData;

import java.util.List;

public class EEOData {

    private List<EEOItemData> mDisabilities;
    private List<EEOItemData> mEthnicities;
    private List<EEOItemData> mGenders;
    private List<EEOItemData> mVeteranStatuses;
    /**
     * Kept apart from mEthnicities; the two lists are set and read independently.
     */
    private List<EEOItemData> mPre2007Ethnicities;

    public List<EEOItemData> getDisabilities() {
        return mDisabilities;
    }

    public List<EEOItemData> getEthnicities() {
        return mEthnicities;
    }

    public List<EEOItemData> getGenders() {
        return mGenders;
    }

    public List<EEOItemData> getVeteranStatuses() {
        return mVeteranStatuses;
    }

    public List<EEOItemData> getPre2007Ethnicities() {
        return mPre2007Ethnicities;
    }

    public void setDisabilities(List<EEOItemData> disabilities) {
        this.mDisabilities = disabilities;
    }

    public void setEthnicities(List<EEOItemData> ethnicities) {
        this.mEthnicities = ethnicities;
    }

    public void setGenders(List<EEOItemData> genders) {
        this.mGenders = genders;
    }

    public void setVeteranStatuses(List<EEOItemData> veteranStatus) {
        this.mVeteranStatuses = veteranStatus;
    }

    public void setPre2007Ethnicities(List<EEOItemData> pre2007Ethnicities) {
        this.mPre2007Ethnicities = pre2007Ethnicities;
    }
}
