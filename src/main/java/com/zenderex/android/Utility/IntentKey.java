/*
 * Key strings for Intent extras. EXTRAS names the nested Bundle that holds BundleKeys values, as
 * createLoginIntent builds it. SIGN_UP_PARCEL and COUNTRIES_SIGN_UP_FEATURES share their literals
 * with BundleKeys.
 */
package com.zenderex.android.Utility;

public class IntentKey {
	public static final String START_AS_NEW_JOBS_NOTIFICATION = "startAsNewJobsNotification";
	public static final String START_AS_MESSAGE_CENTER_NOTIFICATION = "startAsMessageCenterNotification";
	public static final String EXTRAS = "extras";
	public static final String SIGN_UP_PARCEL = "signUpParcel";
	public static final String EMAIL = "email";
	public static final String COUNTRIES_SIGN_UP_FEATURES = "countriesSignUpFeatures";
	public static final String RESET_PASSWORD_TOKEN = "resetPasswordToken";

	/**
	 * Key for the SearchCriteria of a job view redirection.
	 */
	public static final String SEARCH_CRITERIA_JOBVIEW_REDIRECTION = "SearchCriteriaOfJobViewRedirection";

	// Normal key
	public static final String SEARCH_CRITERIA = "SearchCriteria";
}
