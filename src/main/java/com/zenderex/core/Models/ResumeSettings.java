package com.zenderex.core.Models;

import com.zenderex.core.Utility.Enum.ResumeVisibilityStatuses;

import java.util.List;

/**
 * Plain holder for a resume's settings. The ids are kept as raw ints and are not range-checked
 * here, and the setters accept any value, including null.
 */
public class ResumeSettings
{
	private ResumeVisibilityStatuses mVisibility;
	private String mResumeName;
	private String mRecentJobTitle;
	private String mDesiredJobTitle;
	private String mRecentEmployer;
	/**
	 * The int ids default to 0 and the boolean flags to false, because the constructor sets only
	 * visibility and the strings.
	 */
	private int mCareerLevelId;
	private int mEducationLevelId;
	private int mWillingToTravelId;
	private int mAuthorizationId;
	private boolean mWantsFullTime;
	private boolean mWantsPartTime;
	private boolean mWantsPerDiem;
	private String mUserLocation;
	private boolean mWantsToRelocate;
	private int mCountryId;
	/**
	 * Left null by the constructor, so callers get null from getTargetLocations until
	 * setTargetLocations is called.
	 */
	private List<ResumeTargetLocation> mTargetLocations;
	
	public ResumeSettings()
	{
		// By default, set visibility to public
		this.mVisibility = ResumeVisibilityStatuses.Public;
		this.mResumeName = "";
		this.mRecentJobTitle = "";
		this.mDesiredJobTitle = "";
		this.mRecentEmployer = "";
		this.mUserLocation = "";
	}

	/**
	 * @return the visibility
	 */
	public ResumeVisibilityStatuses getVisibility() {
		return mVisibility;
	}

	/**
	 * @param visibility the visibility to set
	 */
	public void setVisibility(ResumeVisibilityStatuses visibility) {
		this.mVisibility = visibility;
	}

	/**
	 * @return the resumeName
	 */
	public String getResumeName() {
		return mResumeName;
	}

	/**
	 * @param resumeName the resumeName to set
	 */
	public void setResumeName(String resumeName) {
		this.mResumeName = resumeName;
	}


	/**
	 * @return the recentJobTitle
	 */
	public String getRecentJobTitle() {
		return mRecentJobTitle;
	}

	/**
	 * @param recentJobTitle the recentJobTitle to set
	 */
	public void setRecentJobTitle(String recentJobTitle) {
		this.mRecentJobTitle = recentJobTitle;
	}

	/**
	 * @return the desiredJobTitle
	 */
	public String getDesiredJobTitle() {
		return mDesiredJobTitle;
	}

	/**
	 * @param desiredJobTitle the desiredJobTitle to set
	 */
	public void setDesiredJobTitle(String desiredJobTitle) {
		this.mDesiredJobTitle = desiredJobTitle;
	}

	/**
	 * @return the recentEmployer
	 */
	public String getRecentEmployer() {
		return mRecentEmployer;
	}

	/**
	 * @param recentEmployer the recentEmployer to set
	 */
	public void setRecentEmployer(String recentEmployer) {
		this.mRecentEmployer = recentEmployer;
	}

	/**
	 * @return the careerLevelId
	 */
	public int getCareerLevelId() {
		return mCareerLevelId;
	}

	/**
	 * @param careerLevelId the careerLevelId to set
	 */
	public void setCareerLevelId(int careerLevelId) {
		this.mCareerLevelId = careerLevelId;
	}

	/**
	 * @return the educationLevelId
	 */
	public int getEducationLevelId() {
		return mEducationLevelId;
	}

	/**
	 * @param educationLevelId the educationLevelId to set
	 */
	public void setEducationLevelId(int educationLevelId) {
		this.mEducationLevelId = educationLevelId;
	}

	/**
	 * @return the willingToTravelId
	 */
	public int getWillingToTravelId() {
		return mWillingToTravelId;
	}

	/**
	 * @param willingToTravelId the willingToTravelId to set
	 */
	public void setWillingToTravelId(int willingToTravelId) {
		this.mWillingToTravelId = willingToTravelId;
	}

	/**
	 * @return the authorizationId
	 */
	public int getAuthorizationId() {
		return mAuthorizationId;
	}

	/**
	 * @param authorizationId the authorizationId to set
	 */
	public void setAuthorizationId(int authorizationId) {
		this.mAuthorizationId = authorizationId;
	}

	/**
	 * @return the wantsFullTime
	 */
	public boolean isWantsFullTime() {
		return mWantsFullTime;
	}

	/**
	 * @param wantsFullTime the wantsFullTime to set
	 */
	public void setWantsFullTime(boolean wantsFullTime) {
		this.mWantsFullTime = wantsFullTime;
	}

	/**
	 * @return the wantsPartTime
	 */
	public boolean isWantsPartTime() {
		return mWantsPartTime;
	}

	/**
	 * @param wantsPartTime the wantsPartTime to set
	 */
	public void setWantsPartTime(boolean wantsPartTime) {
		this.mWantsPartTime = wantsPartTime;
	}

	/**
	 * @return the wantsPerDiem
	 */
	public boolean isWantsPerDiem() {
		return mWantsPerDiem;
	}

	/**
	 * @param wantsPerDiem the wantsPerDiem to set
	 */
	public void setWantsPerDiem(boolean wantsPerDiem) {
		this.mWantsPerDiem = wantsPerDiem;
	}

	/**
	 * @return the userLocation
	 */
	public String getUserLocation() {
		return mUserLocation;
	}

	/**
	 * @param userLocation the userLocation to set
	 */
	public void setUserLocation(String userLocation) {
		this.mUserLocation = userLocation;
	}

	/**
	 * @return the wantsToRelocate
	 */
	public boolean isWantsToRelocate() {
		return mWantsToRelocate;
	}

	/**
	 * @param wantsToRelocate the wantsToRelocate to set
	 */
	public void setWantsToRelocate(boolean wantsToRelocate) {
		this.mWantsToRelocate = wantsToRelocate;
	}

	/**
	 * @return the countryId
	 */
	public int getCountryId() {
		return mCountryId;
	}

	/**
	 * @param countryId the countryId to set
	 */
	public void setCountryId(int countryId) {
		this.mCountryId = countryId;
	}

	/**
	 * @return the targetLocations
	 */
	public List<ResumeTargetLocation> getTargetLocations() {
		return mTargetLocations;
	}

	/**
	 * @param targetLocations the targetLocations to set
	 */
	public void setTargetLocations(List<ResumeTargetLocation> targetLocations) {
		this.mTargetLocations = targetLocations;
	}
	
}
