/*
 * An Application subclass whose onCreate installs multidex, sets up the shared application
 * context, and then initializes storage, tracking, user preferences and helpers that depend on
 * that context. It also tracks whether an activity is in the foreground: activityResumed sets the
 * flag and a UI_HIDDEN trim-memory callback clears it. Helper methods can enable StrictMode checks
 * and RxJava execution logging.
 */
package com.zenderex.android;

import android.app.Application;
import android.net.http.HttpResponseCache;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.dormelor.analytics.TrackingContext;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.core.Data.OldCache;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Contexts.ApplicationContextFactory;
import com.zenderex.android.Utility.Utility;

import rx.plugins.DebugHook;
import rx.plugins.DebugNotification;
import rx.plugins.DebugNotificationListener;
import rx.plugins.RxJavaPlugins;

public class MainApplication extends Application
{
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MainApplication sInstance;
    private static final String LOG_TAG = MainApplication.class.getSimpleName();

    /**
     * Whether an Activity is visible or not. To start with, assume activity is hidden
     */
    private boolean mActivityVisible = false;

    public static MainApplication getInstance()
    {
        return sInstance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Publishes the instance first so that code run later in onCreate can reach it through
        // getInstance.
        sInstance = this;
        MultiDex.install(this);

        // ApplicationContext must be initialized before its debug flag is read on the next line
        // and before anything else calls its getInstance.
        ApplicationContext.init(ApplicationContextFactory.createApplication(this));
        boolean isDebug = ApplicationContext.getInstance().debug();
        Logger.d("MainApplication", "--- onCreate, Debuggable : " + isDebug);

        // Init DB
        if (!DbStorage.active())
            DbStorage.init(this, OldCache.getTables(), 2016124001);

        // The one debug flag from the application context drives both tracking and the legacy
        // debug mode.
        TrackingContext.init(this, isDebug);

        UserContext.loadUserPreferences(this);

        Utility.setApplicationContext(this);

        OldApplicationContext.setDebugMode(isDebug);
    }

    private void turnOnStrictMode()
    {
        // The thread policy logs disk writes and custom slow calls; network access and disk reads
        // are permitted, so they are not flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskWrites()
                .detectNetwork()
                .detectCustomSlowCalls()
                .permitNetwork()
                .permitDiskReads()
                .penaltyLog()
                .build());
        // The VM policy logs leaked SQLite and closeable objects and then kills the process, so
        // any leak becomes a crash.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    private void turnOnRxDebug()
    {
        // Logs each Rx start, onNext, completion and error; start and onNext still return the
        // default listener result.
        DebugHook debugHook = new DebugHook(new DebugNotificationListener()
        {
            @Override
            public Object onNext(DebugNotification n)
            {
                Logger.d("RX", "onNext on " + n);
                return super.onNext(n);
            }

            @Override
            public Object start(DebugNotification n)
            {
                Logger.d("RX", "start on " + n);
                return super.start(n);
            }

            @Override
            public void complete(Object context)
            {
                Logger.d("RX", "complete on " + context);
            }

            @Override
            public void error(Object context, Throwable e)
            {
                Logger.e("RX", e);
            }
        });
        // Registered on the global RxJavaPlugins instance, so it affects observables across the
        // whole process.
        RxJavaPlugins.getInstance().registerObservableExecutionHook(debugHook);
    }

    public boolean isActivityVisible()
    {
        return mActivityVisible;
    }

    /**
     * Called when the activity has been resumed, that mean activity is visible !
     */
    public void activityResumed()
    {
        mActivityVisible = true;
    }

    /**
     * Called when the system asks the application to trim memory
     */
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        Logger.d(LOG_TAG, "onTrimMemory is called at level " + level);

        if (level == TRIM_MEMORY_UI_HIDDEN)
        {
            // We are back to the background , so no more visible activity
            mActivityVisible = false;
        }
    }

    /**
     * Called when activity has been stopped, we are flushing cache here
     */
    public void activityStopped()
    {
        // Flushes the installed HTTP response cache to storage when one exists; with no cache
        // installed, nothing happens.
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null)
        {
            cache.flush();
        }
    }
}
