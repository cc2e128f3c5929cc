/*
 * Declares an Application contract that gives per-app settings: the device, a default country
 * abbreviation, numeric limits and defaults, a notification flag, an id string and the supported
 * job search types.
 */
package com.dormelor.android.core;

import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.framework.AndroidDevice;
import com.dormelor.framework.Application;

import java.util.List;

public interface CoreApplication extends Application
{
    AndroidDevice getDevice();

    String getDefaultCountryAbbrev();

    int getMaxResumes();

    int getMaxSavedJobs();

    int getMaxSavedSearch();

    int getDefaultPostingDuration();

    int getMaxSearchResults();

    boolean getNotificationSupported();

    String getHockeyAppId();

    int getDefaultRecommendedJobs();

    /**
     * The interface sets no rule on the order, duplicates or emptiness of this list.
     */
    List<JobSearchTypes> getSupportedJobSearchTypes();
}
