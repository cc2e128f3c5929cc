/*
 * Builds context-data tables for search, apply, login, account, resume, agent, ad and notification
 * actions and sends them to Adobe Analytics through one private sender, trackCustomEvents, which
 * also stamps each table with the user's login state and id. Values go through cleanString so that
 * blank and null text becomes "Unspecified", which matters because Hashtable rejects null values.
 * Page names join "Android", the channel alias stored by setPersistentContextDataAndRsid and a
 * TrackingScreenKeys value, so that setter must run first or the alias is formatted as "null".
 * configureAppMeasurement sets the SDK context, and startActivity and stopActivity switch
 * lifecycle collection on and off.
 */
package com.zenderex.core.Tracking;

import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.zenderex.core.Models.Job;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.MobileChannel;
import com.zenderex.core.Utility.Enum.Actions;
import com.zenderex.core.Utility.Enum.ApplyType;
import com.zenderex.core.Utility.Enum.CloudProviders;
import com.zenderex.core.Utility.Enum.MobileDeviceTypeId;
import com.zenderex.core.Webservices.WebServiceConfig;

import java.util.Hashtable;

/**
 * This class includes helper functions to collect data for Adobe measurements.
 */
public class TrackingHelper {

    /**
     * Used in trackJobViewLoad for cloud jobs, in fields that have no cloud value.
     */
    private static final String NA_CLOUD = "N/A-Cloud";
    /**
     * Default for any blank, null or unmatched value, and the user id sent when nobody is logged
     * in.
     */
    private static final String UNSPECIFIED = "Unspecified";
    /**
     * Shared by every page name built here; until setPersistentContextDataAndRsid runs it is null
     * and String.format renders it as "null".
     */
    private static String mChannelAlias;

    public static void startActivity() {
        Config.collectLifecycleData();
    }

    public static void stopActivity() {
        Config.pauseCollectingLifecycleData();
    }

    /**
     * Gives the SDK its Android context and turns on its debug logging only when the app runs in
     * debug mode.
     */
    public static void configureAppMeasurement(Context context) {
        Config.setContext(context);
        Config.setDebugLogging(WebServiceConfig.getApplication().isDebugMode());
    }

    /**
     * Only the channel alias is kept; nothing else from the channel is stored.
     */
    public static void setPersistentContextDataAndRsid(MobileChannel channel) {
        //set up the data
        mChannelAlias = channel.getAlias();
    }

    /**
     * The login method comes from WebServiceConfig, not from the caller; a blank source is sent as
     * "Unspecified".
     */
    public static void trackLogin(String loginSource) {
        Hashtable<String, Object> parameter = new Hashtable<>();
        parameter.put(TrackingKeys.LOGIN_METHOD, WebServiceConfig.getLoginType());
        parameter.put(TrackingKeys.LOGIN_SOURCE, cleanString(loginSource));
        trackCustomEvents(EventKeys.LOGIN, parameter);
    }

    /**
     * jobSearchCriteria must not be null, since its getters are called directly.
     */
    public static void trackJobSearch(String jobSearchType, JobSearchCriteria jobSearchCriteria, int numberOfResults, boolean showAd) {
        Hashtable<String, Object> parameter = new Hashtable<>();
        parameter.put(TrackingKeys.JOBSEARCH_TYPE, cleanString(jobSearchType));
        parameter.put(TrackingKeys.JOBSEARCH_WHERE, cleanString(jobSearchCriteria.getWhere()));
        parameter.put(TrackingKeys.JOBSEARCH_JOB_TITLE, cleanString(jobSearchCriteria.getJobTitle()));
        parameter.put(TrackingKeys.JOBSEARCH_KEYWORD, cleanString(jobSearchCriteria.getKeywords()));

        //pageName
        String pageName = String.format("Android|%s|%s",mChannelAlias,  TrackingScreenKeys.SEARCH_RESULTS);
        parameter.put(TrackingKeys.PAGE_NAME, pageName);

        // num of search results as number or 'Zero'
        if (numberOfResults == 0) {
            // A count of zero is sent as the text "Zero", any other count as an Integer.
            parameter.put(TrackingKeys.JOBSEARCH_RESULT_NUMBER, "Zero");
        } else {
            parameter.put(TrackingKeys.JOBSEARCH_RESULT_NUMBER, numberOfResults);
        }
        // Only a positive count is a successful search; 0 or a negative number sends the two-event
        // unsuccessful string.
        String events = (numberOfResults > 0) ? EventKeys.JOBSEARCH : EventKeys.UNSUCCESSFUL_JOBSEARCH;

        if (showAd) {
            // Appends the ad impression: 12 results with an ad give "event1,event23", and 0
            // results give "event1,event2,event23".
            events += "," + EventKeys.AD_IMPRESSION;
        }

        trackCustomEvents(events, parameter);

    }

