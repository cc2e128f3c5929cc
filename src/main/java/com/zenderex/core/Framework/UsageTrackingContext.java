package com.zenderex.core.Framework;

/**
 * Values for the tracking parameters named in the trailing comments. Fields left unset are sent
 * with these defaults, such as "Unknown" and a fixed "1.0" app version.
 */
@Deprecated
public class UsageTrackingContext
{
	public String userID = "";				//WT.co_f	== cookieFamily
	public String userIPAddress = "";		//dcscip	== clientIPAddress
	public int timeZone = 0;				//WT.tz		== timeZone
	public String userLanguage = "Unknown";	//WT.ul		== userLanguage
	public String userGeoLocation = "";		//WT.gc		== geoCoordinates
	public String userConnectionType = "Unknown"; //WT.ct	== clientConnectionType
	public String userAgent = "Mobility"; //WT.ua		== UserAgent
	public String userRegionCountry = "Unknown"; //WT.z_userdef_region == UserRegionCountry
	public String userDefaultSite = "Unknown"; //WT.z_userdef_country == UserDefaultSite
	
	/**
	 * Stays "1.0" unless the caller sets the real version.
	 */
	public String appVersion = "1.0";		//WT.av		== appVersion
	public String appOperatingSystem = "Android";
	public String appDeviceModel = "Unknown";
	public String appScreenResolution = "Unknown";
}
