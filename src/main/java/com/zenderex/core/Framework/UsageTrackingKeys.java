package com.zenderex.core.Framework;

/**
 * Each constant is a fixed tracking parameter key. UsageTrackingContext's trailing comments refer
 * to the same keys, so changing a value here breaks that correspondence. The field names are only
 * aliases, and several of them differ from the key's own abbreviation.
 */
public class UsageTrackingKeys
{
	//SessionID
	public static final String SessionID = "WT.vt_sid";
	
	//Tracking enabled: WT.co
	public static final String TrackingEnabled = "WT.co";
	
	//ScreenName equals: WT.ti
	public static final String ScreenTitle = "WT.ti";
	
	//AppPath
	protected static final String AppPath = "dcsuri";
	
	//LoginID WT.co_f
	public static final String UserID = "WT.co_f";
	
	//WT.cg_n
	public static final String ContentGroup = "WT.cg_n";
	
	//WT.mc_n
	public static final String QRCodeURL = "WT.mc_n";
	
	//dcscip
	public static final String UserIPAddress = "dcscip";
	
	//WT.ua
	public static final String UserAgent = "WT.ua";
	
	//WebTrends Visitor ID
	public static final String VisitorID = "WT.vtid";
	
	//WT.z_err_message_id
	public static final String ErrorMessageId = "WT.z_err_message_id";
	
	//WT.z_err_location
	public static final String ErrorLocation = "WT.z_err_location";
	
	//WT.z_err_stack_trace
	public static final String ErrorStackTrace = "WT.z_err_stack_trace";
	
	//WT.z_err_msg
	public static final String ErrorMessage = "WT.z_err_msg";
	
	//Conversion Type
	public static final String ConversionType = "WT.conv";
	
	//WT.vtvs
	public static final String SessionStart = "WT.vtvs";
	
	//WT.ets
	public static final String TimeStamp = "WT.ets";
	
	//WT.os
	public static final String OperatingSystem = "WT.os";
	
	//WT.dm
	public static final String DeviceModel = "WT.dm";
	
	//WT.sr
	public static final String ScreenRes = "WT.sr";
	
	//WT.av
	public static final String AppVersion = "WT.av";
	
	//Standard Monster Specific Tagging
	//WT.ct
	public static final String ConnectionType = "WT.ct";
	
	//WT.ul
	public static final String UserLanguage = "WT.ul";
	
	//WT.tz
	public static final String TimeZone = "WT.tz";
	
	//WT.gc
	public static final String GeoCoordinates = "WT.gc";
	
	//WT.z_userdef_region
	public static final String UserRegionCountry = "WT.z_userdef_region";
	
	//WT.z_userdef_country
	public static final String UserDefaultSite = "WT.z_userdef_country";
	
	//Conversion Custom
	//WT.dl
	public static final String ActionType = "WT.dl";
	//WT.z_stype
	public static final String SearchType = "WT.z_stype";
	//WT.oss
	public static final String SearchTerms = "WT.oss";
	//WT.oss_r
	public static final String SearchResults = "WT.oss_r";	
	//WT.z_save
	public static final String JobIsSaved = "WT.z_save";	
	
	//Scenario related keys
	//WT.si_n
	public static final String ScenarioName = "WT.si_n";
	//WT.si_x
	public static final String ScenarioStep = "WT.si_x";
	//WT.si_cs
	public static final String ScenarioDone = "WT.si_cs";
	//WT.seg_1
	public static final String EnteredLocation = "WT.seg_1";
	
	//WT.sys
	public static final String EventType = "WT.sys";
}