    /**
     * Only the six listed apply types send an event; any other type returns without tracking.
     */
    public static void trackApplyStart(ApplyType applyType) {
        Hashtable<String, Object> parameter = CreateApplyParams(applyType);

        //pageName
        String pageName = String.format("Android|%s|%s",mChannelAlias,  TrackingScreenKeys.APPLY_START);
        parameter.put(TrackingKeys.PAGE_NAME, pageName);

        if (applyType.equals(ApplyType.OnlineApply) || applyType.equals(ApplyType.ApplyWithMonster)) {
            trackCustomEvents(EventKeys.STANDARD_APPLY_START, parameter);
        }
        else if (applyType.equals(ApplyType.EmailApply)) {
            trackCustomEvents(EventKeys.EMAIL_APPLY_START, parameter);
        }
        else if (applyType.equals(ApplyType.SharedApply)) {
            trackCustomEvents(EventKeys.SHARED_APPLY_START, parameter);
        }
        else if (applyType.equals(ApplyType.CAO)) {
            trackCustomEvents(EventKeys.CUSTOM_APPLY_START, parameter);
        }
        else if (applyType.equals(ApplyType.OffSite)) {
            trackCustomEvents(EventKeys.AGGREGATED_APPLY_START, parameter);
        }
    }

    /**
     * Only the standard and email types send a completion event, and unlike trackApplyStart no
     * page name is set.
     */
    public static void trackApplyComplete(ApplyType applyType) {

        Hashtable<String, Object> parameter = CreateApplyParams(applyType);

        if (applyType.equals(ApplyType.OnlineApply) || applyType.equals(ApplyType.ApplyWithMonster)) {
            trackCustomEvents(EventKeys.STANDARD_APPLY_COMPLETE, parameter);
        }
        else if (applyType.equals(ApplyType.EmailApply)) {
            trackCustomEvents(EventKeys.EMAIL_APPLY_COMPLETE, parameter);
        }
    }

    /**
     * The caller supplies the event string itself; only user state and id are attached to it.
     */
    public static void trackLiteRegistration(String event) {
        Hashtable<String, Object> parameter = new Hashtable<>();
        trackCustomEvents(event, parameter);
    }

    /**
     * Sends the cancel event for every type, leaving the method out when CreateApplyParams does
     * not match the type.
     */
    public static void trackApplyCancel(ApplyType applyType) {
        Hashtable<String, Object> parameter = CreateApplyParams(applyType);
        trackCustomEvents(EventKeys.APPLY_CANCEL, parameter);
    }

    /**
     * Sets the apply method from the type and always adds the fixed attribute "0_0_0" and page
     * type "SA"; a type outside the listed branches leaves APPLY_METHOD out of the table.
     */
    private static Hashtable<String, Object> CreateApplyParams(ApplyType applyType) {
        Hashtable<String, Object> parameter = new Hashtable<>();

        if (applyType.equals(ApplyType.OnlineApply) || applyType.equals(ApplyType.ApplyWithMonster)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Std");
        } else if (applyType.equals(ApplyType.EmailApply)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Eml");
        } else if (applyType.equals(ApplyType.SharedApply)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Shrd");
        } else if (applyType.equals(ApplyType.CAO) || applyType.equals(ApplyType.OffSite)) {
            // These two types report the same method, though trackApplyStart sends them different
            // events.
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Cstm");
        }
        parameter.put(TrackingKeys.APPLY_ATTRIBUTE, "0_0_0");
        parameter.put(TrackingKeys.APPLY_PAGE_TYPE, "SA");
        return parameter;
    }

    /**
     * Maps the interval in days to a label: 14 gives "Manual_NA_JSR_bi-weekly", and any value
     * other than 30, 14, 7 or 1, such as 3, gives "never".
     */
    public static void trackAgentCreate(int frequencyDays) {
        Hashtable<String, Object> parameter = new Hashtable<>();
        String freqStr;
        switch (frequencyDays)
        {
            case 30: freqStr = "monthly";
                break;
            case 14: freqStr = "bi-weekly";
                break;
            case 7: freqStr = "weekly";
                break;
            case 1: freqStr = "daily";
                break;
            default: freqStr = "never";
                break;
        }
        parameter.put(TrackingKeys.AGENT_CREATION_PROPERTIES, "Manual_NA_JSR_" + freqStr);

        trackCustomEvents(EventKeys.AGENT_CREATED, parameter);
    }

    /**
     * The value is sent as an Integer, neither cleaned nor mapped.
     */
    public static void trackJobViewEOI(int eoi) {
        Hashtable<String, Object> parameter = new Hashtable<>();
        parameter.put(TrackingKeys.EOI_TYPE, eoi);

        trackCustomEvents(EventKeys.EOI, parameter);
    }

