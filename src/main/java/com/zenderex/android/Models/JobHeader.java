/*
 * Holds the header fields of one job as plain mutable values with no checks; each getter returns
 * null until its setter has run, and every setter also accepts null.
 */
package com.zenderex.android.Models;

import java.util.Date;

/**
 * What a job header shows: title, company, location, applied date and the job's ad type.
 */
public class JobHeader {
    private String mTitle;
    private String mCompanyName;
    private String mLocation;
    /**
     * Stored as the given Date object, so later changes to that object show through
     * getDateApplied.
     */
    private Date mDateApplied;
    /**
     * Free text; nothing here limits its values.
     */
    private String mJobAdType;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public Date getDateApplied() {
        return mDateApplied;
    }

    public void setDateApplied(Date dateApplied) {
        mDateApplied = dateApplied;
    }

    public String getJobAdType() {
        return mJobAdType;
    }

    public void setJobAdType(String jobAdType) {
        mJobAdType = jobAdType;
    }
}
