/*
 * Process-wide static configuration: constants for storage, limits and sign-in scope, plus mutable
 * flags that record debug mode and whether the app was started toward settings, a job view or the
 * message center. The flags are plain static fields that default to false and are lost when the
 * process restarts.
 */
package com.zenderex.android;

import com.dormelor.core.Enum.MobileApplicationId;
import com.dormelor.core.Enum.MobileDeviceTypeId;

public class OldApplicationContext
{
    public static final String[] FacebookScope = {"email", "public_profile"};

    public static final String DB_NAME = "monster.db";
    public static final int DB_VERSION = 12;

    public static final MobileDeviceTypeId MOBILE_DEVICE_TYPE = MobileDeviceTypeId.Android;

    public static final int MAX_RESUMES = 5;
    public static final int SAVED_SEARCH_LIMIT = 5;
    public static final int RECOMMENDED_JOBS_LIMIT = 5;
    public static final int EEO_CHANNEL = 58;
    public static final int JSR_LIMIT = 250;
    public static final long MAX_FILE_UPLOAD_SIZE = 512000; //500kb

    public static final String FacebookApplicationId = "YOUR_FACEBOOK_APP_ID";

    private static com.dormelor.core.Enum.MobileApplicationId mMobileApplication = MobileApplicationId.Monster;

    /**
     * The start flags are only set and read through the accessors below; nothing here clears them
     * automatically.
     */
    private static boolean mStartAsSettings = false;
    private static boolean mStartAsJobView = false;
    private static boolean mStartAsMessageCenter = false;
    /**
     * Set from the application context's debug flag during MainApplication.onCreate.
     */
    private static boolean mDebugMode = false;

    public static boolean isDebugMode()
    {
        return mDebugMode;
    }

    public static void setDebugMode(boolean isDebugMode)
    {
        mDebugMode = isDebugMode;
    }

    public static boolean isStartAsMessageCenter()
    {
        return mStartAsMessageCenter;
    }

    public static void setStartAsMessageCenter(boolean startAsMessageCenter)
    {
        mStartAsMessageCenter = startAsMessageCenter;
    }

    public static boolean isStartAsSettings()
    {
        return mStartAsSettings;
    }

    public static void setStartAsSettings(boolean startAsSettings)
    {
        mStartAsSettings = startAsSettings;
    }

    public static boolean isStartedAsJobViewRedirection()
    {
        return mStartAsJobView;
    }

    public static void setStartAsJobViewRedirection(boolean starAsJobView)
    {
        mStartAsJobView = starAsJobView;
    }
}
