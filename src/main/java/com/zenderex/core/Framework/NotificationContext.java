package com.zenderex.core.Framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.dormelor.framework.Log.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenderex.core.Utility.Enum.MobileApplicationId;
import com.zenderex.core.Utility.Enum.MobileDeviceTypeId;

import java.io.IOException;

/**
 * Wraps GCM registration. Play Services support is checked once at construction. The registration
 * id is kept in the static regId and in the PREF_GCM preferences, together with the app version
 * code it was obtained under.
 */
public class NotificationContext
{
	//will not live beyond app closing
	public static String regId;
	
	private GoogleCloudMessaging gcm;
	private final Context _context;
	private boolean _deviceSupportsNotifications;
	private boolean _userWantsNotifications;
	private MobileDeviceTypeId _deviceTypeId;
	private MobileApplicationId _applicationId;
	
	public final String PREF_GCM			= "PREF_GCM";
	public final String PROPERTY_GCM_REG_ID = "registration_id";
	public final String PROPERTY_APP_VERSION = "appVersion";
	public final String PROPERTY_GCM_IS_REGISTERED  = "isRegistered";
	
	//GCM sender id (Google API project number)
	private final String googleApiProjectNumber = "YOUR_GCM_SENDER_ID";
	
	/* Debugging */
	static final String TAG = "NotificationContext";
	
	public NotificationContext(Context context, MobileDeviceTypeId deviceTypeId, MobileApplicationId applicationId, boolean userWantsNotification)
	{
		_context = context;
		_deviceTypeId = deviceTypeId;
		_applicationId = applicationId;
		_userWantsNotifications = userWantsNotification;
		
		try
		{
			// Availability is checked only here; an install or update of Play Services later is
			// not seen until a new instance is created.
			if (checkPlayServices()) 
			{
				_deviceSupportsNotifications = true;		
			}
			else
			{
				_deviceSupportsNotifications = false;
			}	
		}
		catch(UnsupportedOperationException exception)
		{
			// A device that throws here is treated as unable to receive notifications instead of
			// failing construction.
			Logger.d("NotificationFailure-UnsupportedDevice", Log.getStackTraceString(exception));
			_deviceSupportsNotifications = false;
		}
	}
	
	/**
	 * To find if user is subscribed to the app and if the device supports notifications
	 */
	public boolean supportsNotifications()
	{
		return _deviceSupportsNotifications && _userWantsNotifications;
	}
	
	/**
	 * To find if device supports notifications
	 */
	public boolean canDeviceSupportNotification()
	{
		return _deviceSupportsNotifications;
	}
	
	/**
	 * To find if device is successfully registered with Google
	 */
	public boolean isRegisteredOnGoogle()
	{
		// True only when an id is stored and was saved under the current app version code.
		return !getRegistrationId(_context).isEmpty();
	}
	
	public String getRegistrationKey()
	{
		return regId;
	}
	
	public void setGCMRegistrationKey(String regid){
		regId = regid;
	}

	/**
	 * Register the device with Google
	 */
	public void register()
	{
		// Created on first use and reused on later calls.
		if (gcm == null) {
	        gcm = GoogleCloudMessaging.getInstance(_context);
	    }
		
		// A stored id for the current version is reused without contacting Google; only an empty
		// result starts a new registration.
		regId = getRegistrationId(_context);
		
		if (regId.isEmpty()) 
		{			
			// gcm.register blocks on the network, so it runs on a background thread. register()
			// returns before regId is set, and a caller reading getRegistrationKey right
			// afterwards may still get no id.
			new Thread(new Runnable() 
			{		
			    @Override
			    public void run()
			    {			    	
			    	try
			    	{
		                regId = gcm.register(googleApiProjectNumber);//passing project no
		                // Stored only after a successful register. An IOException leaves
		                // preferences unchanged, so the next register() tries again.
		                storeRegistrationId(_context, getRegistrationKey());
			    	}
			    	catch(IOException ex)
			    	{	
			    		Logger.e(TAG, "Error :" + Log.getStackTraceString(ex));
			    	}	
			    }
			}).start();
	    }
	}

	/**
	 * Storing the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistrationId(Context context, String regId)
	{
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Logger.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Saving the version code alongside the id lets getRegistrationId discard it after an app
		// update.
		editor.putString(PROPERTY_GCM_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.putBoolean(PROPERTY_GCM_IS_REGISTERED, true);
		editor.commit();
	}
	
	/**
	 * To unregister a device for notifications from Google
	 */
	public void unregister()
	{
		gcm = GoogleCloudMessaging.getInstance(_context);
		
		new Thread(new Runnable() 
		{			
		    @Override
		    public void run() 
		    {			    	
		    	try 
		    	{	                
		    		// Only the isRegistered flag is reset. The stored id and version remain, and
		    		// isRegisteredOnGoogle reads those, not this flag.
		    		gcm.unregister();
		    		SharedPreferences prefs = _context.getSharedPreferences(PREF_GCM, 0);
		    		prefs.edit().putBoolean(PROPERTY_GCM_IS_REGISTERED, false).commit();
                } 
		    	catch (IOException ex) 
		    	{                
		    		Logger.e(TAG, "Error :" + Log.getStackTraceString(ex));
                }				      
		    }
		}).start();
	}
	
	/**
	 * Check the device to make sure it has the Google Play Services APK. If it's not pre-installed,
	 * it simply returns false indicating the current device is not supported.
	 */
	private boolean checkPlayServices()
	{
		// Any result other than SUCCESS counts as unsupported, including ones the user could
		// resolve by updating Play Services.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_context);
		if (resultCode == ConnectionResult.SUCCESS) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public String getRegistrationId(Context context)
	{
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_GCM_REG_ID, "");
		
		if (registrationId.isEmpty()) 
		{
			Logger.i(TAG, "GCM Registration not found.");
			return "";
		}
		
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, 
											 Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		
		// The Integer.MIN_VALUE default never equals a real version code, so an id saved without a
		// version is treated as absent.
		if (registeredVersion != currentVersion) 
		{
			Logger.i(TAG, "App version changed.");
			return "";
		}
		
		return registrationId;
	}
	
	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) 
	{
	    // Mode 0 is MODE_PRIVATE; register, store and unregister all use this same file.
	    return context.getSharedPreferences( PREF_GCM, 0);
	}
	
	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
	    // Any failure is rethrown unchecked, so callers never get a fallback version code.
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        
	        return packageInfo.versionCode;
	        
	    } catch (Exception e) {
	        // should never happen
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
	/**
	 * To find if user opted to notifications
	 */
	public boolean getUserOptedNotificationStatus()
	{
		return _userWantsNotifications;
	}
	
	/**
	 * To update whether user opted to notifications
	 */
	public void updateUserOptedNotificationsStatus(boolean status)
	{
		// Changes only the in-memory flag; nothing here persists it or unregisters the device.
		_userWantsNotifications = status;
	}
	
	/**
	 * To get locale specific device type/OS
	 */
	public MobileDeviceTypeId getDeviceTypeId()
	{
		return _deviceTypeId;
	}
	
	/**
	 * To get application id for services to know which app these notifications are coming from
	 */
	public MobileApplicationId getApplicationId()
	{
		return _applicationId;
	}
	
}
