/*
 * A static holder for the app-wide CoreApplication, which init must set before getInstance or
 * checkForCrashes is called; while it is unset, getInstance throws NullPointerException.
 * checkForCrashes registers the HockeyApp crash manager for an activity, using the app id from
 * that instance and a listener that uploads crash reports without asking.
 */
package com.zenderex.android;

import android.app.Activity;

import com.dormelor.android.core.CoreApplication;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class ApplicationContext
{
    private static final String LOG_TAG = ApplicationContext.class.getSimpleName();
    private static CoreApplication sApp;

    public static CoreApplication getInstance()
    {
        if (sApp == null)
            throw new NullPointerException("ApplicationContext is not setup");
        return sApp;
    }

    public static void init(CoreApplication application)
    {
        sApp = application;
    }

    public static void checkForCrashes(Activity activity)
    {
        CrashManager.register(activity, getInstance().getHockeyAppId(), new CustomCrashManagerListener());
    }

    private static class CustomCrashManagerListener extends CrashManagerListener
    {

        @Override
        public boolean shouldAutoUploadCrashes()
        {
            return true;
        }

        @Override
        public String getDescription()
        {
            return super.getDescription();
        }
    }
}
