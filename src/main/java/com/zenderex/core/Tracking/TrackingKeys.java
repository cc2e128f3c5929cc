/*
 * Holds the context-data keys that TrackingHelper puts in each Hashtable sent to Adobe Analytics.
 * The "eVar" and "prop" strings name the report variable slots that each value lands in, while
 * "pageName" and "campaign" are named fields. Each constant is a key, not a value, so changing a
 * string moves that data to another slot.
 */
package com.zenderex.core.Tracking;

/**
 * This class includes static keys for Adobe's collected data.
 */
public class TrackingKeys {

    /**
     * Set by the search, apply-start and job-view actions to an "Android|<alias>|<screen>" string.
     */
    public static final String PAGE_NAME = "pageName";
    public static final String CHANNEL_ID = "channel";

    public static final String JOBSEARCH_TYPE = "eVar16";
    public static final String JOBSEARCH_WHERE = "eVar17";
    public static final String JOBSEARCH_JOB_TITLE = "eVar18";
    public static final String JOBSEARCH_KEYWORD = "eVar19";
    /**
     * Carries either the text "Zero" or the result count as an Integer.
     */
    public static final String JOBSEARCH_RESULT_NUMBER = "eVar23";

    /**
     * Holds "App_Std", "App_Eml", "App_Shrd" or "App_Cstm", or "Unspecified" on job view.
     */
    public static final String APPLY_METHOD = "eVar36";
    public static final String APPLY_ATTRIBUTE = "eVar37";
    public static final String APPLY_PAGE_TYPE = "eVar38";

    public static final String AGENT_CREATION_PROPERTIES = "eVar41";

    public static final String JOB_SALARY = "eVar32";
    public static final String JOB_TYPE = "eVar33";
    public static final String EOI_TYPE = "eVar34";
    public static final String JOB_COMPANY_ID = "eVar35";
    public static final String JOB_ID_JOB_TITLE = "eVar25";
    public static final String JOB_INDUSTRY = "eVar29";
    public static final String JOB_OCCUPATION = "eVar30";
    public static final String JOB_TEMPLATE_ID = "eVar27";
    public static final String JOB_CATEGORY = "eVar28";
    public static final String JOB_LOCATION = "eVar31";
    public static final String JOB_X_CODE_COPANY_NAME = "eVar26";

    public static final String JOB_AD_PRICING_TYPE_ID = "eVar50";
    public static final String JOB_IMPRESSION_ID = "eVar49";
    public static final String JOB_PROVIDER_CODE_GROUP = "eVar48";
    public static final String JOB_PROVIDER_AND_COMPANY_CODE = "eVar47";
    public static final String JOB_MESCO_LOWEST_LEVEL_VALUE = "eVar53";
    public static final String JOB_POSTING_DATE = "prop24";
    public static final String JOB_YEAR_OF_EXPERIENCE = "prop25";
    public static final String JOB_CARRER_LEVEL = "prop22";
    public static final String JOB_EDUCATION_LEVEL = "prop23";

    /**
     * This key and USER_ID are added to every custom action by trackCustomEvents, which overwrites
     * any value a caller put there.
     */
    public static final String USER_STATE = "eVar2";
    public static final String USER_ID = "eVar4";

    public static final String ACCOUNT_TYPE = "eVar40";
    public static final String ACCOUNT_CREATION_SOURCE = "prop27";
    public static final String ACCOUNT_CREATION_METHOD ="prop28";

    public static final String LOGIN_METHOD = "eVar39";
    public static final String LOGIN_SOURCE ="prop29";

    public static final String RESUME_CREATION ="eVar42";
    public static final String RESUME_EDIT_DELETE_CHANGES ="prop30";

    public static final String NOTIFICATION_CAMPAIGN = "campaign";
}
