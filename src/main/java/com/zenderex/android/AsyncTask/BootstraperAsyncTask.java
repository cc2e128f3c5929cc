/*
 * Runs the startup sequence off the UI thread and reports which screen comes next as a
 * StartSequence value. It checks that the host is reachable, clears stale caches, loads the
 * channel and country lookups, and then picks site selection, login or job search. That choice
 * depends on saved user settings, auto-login and recent searches. Progress strings and the final
 * value go to the optional listener. Any exception after the connectivity check yields Error, and
 * the exception is kept for getException.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.util.Log;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.Application.ApplicationDelegate;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.Utility.Enum.StartSequence;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Framework.NotificationContext;
import com.zenderex.core.Models.BriefChannel;
import com.zenderex.core.Models.Country;
import com.zenderex.core.Models.MobileChannel;
import com.zenderex.core.Services.JobService;
import com.zenderex.core.Services.LookupsService;
import com.zenderex.core.Services.NotificationService;
import com.zenderex.core.Services.RecentSearchService;
import com.zenderex.core.Tracking.TrackingHelper;
import com.zenderex.core.Utility.Enum.LoginType;
import com.zenderex.core.Utility.Enum.MobileApplicationId;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.core.Webservices.WebServiceConfig;

import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLException;

public class BootstraperAsyncTask extends BaseAsyncTask<Void, String, StartSequence> {
	private final static String LOG_TAG = "Startup_Sequence";
			
    /**
     * Set only when the main setup block throws; it stays null for the HostUnreachable and
     * SSLError outcomes.
     */
    private Exception exception;
    /**
     * May be null; both callbacks check it before use.
     */
    private AsyncTaskListener<String, StartSequence> _listener;
    
    public BootstraperAsyncTask(Activity activity, 
    								AsyncTaskListener<String, StartSequence> listener) {
    	super(activity);
    	_listener = listener;
    }
    
    protected void onPreExecute() {
    }

    protected StartSequence doInBackground(Void... params) {
    	super.doInBackground(params);
    	StartSequence result = null;        
    	
    	// Debug host overrides are applied before any network call in this task.
    	initDebugSettings();
    	
    	// Test the connectivity to the server.
    	// If there is no connectivity, report the host as unreachable and skip the other checks
    	publishProgress(Utility.getString(R.string.connectivityStatus));
    	try {
			boolean hasConnectivity = Utility.isHostReachable();
			if (!hasConnectivity) {
				return StartSequence.HostUnreachable;
			}
		} catch (SSLException ex) {
			// This catch must come before the general Exception catch, so a TLS failure reports
			// SSLError rather than HostUnreachable.
			return StartSequence.SSLError;
		} catch (Exception e) {
			return StartSequence.HostUnreachable;
		}
    	
    	publishProgress(Utility.getString(R.string.settingStatus));
        try {
			ClearCache();
			
			// Null or empty channel or country lookups are treated the same as an unreachable
			// host.
			boolean isLookupValid = prepareLookups();
			if (!isLookupValid) {
				return StartSequence.HostUnreachable;
			}
			
			// When no channel and country are saved, the result is SiteSelection unless a default
			// channel exists for the phone's country, in which case it is Login. When they are
			// saved, a successful auto-login gives JobSearch. Otherwise an existing recent search
			// gives JobSearch and anything else gives Login.
			result = StartSequence.Login;
			if (IsAppInitializationSequenceRequired()) {
				if (IsCountryDefaulted())
					result = StartSequence.Login;
				else
					result = StartSequence.SiteSelection;
			}
			else {
				TrackingHelper.setPersistentContextDataAndRsid(Utility.getUserSetting().getChannelInfo());
				boolean isLoginSuccessful = false;
				LoginType loginType = Utility.getUserSetting().getLoginType();
				// A LoginType of None skips auto-login and goes straight to the recent-search
				// fallback.
				if (!loginType.equals(LoginType.None)) {
					publishProgress(Utility.getString(R.string.loginStatus));
					isLoginSuccessful = LoginHelper.autoLogin();
					if (isLoginSuccessful) {
					result = StartSequence.JobSearch;
					}
				}
				
				if (!isLoginSuccessful) {
					result = getRecentSearchStartup();
				}
			}
			
			// Channel info can still be null on the first-run path when no default channel was
			// found, and then registration is skipped.
			if (Utility.getUserSetting().getChannelInfo() != null) {
				RegisterDeviceToken();
			}
		} catch (Exception e) {
			exception = e;
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
			result = StartSequence.Error;
		}
        
        return result;
    }
    
    protected void onProgressUpdate(String... values) {
    	super.onProgressUpdate(values);
    	if (_listener != null) {
    		// Only the first value is forwarded; each publishProgress call in this task passes
    		// exactly one string.
    		_listener.onProgressUpdate(values[0]);
    	}        
    }

    protected void onPostExecute(StartSequence result) {
		super.onPostExecute(result);
        if (_listener != null) {
        	_listener.onPostExecuteCallBack(result);
        } 
    }
    
    /**
     * Countries are fetched only after channels load, and either list being null or empty returns
     * false. A FaultException propagates, and doInBackground turns it into Error.
     */
    private boolean prepareLookups() throws FaultException {
    	boolean isLookupValid = true;
    	LookupsService lookups = new LookupsService();
    	List<BriefChannel> channels = lookups.getChannels();
		if (channels == null || channels.size() < 1) {
			isLookupValid = false;
		}
		else {
			Logger.d(LOG_TAG, "Channels Loaded: " + channels.size());
			
			List<Country> countries = lookups.getCountries(Utility.getApplicationSetting().getLocale());
			if (countries == null || countries.size() < 1) {
				isLookupValid = false;
			}
			else {
				Logger.d(LOG_TAG, "Countries Loaded: " + countries.size());
			}
		}
    	return isLookupValid;
    }
    
    private boolean IsAppInitializationSequenceRequired() throws FaultException{
    	boolean isFTD = true;
    	// The check requires a channel id of at least 1 and a non-empty country abbreviation. When
    	// both hold, it loads that channel into the user settings, points the web service channel
    	// URI at its mobile domain, and returns false. Otherwise it returns true, meaning
    	// first-time setup is needed.
    	if (Utility.getUserSetting().getChannelId() >= 1 && 
    		Utility.getUserSetting().getCountryAbbrev() != null && !Utility.getUserSetting().getCountryAbbrev().matches("")) {
	    	LookupsService lookups = new LookupsService();
	    	Utility.getUserSetting().setChannelInfo(lookups.getChannel(Utility.getUserSetting().getChannelId()));
	    	WebServiceConfig.setChannelURI(Utility.getUserSetting().getChannelInfo().getMobileDomain());
	    	isFTD = false;
    	}
		return isFTD;
    }
    
    private boolean IsCountryDefaulted() throws FaultException {
    	boolean hasCountryDefaulted = false;
    	String phoneCountry;
    	// The CareerOne app always uses AU; other apps use the phone's country.
    	if(ApplicationContext.getMobileApplication() == MobileApplicationId.CareerOne)
    		phoneCountry = "AU";
    	else
    		phoneCountry = Utility.getApplicationSetting().getPhoneCountry();
    	
    	BriefChannel defaultChannel = Utility.getUserSetting().getDefaultChannel(phoneCountry);
    	// Only a default channel with a positive id is fetched, stored and saved, which makes this
    	// return true.
    	if (defaultChannel != null && defaultChannel.getId() > 0) {
    		LookupsService lookups = new LookupsService();
        	MobileChannel mobChannel = lookups.getChannel(defaultChannel.getId());
        	Utility.getUserSetting().setChannel(mobChannel);
        	Utility.getUserSetting().Save();
        	
        	hasCountryDefaulted = true;
    	}    
		return hasCountryDefaulted;
    }
    
    private void RegisterDeviceToken() {
    	NotificationContext notificationContext = ApplicationContext.getNotificationContext();
        // Registers only when notifications are supported and the device is registered on Google.
        if (notificationContext.supportsNotifications() && notificationContext.isRegisteredOnGoogle()) {
	        NotificationService service = new NotificationService();
	        try {
	        	service.registerDevice(notificationContext.getRegistrationKey(), Utility.getUserSetting().getChannelInfo().getLocale());
			} catch (FaultException e) {
				// A failed registration is only logged, no error message is shown.
				Logger.e(LOG_TAG, "Error registering device token code - " + e.ErrorReturnType);
			}
        }
    }
    
    private void ClearCachedItems() throws FaultException {    	
    	/*
    	 Every 1 week it will remove all cached items from the LookupService class
    	 removing all cached channel that is older than a week
    	 */
    	long curr = (new Date()).getTime();
    	long apps = Utility.getApplicationSetting().getBriefChannelLastUpdate();
    	// 604800000 ms is 7 days (7 × 24 × 3600 × 1000). The timestamp moves only when channels
    	// are deleted, so this deletion runs at most once per week.
    	if((curr - apps) > 604800000L){
    		LookupsService lookupsService = new LookupsService();
    		lookupsService.deleteCachedChannels();
    		Utility.getApplicationSetting().setBriefChannelLastUpdate(curr);
    	}
    	
    	/*
    	 * Remove old stored jobs
    	 */
    	JobService jobService = new JobService();    	
    	// Runs on every call, whatever the outcome of the weekly check.
    	jobService.deleteOldJob(30);
    }
    
    public void ClearCache() throws FaultException
    {
        // Runs only when this process created the database. When a helper already existed,
        // ApplicationDelegate deleted cached jobs instead.
        if (ApplicationDelegate.dbCreated)
        {
            ClearCachedItems();
        }
    }
    
    /**
     * In debug mode, the target host and ads host are replaced with values from the debug
     * application settings.
     */
    private void initDebugSettings() {
        // For debug only, overwrite host address with settings.
        if (ApplicationContext.isDebugMode()) {
        	//Load the debug application settings
        	Utility.getApplicationSetting().LoadDebugApplicationSettings();
        	
            WebServiceConfig.setTargetURI(Utility.getApplicationSetting().getWebServiceHost());
            WebServiceConfig.setAdsHost(Utility.getApplicationSetting().getAdsHost());
        }
    }
    
    /**
     * Used when auto-login is off or fails: JobSearch if any recent search exists, otherwise
     * Login.
     */
    private StartSequence getRecentSearchStartup() {
    	RecentSearchService recentSearchService = new RecentSearchService();
    	return recentSearchService.hasRecentSearch() ? StartSequence.JobSearch : StartSequence.Login;
    }
    
    public Exception getException() {
         return exception;
    }
}
