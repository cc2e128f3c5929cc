package com.zenderex.core.Restful;

public final class ServiceRoute {
    //====================================
    // SIGNUP SERVICES
    //====================================
    public static final String SIGNUP = "seeker/mobile/me";
    /**
     * Has no placeholders, so it goes through the single-argument createPath unchanged.
     */
    public static final String LOOKUPS_CHANNELS = "seeker/mobile/lookups/channels";
    /**
     * Takes one path segment after channels/.
     */
    public static final String LOOKUPS_CHANNEL_DETAIL = "seeker/mobile/lookups/channels/%s";
    /**
     * Carries a fixed ver=2 query, so any further parameter must start with an ampersand.
     */
    public static final String LOOKUPS_SIGNUP_FEATURES = "seeker/mobile/lookups/signup-features?ver=2";
    public static final String LOOKUPS_COUNTRIES = "seeker/mobile/lookups/countries?locale=%s";
    /**
     * Built by joining strings, so it keeps the locale placeholder. getFullCountriesEndpoint fills
     * it, giving countries?locale=en-US&options=full.
     */
    public static final String LOOKUPS_COUNTRIES_FULL = LOOKUPS_COUNTRIES + "&options=full";
    /**
     * Takes the country abbreviation first and the locale second, the order getStatesEndpoint
     * passes them in.
     */
    public static final String LOOKUPS_STATES = "seeker/mobile/lookups/%s/states?locale=%s";
    public static final String LOOKUPS_EEO = "seeker/mobile/lookups/eeo";


    //====================================
    // ACCOUNT SETTINGS SERVICE
    //====================================
    public static final String ACCOUNT_AUTH = "authentication";
    public static final String ACCOUNT_FACEBOOK_AUTH = "authentication/facebook";
    /**
     * The fields query picks the parts of the user record that come back; the list is
     * comma-separated with no spaces.
     */
    public static final String ACCOUNT_GET_USER = "seeker/mobile/me?fields=contactinformation,workexperience,applysettings,photourl,careerleveleducationid";
    public static final String ACCOUNT_SETTINGS = "seeker/mobile/me/settings";
    public static final String ACCOUNT_SAVE_TERMS = "seeker/mobile/me/terms";
    public static final String ACCOUNT_PASSWORD = "seeker/mobile/account/password";
    /**
     * Takes one path segment after defaultprofile/.
     */
    public static final String ACCOUNT_MERGE_PROFILE = "seeker/mobile/me/defaultprofile/%s";

    //====================================
    // FEEDBACK SERVICE
    //====================================
    public static final String FEEDBACK = "seeker/mobile/feedback";

    //====================================
    // NOTIFICATION SERVICES
    //====================================
    public static final String NOTIFICATION_REGISTER = "seeker/mobile/notifications/subscription?locale=%s";
    /**
     * Same path as the register route but with no locale query.
     */
    public static final String NOTIFICATION_UPDATE = "seeker/mobile/notifications/subscription";
    /**
     * Puts the token in the query string, so the token must be URL-encoded first.
     */
    public static final String NOTIFICATION_UNREGISTER = "seeker/mobile/notifications/subscription?token=%s";
    public static final String NOTIFICATION_SEGMENTS = "seeker/mobile/notifications/segments";
    public static final String NOTIFICATION_GET_NOTIFICATION = "seeker/mobile/notifications";
    public static final String NOTIFICATION_MARK_AS_READ = "seeker/mobile/notifications/%s/read";

    //=============================================
    // MC SERVICES
    //=============================================
    public static final String MC_UNREAD_BADGE_COUNT = "public/unread?token=%s";
    /**
     * Explicit argument indexes 1$, 2$ and 3$ bind the token, the source ids and the action by
     * position.
     */
    public static final String MC_ACTION = "public/action?token=%1$s&sourceIds=%2$s&action=%3$s";

    //=============================================
    // AUTOCOMPLETE Web Service
    //=============================================
    public static final String AUTOCOMPLETE_POWER_JOBSEARCH_lOCATION = "Services/Locations.asmx/GetTrovixLocationsCompletionList";
    public static final String AUTOCOMPLETE_ClASSIC_JOBSEARCH_lOCATION = "Services/Locations.asmx/GetLocationsCompletionList";

