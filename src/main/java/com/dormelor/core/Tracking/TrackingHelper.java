/*
 * Builds analytics context-data maps for app events (login, job search, job views, apply steps,
 * resume and alert actions, errors) and sends them through the com.adobe.mobile Analytics
 * trackState call. Each public track method fills a map with keys from TrackingKeys, picks an
 * event string, and hands both to trackCustomEvents. That method adds the user's sign-in state and
 * id and the link-action fields, then takes the page name out of the map to use as the state name.
 * Page names come from getPageName, which reads the static channel alias, so
 * setPersistentContextDataAndRsid must run first or the names contain "null". All state is static
 * and shared by every caller.
 */
package com.dormelor.core.Tracking;

import com.adobe.mobile.Analytics;
import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.Coordinate;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobAdTypes;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Enum.CloudProviders;
import com.dormelor.core.Enum.MobileDeviceTypeId;
import com.dormelor.core.ServiceContext;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingHelper {

    /**
     * Channel alias placed in the middle of every page name built by getPageName; it stays null
     * until setPersistentContextDataAndRsid is called.
     */
    private static String mChannelAlias;
    /**
     * Formats coordinates to exactly two decimals with no forced integer digit, so 40.7128 becomes
     * "40.71" and 0.5 becomes ".50".
     */
    private static DecimalFormat mDecimalFormat = new DecimalFormat("##.00");

    /**
     * Only stores the alias, so page names built after this call pick it up and earlier ones do
     * not.
     */
    public static void setPersistentContextDataAndRsid(String channelAlias) {
        mChannelAlias = channelAlias;
    }

    /**
     * Login method comes from ServiceContext, a null or blank source is sent as "Unspecified", and
     * the event is always event21.
     */
    public static void trackLogin(String loginSource) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(TrackingKeys.LOGIN_METHOD, ServiceContext.getLoginType());
        parameter.put(TrackingKeys.LOGIN_SOURCE, cleanString(loginSource, "Unspecified"));
        trackCustomEvents("event21", parameter);
    }

    /**
     * criteria must be non-null; each search text field falls back to "Unspecified" when it is
     * null or blank.
     */
    public static void trackJobSearch(String jobSearchType, JobSearchCriteria criteria, int recordsReturned, boolean adsShown) {
        HashMap<String, Object> parameter = new HashMap<>();
        String pageName = getPageName(TrackingScreenKeys.SEARCH_RESULTS);
        parameter.put(TrackingKeys.PAGE_NAME, pageName);
        parameter.put(TrackingKeys.JOBSEARCH_TYPE, cleanString(jobSearchType, "Unspecified"));
        parameter.put(TrackingKeys.JOBSEARCH_WHERE, cleanString(criteria.getLocationDescription(), "Unspecified"));
        parameter.put(TrackingKeys.JOBSEARCH_JOB_TITLE, cleanString(criteria.getJobTitle(), "Unspecified"));
        parameter.put(TrackingKeys.JOBSEARCH_KEYWORD, cleanString(criteria.getKeywords(), "Unspecified"));
        // The value is the string "Zero" for zero or negative counts and the boxed int otherwise,
        // so this key can carry either type.
        parameter.put(TrackingKeys.JOBSEARCH_RESULT_NUMBER, recordsReturned < 1 ? "Zero" : recordsReturned);

        // event1 is always sent, event2 marks an empty result and event23 marks ads shown; e.g. 0
        // results with ads gives "event1,event2,event23", and 5 results without ads gives
        // "event1".
        String eventKey = "event1,event2";
        if (recordsReturned > 0)
            eventKey = "event1";
        if (adsShown)
            eventKey += ",event23";
        trackCustomEvents(eventKey, parameter);
    }

    /**
     * Sends distance metrics for a located search: total returned (event100), radius (event99) and
     * jobs within the radius (event98). Returns without tracking when the where text is null or
     * empty.
     */
    public static void trackJobSearchResultDistance(SearchEngines searchEngine, JobSearchCriteria criteria, JobSearchResults results) {
        if (criteria.getWhere() == null || criteria.getWhere().equalsIgnoreCase(""))
            return;
        int recordsReturned = results.getRecordsReturned();
        int radius = criteria.getRadius();
        String location = criteria.getWhere();
        List<JobSummary> jobSummaryList = results.getJobSearchResult();

        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(TrackingKeys.JOBSEARCH_WHERE, location);
        parameter.put(TrackingKeys.JOBSEARCH_TYPE, searchEngine.toString());
        parameter.put("event100", recordsReturned);
        parameter.put("event99", radius);
        parameter.put("event98", getGoodJobsCount(radius, jobSummaryList));

        // Runs after getGoodJobsCount because getBadJobsData sorts the result list in place, which
        // also changes its order for the caller.
        String badData = getBadJobsData(radius, location, jobSummaryList);
        // The key is left out entirely when no job lies outside the radius.
        if (!badData.equalsIgnoreCase(""))
            parameter.put(TrackingKeys.JOBSEARCH_KEYMETRICS_BY_SEARCHLOCATION, badData);

        String eventKey = "event1";
        trackCustomEvents(eventKey, parameter);
    }

    /**
     * Counts jobs whose distance, truncated to int, is at most the radius; e.g. radius 10 with
     * distances 9.9, 10.7 and 11.2 counts two, since 10.7 truncates to 10.
     */
    private static int getGoodJobsCount(int radius, List<JobSummary> jobSummaryList) {
        int goodResultCount = 0;
        for (JobSummary jobSummary : jobSummaryList) {
            int distanceFrom = (int) jobSummary.getDistanceFrom();
            if (radius < distanceFrom)
                continue;
            goodResultCount++;
        }
        return goodResultCount;
    }

    /**
     * Builds "location:{distance|place}{distance|place}..." for jobs beyond the radius, farthest
     * first, or returns "" when none are beyond it.
     */
    private static String getBadJobsData(int radius, String location, List<JobSummary> jobSummaryList) {
        int badJobsCount = 0;
        StringBuilder data = new StringBuilder();
        if (!location.equalsIgnoreCase(""))
            data.append(location).append(":");

        // Sort our list in reverse order.
        Collections.sort(jobSummaryList, new Comparator<JobSummary>() {
            @Override
            public int compare(JobSummary summary1, JobSummary summary2) {
                return Double.compare(summary2.getDistanceFrom(), summary1.getDistanceFrom());
            }
        });

        for (JobSummary jobSummary : jobSummaryList) {
            int distanceFrom = (int) jobSummary.getDistanceFrom();
            // Uses the same truncated comparison as getGoodJobsCount, so each job falls into
            // exactly one of the two groups.
            if (radius >= distanceFrom)
                continue;
            data.append(String.format("{%d|%s}", distanceFrom, getLocation(jobSummary)));
            // The check runs after the append, so the loop stops after the twelfth entry: with 15
            // far jobs, entries 1 to 11 raise the count to 11, and the 12th is appended before the
            // break.
            if (badJobsCount > 10)
                break;
            badJobsCount++;
        }
        // A location prefix alone is not reported; the text is dropped unless at least one
        // out-of-range entry was counted.
        return badJobsCount == 0 ? "" : data.toString();
    }

    /**
     * Joins city, ",state" and "(lat,lng)" as each is present, e.g. "Austin,TX(30.27,-97.74)";
     * with no city the result starts with a comma.
     */
    private static String getLocation(JobSummary jobSummary) {
        StringBuilder builder = new StringBuilder();
        if (jobSummary.getCity() != null && !jobSummary.getCity().equalsIgnoreCase(""))
            builder.append(jobSummary.getCity());
        if (jobSummary.getState() != null && !jobSummary.getState().equalsIgnoreCase(""))
            builder.append(",").append(jobSummary.getState());
        Coordinate coordinate = jobSummary.getCoordinate();
        if (coordinate != null)
            builder.append("(")
                    .append(mDecimalFormat.format(coordinate.getLatitude())).append(",")
                    .append(mDecimalFormat.format(coordinate.getLongitude())).append(")");
        return builder.toString();
    }

    /**
     * Chooses the event from the first matching apply method in the order shown, so the job and
     * its apply method set must be non-null. event15 and event35 are always included, and only the
     * first event varies.
     */
    public static void trackApplyStart(Job job) {
        String eventKey = "event5=1,event15=1,event35=1";
        HashMap<String, Object> parameter = CreateApplyParams(job);
        String pageName = getPageName(TrackingScreenKeys.APPLY_START);
        parameter.put(TrackingKeys.PAGE_NAME, pageName);

        EnumSet<ApplyMethods> applyMethods = job.getApplyMethodSet();
        if (applyMethods.contains(ApplyMethods.OnlineApply)) {
            eventKey = "event5=1,event15=1,event35=1";
        } else if (applyMethods.contains(ApplyMethods.EmailApply)) {
            eventKey = "event6=1,event15=1,event35=1";
        } else if (applyMethods.contains(ApplyMethods.SharedApply)) {
            eventKey = "event7=1,event15=1,event35=1";
        } else if (applyMethods.contains(ApplyMethods.CAO) || applyMethods.contains(ApplyMethods.DirectOffsite)) {
            eventKey = "event8=1,event15=1,event35=1";
        } else if (applyMethods.contains(ApplyMethods.OffSite)) {
            eventKey = "event8=1,event15=1,event35=1";
        } else if (applyMethods.contains(ApplyMethods.ApplyWithMonster)) {
            // For the last checked method, a CAO or apply URL switches to event7; otherwise the
            // key stays on event5 whatever the ad type, and getJobAdType must then be non-null.
            if ((job.getCaoUrl() != null && job.getCaoUrl().length() > 0) || (job.getApplyUrl() != null && job.getApplyUrl().length() > 0)) {
                eventKey = "event7=1,event15=1,event35=1";
            } else {
                if (job.getJobAdType().equalsIgnoreCase(JobAdTypes.Duration.toString())) {
                    eventKey = "event5=1,event15=1,event35=1";
                } else if (job.getJobAdType().equalsIgnoreCase(JobAdTypes.PPC.toString()) || job.getJobAdType().equalsIgnoreCase(JobAdTypes.Aggregated.toString())) {
                    eventKey = "event5=1,event15=1,event35=1";
                }
            }
        }
        trackCustomEvents(eventKey, parameter);
    }

    /**
     * Completion sends event16 for online, event17 for email, and event10 for the last checked
     * method when it has a CAO or apply URL; every other case keeps the default event16 key,
     * always with event19.
     */
    public static void trackApplyComplete(Job job) {
        String eventKey = "event16=1,event19=1";
        HashMap<String, Object> parameter = CreateApplyParams(job);

        EnumSet<ApplyMethods> applyMethods = job.getApplyMethodSet();
        if (applyMethods.contains(ApplyMethods.OnlineApply)) {
            eventKey = "event16=1,event19=1";
        } else if (applyMethods.contains(ApplyMethods.EmailApply)) {
            eventKey = "event17=1,event19=1";
        } else if (applyMethods.contains(ApplyMethods.ApplyWithMonster)) {
            if ((job.getCaoUrl() != null && job.getCaoUrl().length() > 0) || (job.getApplyUrl() != null && job.getApplyUrl().length() > 0)) {
                eventKey = "event10=1,event19=1";
            }
        }
        trackCustomEvents(eventKey, parameter);
    }

    /**
     * Sends only the given event string plus the user fields added by trackCustomEvents.
     */
    public static void trackLiteRegistration(String eventKey) {
        HashMap<String, Object> parameter = new HashMap<>();
        trackCustomEvents(eventKey, parameter);
    }

    public static void trackApplyCancel(Job job) {
        HashMap<String, Object> parameter = CreateApplyParams(job);
        trackCustomEvents("event9", parameter);
    }

    /**
     * Shared by the apply start, complete and cancel events. The method label is the first match
     * in the order shown. Page type stays "SA" except for the last checked method, where the job
     * ad type picks one of three labels, and the attribute is always "0_0_0". E.g. a job with only
     * that method, PPC ad type and a non-empty apply URL gives App_Shrd with AWM_PPC.
     */
    private static HashMap<String, Object> CreateApplyParams(Job job) {
        String applyMethod = "Unspecified";
        String applyAttribute = "0_0_0";
        String pageType = "SA";
        HashMap<String, Object> parameter = new HashMap<>();
        EnumSet<ApplyMethods> applyMethods = job.getApplyMethodSet();
        if (applyMethods.contains(ApplyMethods.OnlineApply)) {
            applyMethod = "App_Std";
        } else if (applyMethods.contains(ApplyMethods.EmailApply)) {
            applyMethod = "App_Eml";
        } else if (applyMethods.contains(ApplyMethods.SharedApply)) {
            applyMethod = "App_Shrd";
        } else if (applyMethods.contains(ApplyMethods.CAO) || applyMethods.contains(ApplyMethods.OffSite) || applyMethods.contains(ApplyMethods.DirectOffsite)) {
            applyMethod = "App_Cstm";
        } else if (applyMethods.contains(ApplyMethods.ApplyWithMonster)) {
            if (job.getJobAdType().equalsIgnoreCase(JobAdTypes.PPC.toString()))
                pageType = "AWM_PPC";
            else if (job.getJobAdType().equalsIgnoreCase(JobAdTypes.Aggregated.toString()))
                pageType = "AWM_Aggregated";
            else if (job.getJobAdType().equalsIgnoreCase(JobAdTypes.Duration.toString()))
                pageType = "AWM";

            if ((job.getCaoUrl() != null && job.getCaoUrl().length() > 0) || (job.getApplyUrl() != null && job.getApplyUrl().length() > 0)) {
                applyMethod = "App_Shrd";
            } else {
                applyMethod = "App_Std";
            }
        }
        parameter.put(TrackingKeys.APPLY_METHOD, applyMethod);
        parameter.put(TrackingKeys.APPLY_ATTRIBUTE, applyAttribute);
        parameter.put(TrackingKeys.APPLY_PAGE_TYPE, pageType);
        return parameter;
    }

    /**
     * Maps the alert email interval in days to a label; only 1, 7, 14 and 30 are recognised, so 3
     * gives "Manual_NA_JSR_never".
     */
    public static void trackAgentCreate(int emailFrequencyDays) {
        HashMap<String, Object> parameter = new HashMap<>();
        String emailFrequencyStr;
        switch (emailFrequencyDays) {
            case 1:
                emailFrequencyStr = "daily";
                break;
            case 7:
                emailFrequencyStr = "weekly";
                break;
            case 14:
                emailFrequencyStr = "bi-weekly";
                break;
            case 30:
                emailFrequencyStr = "monthly";
                break;
            default:
                emailFrequencyStr = "never";
                break;
        }
        parameter.put(TrackingKeys.AGENT_CREATION_PROPERTIES, "Manual_NA_JSR_" + emailFrequencyStr);
        trackCustomEvents("event22", parameter);
    }

    public static void trackJobViewEOI(int EoiValue) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(TrackingKeys.EOI_TYPE, EoiValue);
        trackCustomEvents("event4", parameter);
    }

    /**
     * Builds a full job description for the job view event. Fields with no value get a placeholder
     * that depends on whether the job is cloud or direct-offsite. Unlike the apply events, a null
     * apply method set is allowed here.
     */
    public static void trackJobViewLoad(Job job, boolean trackSwipe) {
        String unspecified = getUnspecifiedText(job.isCloudJob(), job.getApplyMethodSet() != null && job.getApplyMethodSet().contains(ApplyMethods.DirectOffsite));
        String eventKey = "event3";
        HashMap<String, Object> parameter = new HashMap<>();

        String pageName = getPageName(TrackingScreenKeys.JOB_VIEW);
        parameter.put(TrackingKeys.PAGE_NAME, pageName);
        parameter.put(TrackingKeys.JOB_ID_JOB_TITLE, job.getNewId() + "_" + cleanString(job.getTitle(), unspecified));
        parameter.put(TrackingKeys.JOB_X_CODE_COPANY_NAME, unspecified + "_" + cleanString(job.getCompanyName(), unspecified));
        parameter.put(TrackingKeys.JOB_TEMPLATE_ID, unspecified);
        parameter.put(TrackingKeys.JOB_CATEGORY, unspecified);
        parameter.put(TrackingKeys.JOB_OCCUPATION, unspecified);
        // Non-positive ids are replaced by the placeholder text, so this key carries either a
        // number or a string.
        parameter.put(TrackingKeys.JOB_COMPANY_ID, job.getCompanyId() > 0 ? job.getCompanyId() : unspecified);
        parameter.put(TrackingKeys.JOB_PROVIDER_ID, cleanString(job.getProviderId(), unspecified));
        parameter.put(TrackingKeys.JOB_IMPRESSION_ID, job.getPosition());
        parameter.put(TrackingKeys.JOB_AD_PRICING_TYPE_ID, job.getJobAdType());
        parameter.put(TrackingKeys.JOB_MESCO_LOWEST_LEVEL_VALUE, job.getMescoId() > 0 ? job.getMescoId() : unspecified);
        // A null date gives the placeholder; otherwise the date is written as MM/dd/yyyy.
        parameter.put(TrackingKeys.JOB_POSTING_DATE, job.getDatePosted() == null ? unspecified : cleanString(getFormattedDate(job.getDatePosted()), unspecified));
        parameter.put(TrackingKeys.JOB_YEAR_OF_EXPERIENCE, cleanString(job.getYearsOfExp(), unspecified));
        parameter.put(TrackingKeys.JOB_LOCATION, cleanString(job.getLocation(), unspecified));
        parameter.put(TrackingKeys.JOB_SALARY, cleanString(job.getSalary(), unspecified));
        parameter.put(TrackingKeys.JOB_TYPE, cleanArray(job.getJobTypes(), unspecified));
        parameter.put(TrackingKeys.JOB_CARRER_LEVEL, cleanString(job.getCareerLevel(), unspecified));
        parameter.put(TrackingKeys.JOB_EDUCATION_LEVEL, cleanString(job.getEducationLevel(), unspecified));
        parameter.put(TrackingKeys.JOB_INDUSTRY, cleanArray(job.getIndustries(), unspecified));
        parameter.put(TrackingKeys.JOB_SALARY, cleanString(job.getSalary(), unspecified));
        // Cloud jobs get "N/A-Cloud" here even when the placeholder is the direct-click text.
        parameter.put(TrackingKeys.APPLY_ATTRIBUTE, job.isCloudJob() ? "N/A-Cloud" : "0_0_0");

        EnumSet<ApplyMethods> applyMethods = job.getApplyMethodSet();
        if (applyMethods == null) {
            parameter.put(TrackingKeys.APPLY_METHOD, unspecified);
        } else if (applyMethods.contains(ApplyMethods.OnlineApply) || applyMethods.contains(ApplyMethods.ApplyWithMonster)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Std");
        } else if (applyMethods.contains(ApplyMethods.EmailApply)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Eml");
        } else if (applyMethods.contains(ApplyMethods.CAO) || applyMethods.contains(ApplyMethods.OffSite)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Cstm");
        } else if (applyMethods.contains(ApplyMethods.SharedApply)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Shrd");
        } else if (applyMethods.contains(ApplyMethods.DirectOffsite)) {
            parameter.put(TrackingKeys.APPLY_METHOD, "App_Cstm");
            parameter.put(TrackingKeys.LINK_URL, job.getApplyUrl());
            parameter.put(TrackingKeys.LINK_TYPE, "o");
            parameter.put(TrackingKeys.LINK_NAME, "Direct Clicks");
            parameter.put(TrackingKeys.CHANNEL, "Direct Clicks");
            eventKey = "event40,event3";
        } else {
            parameter.put(TrackingKeys.APPLY_METHOD, unspecified);
        }
        if (trackSwipe) {
            parameter.put(TrackingKeys.JOB_SWIPE_MOTION, "Swipe Motion");
        } else {
            parameter.put(TrackingKeys.JOB_SWIPE_MOTION, "None");
        }
        trackCustomEvents(eventKey, parameter);
    }

    /**
     * A new formatter is made on each call, using the device's default locale and time zone.
     */
    private static String getFormattedDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        return format.format(date);
    }

    /**
     * Direct click takes priority, so a cloud job that is also direct-offsite gets "N/A-Direct
     * Click".
     */
    private static String getUnspecifiedText(boolean isCloud, boolean isDirectClick) {
        String unspecified;

        if (isDirectClick) {
            unspecified = "N/A-Direct Click";
        } else if (isCloud) {
            unspecified = "N/A-Cloud";
        } else {
            unspecified = "Unspecified";
        }
        return unspecified;
    }

    public static void trackAccountCreation(String source, String creationMethod, String accountType) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(TrackingKeys.ACCOUNT_CREATION_SOURCE, cleanString(source, "Unspecified"));
        parameter.put(TrackingKeys.ACCOUNT_CREATION_METHOD, cleanString(creationMethod, "Unspecified"));
        parameter.put(TrackingKeys.ACCOUNT_TYPE, cleanString(accountType, "Unspecified"));
        trackCustomEvents("event20", parameter);
    }

    /**
     * getJobAdType must be non-null, and an unmatched ad type sends "Unspecified".
     */
    public static void trackUpOnResumeCreate(Job job) {
        String applyType = "Unspecified";

        if (job.getJobAdType().equalsIgnoreCase(JobAdTypes.PPC.toString()))
            applyType = "AWM_PPC";
        else if (job.getJobAdType().equalsIgnoreCase(JobAdTypes.Aggregated.toString()))
            applyType = "AWM_Aggregated";
        else if (job.getJobAdType().equalsIgnoreCase(JobAdTypes.Duration.toString()))
            applyType = "AWM";

        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(TrackingKeys.RESUME_CREATION, applyType);
        trackCustomEvents("event23", parameter);
    }

    /**
     * Always fires event23. A Create with a provider other than the two shown, or an action not
     * listed, sends no resume key. A null visibilityChange is appended as "null".
     */
    public static void trackResume(com.dormelor.core.Enum.Actions resumeType, CloudProviders cloudProviders, String visibilityChange) {
        HashMap<String, Object> parameter = new HashMap<>();

        if (resumeType == Actions.Create) {
            if (cloudProviders == CloudProviders.GoogleDrive) {
                parameter.put(TrackingKeys.RESUME_CREATION, "UploadGDrive_App_Public");
            } else if (cloudProviders == CloudProviders.Dropbox) {
                parameter.put(TrackingKeys.RESUME_CREATION, "UploadDropBox_App_Public");
            }
        } else if (resumeType == Actions.Edit) {
            parameter.put(TrackingKeys.RESUME_EDIT_DELETE_CHANGES, "ResumeEdit_" + visibilityChange);
        } else if (resumeType == Actions.Delete) {
            parameter.put(TrackingKeys.RESUME_EDIT_DELETE_CHANGES, "ResumeDelete");
        }
        trackCustomEvents("event23", parameter);
    }

    /**
     * No page name is set, so trackCustomEvents uses the event string itself as the state name.
     */
    public static void trackPushNotification() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(TrackingKeys.NOTIFICATION_CAMPAIGN, "push notification");
        trackCustomEvents("", map);
    }

    /**
     * A null context is accepted because trackCustomEvents replaces it with a new map.
     */
    public static void trackAdClick() {
        trackCustomEvents("event24", null);
    }

    /**
     * Sends the state directly as "deviceType|alias|page", without the user or action fields that
     * trackCustomEvents adds.
     */
    public static void trackAppState(MobileDeviceTypeId mobileDeviceType, String channelAlias, String pageName) {
        Analytics.trackState(String.format("%s|%s|%s", mobileDeviceType.toString(), channelAlias, pageName), null);
    }

    public static void publishException(List<String> errors) {
        publishFault("crashes_screen", TrackingKeys.EXCEPTION, errors);
    }

    public static void publishError(List<String> errors) {
        publishFault("errors_screen", TrackingKeys.ERROR, errors);
    }

    /**
     * Does nothing for a null or empty list. Joins the messages with ':' separators and strips
     * colons from the last one only, then caps the text at 255 characters.
     */
    private static void publishFault(String screenKey, String trackingKey, List<String> errors) {
        if (errors == null || errors.size() < 1)
            return;

        StringBuilder sb = new StringBuilder();
        for (int count = 0; count < errors.size(); count++) {
            if (count == errors.size() - 1) // Not adding a ':' for last element
            {
                sb.append(errors.get(count).replaceAll(":", ""));
            } else {
                sb.append(errors.get(count)).append(":");
            }
        }

        if (sb.toString().length() > 255) // Max character limit is 255
        {
            // E.g. a 300-character join keeps 252 characters plus "...", exactly 255.
            sb.setLength(252); // Leaving room for adding "..."
            sb.append("...");
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put(trackingKey, sb.toString());
        String pageName = getPageName(screenKey);
        parameters.put(TrackingKeys.PAGE_NAME, pageName);
        TrackingHelper.trackCustomEvents("", parameters);
    }

    /**
     * Writes into the passed map, so it must be mutable. Its page name entry is removed and used
     * as the state name, and the event string is the state name when that entry is absent.
     */
    public static void trackCustomEvents(String eventKey, Map<String, Object> contextData) {
        if (contextData == null) {
            contextData = new HashMap<>();
        }

        // The user id comes from ServiceContext when signed in; otherwise "Unspecified" is sent.
        if (ServiceContext.isLoggedIn()) {
            contextData.put(TrackingKeys.USER_STATE, "authenticated");
            contextData.put(TrackingKeys.USER_ID, ServiceContext.getUserId());
        } else {
            contextData.put(TrackingKeys.USER_STATE, "unrecognized");
            contextData.put(TrackingKeys.USER_ID, "Unspecified");
        }

        // Marks the hit as a custom link action named after the event string.
        contextData.put("a.action", eventKey);
        contextData.put("pe", "lnk_o");
        contextData.put("pev2", "AMACTION:" + eventKey);
        String pageName = eventKey;
        Object pageNameObj = contextData.remove(TrackingKeys.PAGE_NAME);
        if (pageNameObj != null) {
            pageName = pageNameObj.toString();
        }
        Analytics.trackState(pageName, contextData);
    }

    /**
     * Returns the trimmed value, or the default for null, empty or whitespace-only input; e.g. "
     * Nurse " gives "Nurse".
     */
    private static String cleanString(String parameter, String defaultValue) {
        return (parameter != null && parameter.length() > 0 && parameter.trim().length() > 0) ? parameter.trim() : defaultValue;
    }

    /**
     * Joins a non-empty list with commas, e.g. ["Full Time","Contract"] gives "Full
     * Time,Contract", and null or empty gives the default. For a non-empty list the loop returns
     * at the last element.
     */
    private static String cleanArray(ArrayList<String> arrayList, String defaultValue) {
        if (arrayList == null || arrayList.size() < 1)
            return defaultValue;

        StringBuilder sb = new StringBuilder();
        for (int count = 0; count < arrayList.size(); count++) {
            if (count == arrayList.size() - 1)
                return sb.append(arrayList.get(count)).toString();

            sb.append(arrayList.get(count)).append(",");
        }
        return defaultValue;
    }

    /**
     * E.g. alias "US" and screen key "errors_screen" give "Android|US|errors_screen".
     */
    private static String getPageName(String screenKey) {
        return String.format("Android|%s|%s", mChannelAlias, screenKey);
    }
}
