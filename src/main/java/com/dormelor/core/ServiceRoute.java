/*
 * Holds the relative paths of the web service endpoints as static string constants. Many of them
 * are format strings: their %s and %d slots, and the positional forms such as %1$s, must be filled
 * with String.format before use. The arguments must match the slots in count and type, because %d
 * rejects a String with IllegalFormatConversionException. The class is final and declares only
 * these constants.
 */
package com.dormelor.core;

public final class ServiceRoute
{
    // Authentication related
    public static final String AUTHENTICATE_MONSTER = "authentication";
    /**
     * Same base path as the plain authentication route, with one extra path segment.
     */
    public static final String AUTHENTICATE_FACEBOOK = "authentication/facebook";

    // autocomplete related
    public static final String AUTOCOMPLETE_ClASSIC_JOBSEARCH_lOCATION = "Services/Locations.asmx/GetLocationsCompletionList";
	/**
	 * This and the route above point at .asmx handlers under Services/, unlike the REST-style
	 * paths elsewhere in this class.
	 */
	public static final String AUTOCOMPLETE_POWER_JOBSEARCH_lOCATION = "Services/Locations.asmx/GetTrovixLocationsCompletionList";
    
    // Lookup service related
    public static final String LOOKUPS_COUNTRIES = "lookups/countries?locale=%s";
    /**
     * Takes the locale in its single slot, like the plain country route, and adds a fixed options
     * value.
     */
    public static final String LOOKUPS_COUNTRIES_FULL = "lookups/countries?locale=%s&options=full";
    public static final String LOOKUPS_CHANNELS = "lookups/channels";
    public static final String LOOKUPS_CHANNEL_DETAIL = "lookups/channels/%s";
    /**
     * Two slots are filled in order: the path segment first, then the locale. For example, format
     * with "US" and "en" gives lookups/US/states?locale=en.
     */
    public static final String LOOKUPS_STATES = "lookups/%s/states?locale=%s";
    
    public static final String LOOKUPS_EEO = "lookups/eeo";
    public static final String LOOKUPS_SIGNUP_FEATURES = "lookups/signup-features?ver=3";
    
    // job related
    public static final String JOB_SEARCH = "jobs/search/%s?since=%s&options=applymethod,calculatedistance";
    /**
     * Four %s slots are filled in order: the path value, then position, ref and dtrack. The search
     * route above takes two: the path value, then since.
     */
    public static final String JOB_HEADER = "jobs/%s?position=%s&ref=%s&dtrack=%s";
    public static final String JOB_BODY = "jobs/%s/body?ver=2&stripHtml=%s";
    public static final String JOB_APPLY = "jobs/%s/apply";
    public static final String LITE_REG = "jobs/%s/litereg";
    
    // Recommended jobs related
    public static final String RECOMMENDED_JOB_SEARCH = "jobs/recommended?since=%s";

    // Tracking (aka Touch) related
    public static final String TRACK_JOBVIEW = "jobs/%1$s/touch?position=%2$d";
    /**
     * The job view route above uses the positional slots %1$s and %2$d; for example, "42" and 3
     * give jobs/42/touch?position=3. This route needs a single integer count.
     */
    public static final String TRACK_BULK_JOBVIEW = "jobs/touch?tCount=%1$d";
    
    public static final String GROUND_ZERO_FEEDBACK = "feedback";
    
    // notification related
    public static final String NOTIFICATION_REGISTER = "notifications/subscription?locale=%s";
    public static final String NOTIFICATION_UPDATE = "notifications/subscription";	
    /**
     * Differs from the register and update routes only in its query string, which takes the token.
     */
    public static final String NOTIFICATION_UNREGISTER = "notifications/subscription?token=%s";
    public static final String NOTIFICATION_SEGMENTS = "notifications/segments";
    public static final String NOTIFICATION_MARK_AS_READ = "notifications/%s/read";
    
    // account and user related
	public static final String ACCOUNT_SIGNUP = "me";
    /**
     * This route and the next request the same fields and differ only by the slash before the
     * query string.
     */
    public static final String ACCOUNT_GET_USER_INTERNAL = "me/?fields=contactinformation,workexperience,applysettings,photourl,careerleveleducationid";
    public static final String ACCOUNT_GET_USER = "me?fields=contactinformation,workexperience,applysettings,photourl,careerleveleducationid";
    public static final String ACCOUNT_PASSWORD = "account/password";   
	public static final String ACCOUNT_MERGE_PROFILE = "me/defaultprofile/%s";
	public static final String ACCOUNT_SETTINGS = "me/settings";

    // User related personnal information
    public static final String USER_EDUCATION = "me/educations";
    public static final String USER_EDUCATION_EDIT = "me/educations/%s";
    public static final String USER_EXPERIENCES = "me/experiences";
    public static final String USER_EXPERIENCES_UPDATE = "me/experiences/%s";
    
    public static final String ACCOUNT_SAVE_TERMS = "me/terms";
    
    // cover letter related
    public static final String COVER_LETTER_CREATE = "me/coverletters/new";
    public static final String COVER_LETTER_UPDATE_OR_DELETE = "me/coverletters/%s";
    public static final String COVER_LETTER_BODY = "me/coverletters/%s/body";
    
    // resume related
    public static final String RESUME_NEW = "me/resumes/new";
    public static final String RESUME_SETTINGS = "me/resumes/%s/settings";
    public static final String RESUME_BODY = "me/resumes/%s/body";
    public static final String RESUME_DELETE = "me/resumes/%s";
    public static final String RESUME_DOWNLOAD = "me/resumes/%s/download";
    
    // apply history
    public static final String APPLYHISTORY_DELETE = "me/applications?ids=%s";
    
    // saved job
    public static final String SAVEDJOB_CREATE_OR_DELETE = "me/jobs/%s";
    
    // saved search
    public static final String SAVED_SEARCH_NEW = "me/agents/new";
    public static final String SAVED_SEARCH_DELETE_UPDATE = "me/agents/%s";
    
    // Delta Sync
    public static final String DELTA_APPLY_HISTORY = "me/applications/deltas?tm=%d&since=%d";
    /**
     * Every delta route fills since through %d, so it needs an integer type such as int or long.
     * The apply history route above takes tm and then since.
     */
    public static final String DELTA_COVER_LETTER = "me/coverletters/deltas?since=%d";
    public static final String DELTA_RESUME = "me/resumes/deltas?since=%d";
    public static final String DELTA_SAVED_JOB = "me/jobs/deltas?since=%d";
    public static final String DELTA_SAVED_SEARCH = "me/agents/deltas?since=%d";

    // public token based endpoints
    public static final String MC_UNREAD_BADGE_COUNT = "public/unread?token=%s";
    /**
     * Three positional string slots, filled as token, source ids and action.
     */
    public static final String MC_ACTION = "public/action?token=%1$s&sourceIds=%2$s&action=%3$s";
}
