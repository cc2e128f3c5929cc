/*
 * Holds the screen-name keys used for tracking, grouped by feature with one key per screen or
 * step. Only EXCEPTION and ERROR are final. The remaining keys are non-final statics, so an
 * assignment anywhere in the process changes the value for every later reader. Most values are
 * lower-case snake case, but the suffix varies: some end in "_screen" and others have none. Any
 * code that matches these strings must use the exact text, since Java string comparison is
 * case-sensitive.
 */
package com.dormelor.core.Tracking;

public class TrackingScreenKeys {
    //Exceptions
    public static final String EXCEPTION = "crashes_screen";
    /**
     * This key and EXCEPTION cannot be reassigned, unlike every key below.
     */
    public static final String ERROR = "errors_screen";

    //Login Feature
    public static String WELCOME = "welcome_screen";
    public static String LOGIN = "sign_in_screen";
    /**
     * These login keys have no "_screen" suffix, unlike WELCOME and LOGIN.
     */
    public static String SIGNUP = "signup";
    public static String RESET_PASSWORD = "reset_password";
    public static String FORGOT_PASSWORD = "forgot_password";

    //Settings Feature
    public static String HOME = "home_screen";
    public static String SETTINGS = "settings_screen";

    //Job Search Feature
    public static String FIRST_JOB_SEARCH = "first_job_search";
    public static String NEW_SEARCH = "new_search_screen";
    public static String SEARCH_RESULTS = "search_results_screen";
    public static String MY_SEARCHES = "my_searches";
    public static String SEARCHES_FILTERS = "searches_filters";
    /**
     * The value has a capital S in "Search", unlike the all-lower-case keys around it, so it must
     * be matched with that exact casing.
     */
    public static String SAVED_SEARCHES = "saved_job_Search";
    public static String JOB_VIEW = "jobview_screen";

    //Apply Feature
    public static String APPLY_START = "apply_start_screen";
    public static String APPLY_CONFIRMATION = "apply_confirmation";

    //Saved Jobs Feature
    public static String SAVED_JOBS = "saved_jobs_screen";

    //Apply History Feature
    public static String APPLY_HISTORY = "apply_history_screen";

    //Sharing Feature
    public static String SHARE = "share_sheet";

    //Offline Apply Feature
    public static String OFFLINE_APPLY = "offsite_webview";

    //Resumes Feature
    public static String RESUMES = "resumes_screen";
    public static String RESUME_VIEW = "resume_view";
    public static String RESUME_VISIBILITY = "resume_visibility";

    //Cover Letters Feature
    public static String COVER_LETTERS = "cover_letters_screen";
    public static String COVER_LETTER_DETAILS = "coverletter_view";
    public static String COVER_LETTER_EDIT = "coverletter_edit";

    //Diversity Feature
    public static String EEO = "eeo_main";
    public static String EEO_GENDER = "eeo_gender";
    public static String EEO_Ethnicity = "eeo_ethnicity";

    //Cloud Feature
    public static String CLOUD_OVERLAY = "cloud_overlay";
    /**
     * The cloud keys come in start/complete pairs for each source: Dropbox, Google Drive and
     * local.
     */
    public static String CLOUD_DROPBOX_START = "cloud_dropbox_start";
    public static String CLOUD_DROPBOX_COMPLETE = "cloud_dropbox_complete";
    public static String CLOUD_GDRIVE_START = "cloud_googledrive_start";
    public static String CLOUD_GDRIVE_COMPLETE = "cloud_googledrive_complete";
    public static String CLOUD_LOCAL_START = "cloud_local_start";
    public static String CLOUD_LOCAL_COMPLETE = "cloud_local_complete";

    //Profile
    public static String PROFILE_EDIT_MAIN = "profile_edit_main";
    /**
     * All profile editing keys share the "profile_edit_" prefix, with one key per section.
     */
    public static String PROFILE_EDIT_BASIC_INFO = "profile_edit_basic_info";
    public static String PROFILE_EDIT_EDUCATION = "profile_edit_education";
    public static String PROFILE_EDIT_EXPERIENCE = "profile_edit_experience";

    //Message Center
    public static String MESSAGE_CENTER = "message_center";

}