    /**
     * Cloud jobs get "N/A-Cloud" in fields with no cloud value and their provider code in the
     * provider fields; non-cloud jobs get "Unspecified" in those provider fields.
     */
    public static void trackJobViewLoad(Job job) {
        Hashtable<String, Object> parameter = new Hashtable<>();

        // Joins the id and the trimmed title, so id 42 and title " Nurse " give "42_Nurse".
        parameter.put(TrackingKeys.JOB_ID_JOB_TITLE, job.getNewId() + "_" + cleanString(job.getTitle()));
        // cleanString(null) always yields "Unspecified", so this value is "Unspecified_" followed
        // by the cleaned company name.
        parameter.put(TrackingKeys.JOB_X_CODE_COPANY_NAME, cleanString(null) + "_" + cleanString(job.getCompanyName()));
        parameter.put(TrackingKeys.JOB_TEMPLATE_ID, job.isCloudJob() ? NA_CLOUD : cleanString(null));
        parameter.put(TrackingKeys.JOB_CATEGORY, cleanString(null));
        parameter.put(TrackingKeys.JOB_OCCUPATION, cleanString(null));
        parameter.put(TrackingKeys.JOB_COMPANY_ID, job.isCloudJob() ? NA_CLOUD : cleanString(null));
        // Cloud jobs join the provider code and the cleaned company with an underscore; other jobs
        // send "Unspecified".
        parameter.put(TrackingKeys.JOB_PROVIDER_AND_COMPANY_CODE, job.isCloudJob() ? job.getProviderCode() + "_" + cleanString(job.getCompanyName()) : UNSPECIFIED);
        parameter.put(TrackingKeys.JOB_PROVIDER_CODE_GROUP, job.isCloudJob() ? job.getProviderCode() + "_" + cleanString(null) : UNSPECIFIED);
        parameter.put(TrackingKeys.JOB_IMPRESSION_ID, WebServiceConfig.getUUID());
        // The null check keeps a null out of the Hashtable, which would throw on it; otherwise the
        // enum object itself is stored.
        parameter.put(TrackingKeys.JOB_AD_PRICING_TYPE_ID, job.getApplyType() != null ? job.getApplyType() : UNSPECIFIED);
        // A non-positive id such as 0 is sent as "Unspecified", a positive one as an Integer.
        parameter.put(TrackingKeys.JOB_MESCO_LOWEST_LEVEL_VALUE, (job.getMescoId() > 0 ? job.getMescoId() : UNSPECIFIED));
        if (job.getDatePosted() != null) {
            parameter.put(TrackingKeys.JOB_POSTING_DATE, cleanString(job.getDatePosted().toString()));
        } else {
            parameter.put(TrackingKeys.JOB_POSTING_DATE, UNSPECIFIED);
        }
        parameter.put(TrackingKeys.JOB_YEAR_OF_EXPERIENCE, cleanString(job.getYearsOfExp()));
        parameter.put(TrackingKeys.JOB_LOCATION, cleanString(job.getLocation()));
        // Cloud jobs report "N/A-Cloud" whether or not a type is set; other jobs report the type's
        // text or "Unspecified".
        if(job.getJobType() != null){
            parameter.put(TrackingKeys.JOB_TYPE, job.isCloudJob() ? NA_CLOUD:cleanString(job.getJobType().toString()));
        }else{parameter.put(TrackingKeys.JOB_TYPE, job.isCloudJob() ? NA_CLOUD:UNSPECIFIED);}
        parameter.put(TrackingKeys.JOB_CARRER_LEVEL, cleanString(job.getCareerLevel()));
        parameter.put(TrackingKeys.JOB_EDUCATION_LEVEL,cleanString(job.getEducationLevel()));
        if(job.getIndustries() != null){
            parameter.put(TrackingKeys.JOB_INDUSTRY, job.isCloudJob() ? NA_CLOUD:cleanString(job.getIndustries().toString()));
        }else {parameter.put(TrackingKeys.JOB_INDUSTRY, job.isCloudJob() ? NA_CLOUD: UNSPECIFIED);}
        parameter.put(TrackingKeys.JOB_SALARY, job.isCloudJob() ? NA_CLOUD: cleanString(job.getSalary()));
        parameter.put(TrackingKeys.APPLY_ATTRIBUTE, job.isCloudJob() ?  NA_CLOUD: "0_0_0");

        //pageName
       String pageName = String.format("Android|%s|%s",mChannelAlias,  TrackingScreenKeys.JOB_VIEW);
        parameter.put(TrackingKeys.PAGE_NAME, pageName);

        // Same mapping as CreateApplyParams, but a null or unmatched type gives "Unspecified", so
        // this key is always present.
        if (job.getApplyType() == null) {
            parameter.put(TrackingKeys.APPLY_METHOD, UNSPECIFIED);
        } else if (job.getApplyType().equals(ApplyType.OnlineApply) || job.getApplyType().equals(ApplyType.ApplyWithMonster)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Std");
        } else if (job.getApplyType().equals(ApplyType.EmailApply)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Eml");
        } else if (job.getApplyType().equals(ApplyType.CAO) || job.getApplyType().equals(ApplyType.OffSite)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Cstm");
        } else if (job.getApplyType().equals(ApplyType.SharedApply)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Shrd");
        } else {
            parameter.put(TrackingKeys.APPLY_METHOD, UNSPECIFIED);
        }
        trackCustomEvents(EventKeys.JOB_VIEW_LOAD, parameter);
    }

