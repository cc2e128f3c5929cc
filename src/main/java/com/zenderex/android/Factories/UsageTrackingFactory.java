/*
 * Collects device, app, locale and network details into a UsageTrackingContext for usage tracking.
 * GetConfiguredUsageTracking fills every field in one pass, reading stored app and user settings
 * through Utility. Values that can fail come from private helpers, and each helper swallows its
 * errors and returns fallback text (Unknown, an empty string or None), so one failed lookup does
 * not stop the rest.
 */
package com.zenderex.android.Factories;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zenderex.android.Utility.Utility;
import com.zenderex.core.Framework.UsageTrackingContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public class UsageTrackingFactory {
	
	public static UsageTrackingContext GetConfiguredUsageTracking(Context context) {
		
		UsageTrackingContext userData = new UsageTrackingContext();
		String userID = Utility.getApplicationSetting().getUUID();
		userData.userID = userID;
		userData.userAgent = Build.HOST;
		userData.appVersion = GetAppVersion(context);
		userData.appOperatingSystem = String.format("%s-%s", Build.VERSION.CODENAME, Build.VERSION.RELEASE);
		userData.appDeviceModel = Build.MODEL;
		userData.appScreenResolution = GetScreenResolution(context);
		userData.userIPAddress = GetIPAddress();
		userData.userLanguage = Locale.getDefault().getLanguage();
		userData.userRegionCountry = Locale.getDefault().getCountry();
		userData.userDefaultSite = Utility.getUserSetting().getCountryAbbrev();
		TimeZone tz = Calendar.getInstance().getTimeZone();
		// The raw offset is in milliseconds and leaves out daylight saving, so dividing by 1000
		// and 60 gives minutes: UTC+5:30 is 19800000 ms, which gives 330.
		userData.timeZone = (tz.getRawOffset() / 1000 / 60);
		userData.userConnectionType = GetConnectionType(context);
		
		return userData;
	}
	
	
	private static String GetAppVersion(Context context) {		
		String version = "Unknown";
		try 
		{
			// Any lookup failure, such as that package not being installed, leaves the version as
			// Unknown.
			PackageInfo pi = context.getPackageManager().getPackageInfo("com.zenderex.android.Views", PackageManager.GET_ACTIVITIES);
			version = pi.versionName;		
		} catch(Exception ex) {
			//do nothing... returning Unknown
		}
		
		return version;
	}

	
	private static String GetScreenResolution(Context context) {
		String resolution = "Unknown";
		try {
			DisplayMetrics dm = new DisplayMetrics();
	        // The context must be an Activity to reach its window manager; any other context
	        // throws here and the result stays Unknown.
	        Activity activity = (Activity)context;
	        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // Height comes first, so a portrait screen 1080 pixels wide and 1920 high gives
	        // 1920x1080.
	        resolution = String.format("%sx%s", dm.heightPixels, dm.widthPixels);
		}catch(Exception ex){
			//do nothing... returning Unknown
		}
        
		return resolution;
	}	
	
	
	private static String GetIPAddress() {
		try 
		{
		    // Returns the first non-loopback address in enumeration order, which may be IPv4 or
		    // IPv6. An empty string means none was found or the interface lookup threw a
		    // SocketException.
		    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
		    {
		        NetworkInterface intf = en.nextElement();
		        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
		        {
		            InetAddress inetAddress = enumIpAddr.nextElement();
		            if (!inetAddress.isLoopbackAddress()) { 		               
		                return inetAddress.getHostAddress().toString(); 
		            }
		        }
		    }
		} catch(SocketException ex) {
			//do nothing... returning blank.
		}
		
		return "";
	}
	
	
	private static String GetConnectionType(Context context) {
		String connectionType = "None";
		try {		
			ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
			
			if (activeNetwork != null) {
				int netType = activeNetwork.getType();
				// Only Wi-Fi and mobile networks get a name; any other active type, or no active
				// network at all, reports None.
				if ( netType == ConnectivityManager.TYPE_WIFI ) {
					return "WiFi";
				} else if (netType == ConnectivityManager.TYPE_MOBILE) {
					return "WWAN";
				} else {
					return "None";
				}
			} else {
				return "None";
			}
		} catch (Exception ex) {
			//do nothing... returning none
		}
		
		return connectionType;
	}
}
