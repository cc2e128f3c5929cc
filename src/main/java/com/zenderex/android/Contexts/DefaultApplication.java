/*
 * Builds the app-wide CoreApplication settings: fixed limits, supported search types, a device
 * description, version and build metadata from the package manager, OAuth setup and log handlers.
 * The two-argument constructor runs these steps in a fixed order, because the OAuth setup reads
 * the version and debug flag that initApplicationInfo sets, and initLogger reads the debug flag.
 * After that the getters only return stored values or constants. A default-constructed instance
 * has just the search types filled in.
 */
package com.zenderex.android.Contexts;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dormelor.android.core.CoreApplication;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.cloud.DropboxOAuthContext;
import com.dormelor.core.Tracking.SiteCatalystLogger;
import com.dormelor.framework.AndroidDevice;
import com.dormelor.framework.Log.ConsoleLog;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.MobileApplications;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The base application used for Monster.
 */
public class DefaultApplication implements CoreApplication {
    private static final int SEARCH_RESULT_LIMIT = 250;
    private static final int MAX_SAVED_SEARCH = 5;
    private static final int MAX_SAVED_JOBS = 30;
    private static final int MAX_RESUMES = 5;
    private static final int RECOMMENDED_JOBS_LIMIT = 5;

    private MobileApplications mAppBrand;
    private AndroidDevice mDevice;
    private List<JobSearchTypes> mSearchTypes;
    private boolean mNotificationSupported;
    private String mAppVersionName;
    private int mAppVersionCode;
    private boolean mDebuggable;
    private int mInternalBuildId;
    private String mAppBuildType;
    private String mHockeyAppId;

    /**
     * Sets up only the search type list; device, version and brand fields stay null or zero, and
     * debug() returns false.
     */
    public DefaultApplication() {
        initJobSearchTypes();
    }

    public DefaultApplication(Context context, UUID deviceIdentifier) {
        this();
        initDevice(deviceIdentifier);
        initApplicationInfo(context);
        // Overridable hook called from the constructor, so a subclass override runs before the
        // subclass's own constructor body.
        initOAuthContexts(context);
        initLogger();
    }

    private void initJobSearchTypes() {
        mSearchTypes = new ArrayList<>();
        mSearchTypes.add(JobSearchTypes.Standard);
    }

    private void initDevice(UUID deviceIdentifier) {
        String deviceModel = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
        // E.g. release "9" with SDK level 28 gives the OS version string "9.28".
        String deviceOSVersion = String.format("%s.%s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        mDevice = new AndroidDevice(deviceModel, deviceOSVersion, deviceIdentifier);
    }

    private void initApplicationInfo(Context context) {
        // Defaults are set first so that if the package lookup fails, the fields keep these values
        // and mDebuggable stays false.
        mNotificationSupported = false;
        mAppBuildType = "release";
        mAppVersionName = "2.11.0";
        mAppVersionCode = 0;
        mInternalBuildId = 0;

        String appPackageName = context.getPackageName();
        mAppBrand = MobileApplications.findBrand(appPackageName);

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_META_DATA);
            ApplicationInfo appInfo = pInfo.applicationInfo;
            mAppVersionName = pInfo.versionName;
            mAppVersionCode = pInfo.versionCode;

            if (appInfo.metaData != null) {
                // The build id is 1 when metadata exists without this key, but stays 0 when the
                // package has no metadata at all.
                mInternalBuildId = appInfo.metaData.getInt("com.zenderex.android.BuildId", 1);
                mAppBuildType = appInfo.metaData.getString("com.zenderex.android.BuildType", mAppBuildType);
                mHockeyAppId = appInfo.metaData.getString("net.hockeyapp.android.appIdentifier");
            }
            int flags = appInfo.flags;
            // Either condition makes the app debuggable, e.g. a non-debuggable package whose
            // BuildType metadata is "beta".
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 || !mAppBuildType.equals("release")) {
                mDebuggable = true;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.e("DefaultApplication", ex);
        }
    }

    private void initLogger() {
        // The SiteCatalyst handler is registered in every build; console output is added only when
        // debug() is true.
        Logger.registerLogHandler(new SiteCatalystLogger());

        if (debug()) {
            Logger.registerLogHandler(new ConsoleLog());
        }
    }

    /**
     * Called from the constructor after initApplicationInfo, so getFullVersion already sees the
     * real version and debug flag.
     */
    protected void initOAuthContexts(Context context) {
        FacebookOAuthContext.initContext(context, "YOUR_FACEBOOK_APP_ID", getFullVersion());
        DropboxOAuthContext.initContext("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
    }

    @Override
    public String getFullVersion() {
        return mDebuggable ? String.format("%s.%s", getAppVersionName(), getInternalBuildId()) : getAppVersionName();
    }

    @Override
    public AndroidDevice getDevice() {
        return mDevice;
    }

    @Override
    public List<JobSearchTypes> getSupportedJobSearchTypes() {
        // Returns the internal list itself, which holds only Standard.
        return mSearchTypes;
    }

    @Override
    public boolean getNotificationSupported() {
        return mNotificationSupported;
    }

    @Override
    public int getMaxSearchResults() {
        return SEARCH_RESULT_LIMIT;
    }

    @Override
    public int getMaxSavedSearch() {
        return MAX_SAVED_SEARCH;
    }

    @Override
    public int getMaxSavedJobs() {
        return MAX_SAVED_JOBS;
    }

    @Override
    public int getMaxResumes() {
        return MAX_RESUMES;
    }

    @Override
    public String getDefaultCountryAbbrev() {
        return mAppBrand.getCountryAbbrev();
    }

    @Override
    public int getDefaultPostingDuration() {
        return -1;
    }

    @Override
    public int getDefaultRecommendedJobs() {
        return RECOMMENDED_JOBS_LIMIT;
    }

    @Override
    public MobileApplications getApplicationBrand() {
        return mAppBrand;
    }


    @Override
    public int getAppVersionCode() {
        return this.mAppVersionCode;
    }

    @Override
    public String getAppVersionName() {
        return this.mAppVersionName;
    }

    @Override
    public int getInternalBuildId() {
        return this.mInternalBuildId;
    }

    @Override
    public String getBuildType() {
        return this.mAppBuildType;
    }

    @Override
    public String getHockeyAppId() {
        return this.mHockeyAppId;
    }

    @Override
    public boolean debug() {
        return this.mDebuggable;
    }
}