    /**
     * All three values are cleaned, so null or blank arguments become "Unspecified".
     */
    public static void trackAccountCreation(String accountCreationSource, String accountCreationMethod, String accountType) {
        Hashtable<String, Object> parameter = new Hashtable<>();
        parameter.put(TrackingKeys.ACCOUNT_CREATION_SOURCE, cleanString(accountCreationSource));
        parameter.put(TrackingKeys.ACCOUNT_CREATION_METHOD, cleanString(accountCreationMethod));
        parameter.put(TrackingKeys.ACCOUNT_TYPE, cleanString(accountType));
        trackCustomEvents(EventKeys.ACCOUNT_CREATION, parameter);
    }

    /**
     * The resume event is always sent, even when no resume field was added: Create from a source
     * other than the two listed providers sends only user state and id.
     */
    public static void trackResume(Actions actionType, CloudProviders resumeSource, String resumeVisibility) {
        Hashtable<String, Object> parameter = new Hashtable<>();

        if (actionType == Actions.Create) {
            if (resumeSource == CloudProviders.GoogleDrive) {//Google
                parameter.put(TrackingKeys.RESUME_CREATION, "UploadGDrive_App_Public");
            } else if (resumeSource == CloudProviders.Dropbox) { // Dropbox
                parameter.put(TrackingKeys.RESUME_CREATION, "UploadDropBox_App_Public");
            }
        }
        else if(actionType == Actions.Edit) {
            // Plain concatenation, so a null visibility gives "ResumeEdit_null" rather than
            // "Unspecified".
            parameter.put(TrackingKeys.RESUME_EDIT_DELETE_CHANGES, "ResumeEdit_"+resumeVisibility);
        }
        else if (actionType == Actions.Delete) {
            parameter.put(TrackingKeys.RESUME_EDIT_DELETE_CHANGES, "ResumeDelete");
        }

        trackCustomEvents(EventKeys.RESUME_NEW_CREATION, parameter);
    }

    public static void trackPushNotification() {
        Hashtable<String, Object> parameter = new Hashtable<>();
        parameter.put(TrackingKeys.NOTIFICATION_CAMPAIGN, "push notification");

        // Passes an empty event string, so only the campaign value and the user fields go with the
        // action.
        trackCustomEvents("", parameter);
    }

    public static void trackAdClick() {
        trackCustomEvents(EventKeys.AD_CLICK, null);
    }

    /**
     * Every custom action goes through here, and the caller's table is changed in place by adding
     * user state and id.
     */
    private static void trackCustomEvents(String events, Hashtable<String, Object> parameter) {
        // Lets callers such as trackAdClick pass null context.
        if (parameter == null)
            parameter = new Hashtable<>();

        // Logged-in users send "authenticated" and their id; others send a fixed state and
        // "Unspecified" as the id.
        if (WebServiceConfig.isLoggedIn()) {
            parameter.put(TrackingKeys.USER_STATE, "authenticated");
            parameter.put(TrackingKeys.USER_ID, WebServiceConfig.getUserId());
        } else {
            parameter.put(TrackingKeys.USER_STATE, "unrecognzied");
            parameter.put(TrackingKeys.USER_ID, UNSPECIFIED);
        }

        Analytics.trackAction(events, parameter);
    }

    /**
     * if string == null OR string length is 0 OR only whitespace
     * then return with "Unspecified" value, otherwise the trimmed string
     *
     * @param param - string
     * @return cleaned up param
     */
    private static String cleanString(String param) {
        // For example, "  Sales " gives "Sales" and "   " gives "Unspecified".
        return (param != null && param.length() > 0 && param.trim().length() > 0)
                ? param.trim() : UNSPECIFIED;
    }

    /**
     * Sends a screen state such as "<appId>|<alias>|home_screen". It uses the alias passed in, not
     * the stored one, and adds no user state or id.
     */
    public static void trackAppState(MobileDeviceTypeId appId, String channelAlias, String pageName) {
        Analytics.trackState(String.format("%s|%s|%s", appId.toString(), channelAlias, pageName), null);
    }
}
