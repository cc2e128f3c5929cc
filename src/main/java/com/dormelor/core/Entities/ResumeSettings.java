/*
 * Holds resume settings edited in sections: basic info, professional levels, employment types,
 * location and relocation targets. Each field has a plain getter and setter, and no check ties one
 * field to another; for example, target locations can be set while mWantsToRelocate is false.
 * Strings start empty, ints at 0, booleans at false, visibility at Public and the target list at
 * null.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Models.ResumeVisibilityStatuses;

import java.util.List;

public class ResumeSettings {

    // Basic Info Section
    private ResumeVisibilityStatuses mVisibility = ResumeVisibilityStatuses.Public;
    private String mResumeName = "";
    private String mRecentJobTitle = "";
    private String mDesiredJobTitle = "";
    private String mRecentEmployer = "";

    // Professional Section
    private int mCareerLevelId;
    private int mEducationLevelId;
    private int mWillingToTravelId;

    // Employer Section
    private int mAuthorizationId;
    /**
     * The three job type flags are independent, so any mix of them, including none, can be stored.
     */
    private boolean mWantsFullTime;
    private boolean mWantsPartTime;
    private boolean mWantsPerDiem;

    // Location
    private String mUserLocation = "";
    private boolean mWantsToRelocate;

    // Relocation Locations
    private int mCountryId;
    /**
     * Null until setTargetLocations is called; the setter keeps the given list itself, not a copy.
     */
    private List<ResumeTargetLocation> mTargetLocations;


    public ResumeVisibilityStatuses getVisibility()
    {
        return mVisibility;
    }

    /**
     * Takes the value without a null check, so it can replace the Public default with null.
     */
    public void setVisibility(ResumeVisibilityStatuses visibility)
    {
        this.mVisibility = visibility;
    }

    public String getResumeName()
    {
        return mResumeName;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field; without it, the parameter would be assigned to itself.
     */
    public void setResumeName(String mResumeName)
    {
        this.mResumeName = mResumeName;
    }

    public String getRecentJobTitle()
    {
        return mRecentJobTitle;
    }

    public void setRecentJobTitle(String mRecentJobTitle)
    {
        this.mRecentJobTitle = mRecentJobTitle;
    }

    public String getDesiredJobTitle()
    {
        return mDesiredJobTitle;
    }

    public void setDesiredJobTitle(String mDesiredJobTitle)
    {
        this.mDesiredJobTitle = mDesiredJobTitle;
    }

    public String getRecentEmployer()
    {
        return mRecentEmployer;
    }

    public void setRecentEmployer(String mRecentEmployer)
    {
        this.mRecentEmployer = mRecentEmployer;
    }

    public int getCareerLevelId()
    {
        return mCareerLevelId;
    }

    public void setCareerLevelId(int mCareerLevelId)
    {
        this.mCareerLevelId = mCareerLevelId;
    }

    public int getEducationLevelId()
    {
        return mEducationLevelId;
    }

    public void setEducationLevelId(int mEducationLevelId)
    {
        this.mEducationLevelId = mEducationLevelId;
    }

    public int getWillingToTravelId() {
        return mWillingToTravelId;
    }

    /**
     * Unlike its neighbours, this setter uses a different parameter name, so the field is assigned
     * without this.
     */
    public void setWillingToTravelId(int id) {
        mWillingToTravelId = id;
    }

    public int getAuthorizationId()
    {
        return mAuthorizationId;
    }

    public void setAuthorizationId(int mAuthorizationId)
    {
        this.mAuthorizationId = mAuthorizationId;
    }

    public boolean isWantsFullTime()
    {
        return mWantsFullTime;
    }

    public void setWantsFullTime(boolean mWantsFullTime)
    {
        this.mWantsFullTime = mWantsFullTime;
    }

    public boolean isWantsPartTime()
    {
        return mWantsPartTime;
    }

    public void setWantsPartTime(boolean mWantsPartTime)
    {
        this.mWantsPartTime = mWantsPartTime;
    }

    public boolean isWantsPerDiem()
    {
        return mWantsPerDiem;
    }

    public void setWantsPerDiem(boolean mWantsPerDiem)
    {
        this.mWantsPerDiem = mWantsPerDiem;
    }

    public String getUserLocation()
    {
        return mUserLocation;
    }

    public void setUserLocation(String mUserLocation)
    {
        this.mUserLocation = mUserLocation;
    }

    public boolean isWantsToRelocate()
    {
        return mWantsToRelocate;
    }

    public void setWantsToRelocate(boolean mWantsToRelocate)
    {
        this.mWantsToRelocate = mWantsToRelocate;
    }

    public int getCountryId()
    {
        return mCountryId;
    }

    /**
     * Stored apart from the target locations; nothing here checks that the two agree.
     */
    public void setCountryId(int mCountryId)
    {
        this.mCountryId = mCountryId;
    }

    public List<ResumeTargetLocation> getTargetLocations()
    {
        return mTargetLocations;
    }

    public void setTargetLocations(List<ResumeTargetLocation> mTargetLocations)
    {
        this.mTargetLocations = mTargetLocations;
    }
}
