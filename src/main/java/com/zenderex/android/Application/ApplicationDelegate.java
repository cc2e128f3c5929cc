/*
 * Runs process-wide startup. onCreate first sets up the cache database and the global application
 * context. It then builds a BuildInfo from the package data for the web service configuration.
 * After that it starts analytics, wraps the default uncaught-exception handler, and registers
 * lifecycle callbacks that count activity transitions. The static dbCreated flag is read later by
 * the bootstrap task to decide whether to clear caches.
 */
package com.zenderex.android.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.comscore.analytics.comScore;
import com.dormelor.data.CacheManager;
import com.dormelor.data.DatabaseProvider;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;
import com.zenderex.core.Cache.CacheDatabases;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.BuildInfo;
import com.zenderex.core.Services.JobService;
import com.zenderex.core.Tracking.TrackingHelper;
import com.zenderex.core.Utility.Enum.MobileApplicationId;
import com.zenderex.core.Webservices.WebServiceConfig;

public class ApplicationDelegate extends Application {
	public static String TAG = "ApplicationDelegate";
	public static boolean isPhoneLanguageSupported = true;
	/**
	 * True only when this process created the cache database helper. It stays false if a helper
	 * already existed or if initialization threw.
	 */
	public static boolean dbCreated = false;
	
	// Custom error or crash handling
	private Thread.UncaughtExceptionHandler _defaultUncaughtExceptionHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Database and global context setup comes first in onCreate, ahead of analytics and
		// tracking configuration.
		initApplicationContext(this);
		
		//initialize application for analytics tool
		comScore.setAppContext(this.getApplicationContext());
	    comScore.start();
		TrackingHelper.configureAppMeasurement(this);
		
		// Setup handler for uncaught exceptions.
		_defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The installed handler forwards each uncaught exception to the default handler captured
		// just above.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				_defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
			}
		});
		
		// The counters in these callbacks are static, so any code can query visibility without a
		// reference to this instance.
		registerActivityLifecycleCallbacks(new MonsterActivityLifecycleCallbacks());
	}
	
	private void initApplicationContext(Context context) {
		initailizeDatabase();
		
		Utility.setApplicationContext(context);
		String applicationIdStr = getString(R.string.mobile_application_id_do_not_translate);
		// The resource string must parse as an integer, or Integer.valueOf throws and onCreate
		// fails.
		int applicationId = Integer.valueOf(applicationIdStr);		
		ApplicationContext.setMobileApplication(MobileApplicationId.getMobileApplicationId(applicationId));
		ApplicationContext.initializeNotificationContext(this);
		ApplicationContext.initializeUsageTrackingContext(this);
		UserContext.initializeLastUpdate(this);
		
		// The BuildInfo still reaches WebServiceConfig when the package lookup fails, but then
		// only the brand is set and debug mode reads whatever isDebugMode returns by default.
		BuildInfo currentApp = new BuildInfo();
    	currentApp.setBrand(ApplicationContext.getMobileApplication());
		try {
			String packageName = context.getPackageName();
			PackageInfo packageInfo  = context.getPackageManager().getPackageInfo(packageName, 0);
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			
			int flags = packageInfo.applicationInfo.flags;
			
			currentApp.setPackageName(packageName);
	        currentApp.setVersion(packageInfo.versionName);
	        // A set FLAG_DEBUGGABLE bit marks a debuggable build. That value drives
	        // ApplicationContext debug mode, which the bootstrap task uses to load debug host
	        // settings.
	        currentApp.setDebugMode ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
	        currentApp.setOsVersion(android.os.Build.VERSION.RELEASE);
	        currentApp.setDeviceModel(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
	        
	        // metaData is null when the manifest declares no meta-data, and Bundle.getInt returns
	        // 0 when the key is absent.
	        if (appInfo.metaData != null) {
	        	currentApp.setBuild(appInfo.metaData.getInt("adHocBuild"));
	        }
		} catch (PackageManager.NameNotFoundException ex) {
			Logger.e("AppDelegate", "Package name not found.", ex);
		}
		
		WebServiceConfig.setApplication(currentApp);
		ApplicationContext.setDebugMode(currentApp.isDebugMode());
		Logger.i("AppDelegate", "Debug mode is " + currentApp.isDebugMode());
	}
	
	
	private void initailizeDatabase(){	
		try {	
		   // If a helper already exists in this process, cached jobs are deleted instead of
		   // creating the database, and dbCreated is left unchanged. The database is opened with
		   // schema version 6.
		   if (!CacheManager.hasDatabaseHelper()){
			   CacheManager.Initialize(new DatabaseProvider(this, "monster.db", 6, CacheDatabases.getTables()));
			   dbCreated = true;
		   }		   
		   else{
			   JobService.deleteCachedJobs();
		   }
		} catch (Exception ex) {
			Logger.e("AppDelegate", "Cache database initialization failed.", ex);
			
		} 
	}
	
	public static class MonsterActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        /**
         * The counters only ever grow. The app counts as foreground while resumed exceeds paused,
         * and as visible while started exceeds stopped. For example, when activity A is paused
         * before activity B resumes, the counts go 1/1 (not foreground) and then 2/1 (foreground).
         */
        private static int resumed = 0;
        private static int paused = 0;
        private static int started = 0;
        private static int stopped = 0;

        /** ActivityLifecycleCallback methods */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {
            ++resumed;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ++paused;
            // The logged state reflects the counts after this pause.
            Logger.d(TAG, "Application is in foreground: " + (resumed > paused));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityStarted(Activity activity) {
            ++started;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ++stopped;
            Logger.d(TAG, "Application is visible: " + (started > stopped));
        }
        /* end lifecycle callback methods */

        /**
         * 
         * @return true if your application is visible
         */
        public static boolean isApplicationVisible() {
            return started > stopped;
        }

        /**
         * 
         * @return true if your application is in the foreground
         */
        public static boolean isApplicationInForeground() {
            return resumed > paused;
        }
    }
}