    //==================================
    // USERRESUME SERVICES
    //==================================
    public static final String RESUME_NEW = "seeker/mobile/me/resumes/new";
    /**
     * The same single %s in each resume route is a path segment after resumes/.
     */
    public static final String RESUME_BODY = "seeker/mobile/me/resumes/%s/body";
    public static final String RESUME_SETTINGS = "seeker/mobile/me/resumes/%s/settings";
    public static final String RESUME_DELETE = "seeker/mobile/me/resumes/%s";

    //==================================
    // USER EDUCATION SERVICES
    //==================================
    public static final String USER_EDUCATION = "seeker/mobile/me/educations";
    /**
     * Takes one path segment after educations/; the route without a segment is the collection
     * path.
     */
    public static final String USER_EDUCATION_GETBYID_UPDATE_DELETE = "seeker/mobile/me/educations/%s";

    //==================================
    // USER EXPERIENCES SERVICES
    //==================================
    public static final String USER_EXPERIENCES = "seeker/mobile/me/experiences";
    /**
     * Takes one path segment after experiences/.
     */
    public static final String USER_EXPERIENCES_EDIT_DELETE = "seeker/mobile/me/experiences/%s";

    //=============================================
    // COVERLETTER SERVICES
    //=============================================
    public static final String COVER_LETTER_CREATE = "seeker/mobile/me/coverletters/new";
    /**
     * The single %s in each cover letter route is a path segment after coverletters/.
     */
    public static final String COVER_LETTER_BODY = "seeker/mobile/me/coverletters/%s/body";
    public static final String COVER_LETTER_UPDATE_OR_DELETE = "seeker/mobile/me/coverletters/%s";

    //=============================================
    // JOB SEARCH SERVICES
    //=============================================
    public static final String JOB_SEARCH = "seeker/mobile/jobs/search/%s?since=%s&options=applymethod";
    /**
     * The single %s fills the since query value.
     */
    public static final String RECOMMENDED_JOB_SEARCH = "seeker/mobile/jobs/recommended?since=%s";

    //=============================================
    // SAVED SEARCH SERVICES
    //=============================================
    public static final String SAVED_SEARCH_NEW = "seeker/mobile/me/agents/new";
    /**
     * Takes one path segment after agents/; creating a new agent uses the separate new route.
     */
    public static final String SAVED_SEARCH_DELETE_UPDATE = "seeker/mobile/me/agents/%s";

    //=============================================
    // JOB DETAIL SERVICES
    //=============================================

    public static final String JOB_HEADER = "seeker/mobile/jobs/%s?position=%s&ref=%s";
    /**
     * Takes a path segment, then the stripHtml value; passing Boolean true gives stripHtml=true.
     */
    public static final String JOB_BODY = "seeker/mobile/jobs/%s/body?ver=2&stripHtml=%s";

    //=============================================
    // USER SAVED JOB SERVICES
    //=============================================

    public static final String SAVEDJOB_CREATE_OR_DELETE = "seeker/mobile/me/jobs/%s";

    //=============================================
    // APPLY HISTORY SERVICES
    //=============================================
    public static final String APPLYHISTORY_NOTE = "seeker/mobile/me/applications/%s?note=%s";
    /**
     * All the ids go into the one placeholder, so the caller joins them before formatting.
     */
    public static final String APPLYHISTORY_DELETE = "seeker/mobile/me/applications?ids=%s";
    //=============================================
    // LITE REG SERVICES
    //=============================================
    public static final String LITE_REG = "seeker/mobile/jobs/%s/litereg";

    //=============================================
    // APPLY JOB SERVICES
    //=============================================
    public static final String JOB_APPLY = "seeker/mobile/jobs/%s/apply";

    //=============================================
    // DELTA SERVICES
    //=============================================
    public static final String DELTA_COVER_LETTER = "seeker/mobile/me/coverletters/deltas?since=%d";
    public static final String DELTA_RESUME = "seeker/mobile/me/resumes/deltas?since=%d";
    public static final String DELTA_SAVED_JOB = "seeker/mobile/me/jobs/deltas?since=%d";
    /**
     * Takes two integral arguments, tm first and since second.
     */
    public static final String DELTA_APPLY_HISTORY = "seeker/mobile/me/applications/deltas?tm=%d&since=%d";
    public static final String DELTA_SAVED_SEARCH = "seeker/mobile/me/agents/deltas?since=%d";

}
