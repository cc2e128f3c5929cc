/*
 * Holds only public static final String constants, with no methods or state. Every value is
 * distinct, so no two constants name the same entry, and a match on any of them is on the exact
 * string, case included.
 */
package com.zenderex.android.Utility;

public class SharedPreferenceKey {
    /**
     * In many entries the stored string differs from the constant name: DEFAULT_COUNTRY_ID holds
     * "CountryId". Code that reaches the same entry through a literal must use the value, not the
     * name.
     */
    public static final String DEFAULT_CHANNEL_ID = "DefaultChannelID";
    public final static String DEFAULT_COUNTRY_ID = "CountryId";
    public final static String DEFAULT_SEARCH_COUNTRY = "DefaultSearchCountry";
    public final static String COUNTRY_ABBREV = "CountryAbbrev";
    /**
     * These four SECURITY_ constants, and SECURITY_FIRST_STARTUP and SECURITY_REMEMBER_EMAIL
     * further down, share the prefix only in their Java names, because their values have no common
     * prefix.
     */
    public final static String SECURITY_EMAIL = "Email";
    public final static String SECURITY_PASSWORD = "Password";
    public final static String SECURITY_AUTO_LOGIN = "AutoLogin";
    public final static String SECURITY_UUID = "UUID";
    public final static String DEFAULT_SORT_TYPE = "SortType";
    public final static String JOB_SEARCH_TYPE = "JobSearchType";
    public final static String SEARCH_RADIUS = "SearchRadius";
    public final static String JOB_SEARCH_COUNT = "jobSearchResultsCount";
    public final static String TERMS_OF_USE = "TermsOfUse";
    public final static String PRIVACY_POLICY = "PrivacyPolicy";
    public final static String EULA = "Eula";
    /**
     * Each DELTA_ value begins with "last" and ends with "Update".
     * LAST_MC_UNREAD_MESSAGE_TIME_UPDATE follows the same pattern, but BRIEF_CHANNEL_LAST_UPDATE
     * does not.
     */
    public final static String DELTA_LAST_SAVED_SEARCHES_UPDATE = "lastSavedSearchesUpdate";
    public final static String DELTA_LAST_SAVED_JOBS_UPDATE = "lastSavedJobsUpdate";
    public final static String DELTA_LAST_APPLY_HISTORY_UPDATE = "lastApplyHistoryUpdate";
    public final static String DELTA_LAST_RESUME_UPDATE = "lastResumeUpdate";
    public final static String DELTA_LAST_COVER_LETTER_UPDATE = "lastCoverLetterUpdate";
    public final static String LAST_MC_UNREAD_MESSAGE_TIME_UPDATE = "lastMCUnReadMessageTimeUpdate";
    public final static String LOGIN_TYPE = "loginType";
    public final static String BRIEF_CHANNEL_LAST_UPDATE = "briefChannelLastUpdate";
    public final static String PUSH_NOTIFICATIONS = "PushNotifications";
    /**
     * The four count constants drop the NOTIFICATION_ prefix from their values, so "MessagesCount"
     * and the like are the strings to match.
     */
    public final static String NOTIFICATION_MESSAGES_COUNT = "MessagesCount";
    public final static String NOTIFICATION_RECENT_SEARCHES_COUNT = "RecentSearchCount";
    public final static String NOTIFICATION_JOB_SEARCH_AGENT_COUNT = "JobSearchAgentCount";
    public final static String NOTIFICATION_RECOMMENDATIONS_COUNT = "RecommendationsCount";
    public final static String NOTIFICATION_STATUS = "notificationConfigSelected";
    public static final String OLD_NOTIFICATIONS_SUBSCRIBED = "subscribeNotifications";
    public static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    public static final String SECURITY_FIRST_STARTUP = "firstStartUp";
    public static final String PROFILE_EDITING = "profile_editing";
    public static final String SEND_FEEDBACK_PREF_KEY = "pref_feedback";

    public static final String GOOGLE_DRIVE_ACCOUNT = "googleDriveAccount";
    public static final String FORGOT_PASSWORD_EMAIL = "forgotPasswordEmail";
    public static final String LITEREG_EMAIL = "liteRegEmail";
    public static final String RATE_THIS_APP_PREF_KEY = "pref_rate_app";
    public static final String SECURITY_REMEMBER_EMAIL = "rememberEmail";

    /**
     * The DEBUG_ values and ADS_HOST name host, port and scheme entries. The type of what is kept
     * under them is set by their callers, not here.
     */
    public static final String DEBUG_ENDPOINT_TYPE_ID = "debugEndpointType";
    public static final String DEBUG_HOST = "debugHost";
    public static final String DEBUG_PORT = "debugPort";
    public static final String DEBUG_USE_HTTPS = "debugUseHttps";
    public static final String ADS_HOST = "adsHost";
}
