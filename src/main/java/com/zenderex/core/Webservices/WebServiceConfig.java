/*
 * Holds process-wide static settings and session state for the web service requests: hosts,
 * namespace, claim token and issuer for the authentication header, user identity, login type and
 * state, and device details. Every value sits in a static field, lives as long as the class stays
 * loaded, and is replaced outright by its setter with no synchronization. BaseRequest reads the
 * namespace, hosts, claim token and issuer when it builds URLs and envelopes. getApplication
 * creates a default BuildInfo on first use.
 */
package com.zenderex.core.Webservices;

import com.zenderex.core.Models.BuildInfo;
import com.zenderex.core.Models.FacebookUser;
import com.zenderex.core.Utility.Enum.LoginType;

public class WebServiceConfig
{
	/**
	 * The base for each request's body namespace and, with "schemas" replaced by "services", for
	 * its SOAPAction.
	 */
	public static final String NAMESPACE = "http://schemas.zenderex.com";

	private static BuildInfo _application;
	private static int mUserId = 0;
	private static String mTargetURI = "gateway.jobsite.example";
	/**
	 * Sent as the URI text of the ExtOperatingEnvironment header in both kinds of envelope.
	 */
	private static String mChannelURI = "mobileservice.jobsite.example";
	/**
	 * Written into the ClaimToken header element; while it is empty, isLoggedIn returns false.
	 */
	private static String mClaimToken = "";
	private static String mIssueInstant = "";
	private static String mIssuer = "";
	private static String mUserName = "";
	private static String mPassword = "";
	private static boolean mIsLoggedIn = false;
	private static LoginType mLoginType = LoginType.None;
	private static FacebookUser mFacebookUser = null;
	private static boolean mBypassCertificate = false;
	private static String mDeviceToken = "";
	private static String mUUID = "";
	private static String mAdsHost = "oas.jobsite.example";


    public static BuildInfo getApplication() {
        // Creates a default BuildInfo on the first call and returns that same instance afterward,
        // until setApplication replaces it.
        if (_application == null) {
            _application = new BuildInfo();
            return _application;
        } else {
            return _application;
        }
    }

    public static void setApplication(BuildInfo application) {
        // Passing null makes the next getApplication create a new default.
        _application = application;
    }

    public static String getTargetURI()
	{
		return mTargetURI;
	}

	public static void setTargetURI(String uri)
	{
		mTargetURI = uri;
	}

	public static String getChannelURI()
	{
		return mChannelURI;
	}

	public static void setChannelURI(String uri)
	{
		mChannelURI = uri;
	}

	public static String getClaimToken()
	{
		return mClaimToken;
	}

	public static void setClaimToken(String token)
	{
		mClaimToken = token;
	}

	public static String getIssueInstant()
	{
		return mIssueInstant;
	}

	public static void setIssueInstant(String issued)
	{
		mIssueInstant = issued;
	}

	public static String getTokenIssuer()
	{
		return mIssuer;
	}

	public static void setTokenIssuer(String issuer)
	{
		mIssuer = issuer;
	}

	public static int getUserId()
	{
		return mUserId;
	}

	public static void setUserId(int userId)
	{
		mUserId = userId;
	}

	public static String getUserName()
	{
		return mUserName;
	}

	public static void setUserName(String username)
	{
		mUserName = username;
	}

	public static String getPassword()
	{
		return mPassword;
	}

	public static void setPassword(String password)
	{
		mPassword = password;
	}

	public static FacebookUser getFacebookUser() { return mFacebookUser; }

	public static void setFacebookUser(FacebookUser facebookUser) { mFacebookUser = facebookUser; }

	public static LoginType getLoginType() { return mLoginType; }

	public static void setLoginType(LoginType loginType) { mLoginType = loginType; }

	public static boolean isLoggedIn()
	{
		// Both conditions must hold: after setIsLoggedIn(true) with a claim token of "" this
		// returns false, and a non-empty token with the flag false also returns false.
		return mClaimToken.equals("") == false && mIsLoggedIn;
	}

	public static void setIsLoggedIn(boolean isLoggedIn)
	{
		mIsLoggedIn = isLoggedIn;
	}

	public static boolean getBypassCertificate()
	{
		return mBypassCertificate;
	}

	public static void setBypassCertificate(boolean bypassCertificate)
	{
		mBypassCertificate = bypassCertificate;
	}

	public static String getDeviceToken()
	{
		return mDeviceToken;
	}

	public static void setDeviceToken(String deviceToken)
	{
		mDeviceToken = deviceToken;
	}

	public static String getAdsHost()
	{
		return mAdsHost;
	}

	public static void setAdsHost(String adsHost)
	{
		mAdsHost = adsHost;
	}

	public static String getUUID()
	{
		return mUUID;
	}

	public static void setUUID(String mUUID)
	{
		// The parameter has the same name as the field, so the field is assigned through the class
		// name.
		WebServiceConfig.mUUID = mUUID;
	}
}
