/*
 * Holds process-wide service settings in one lazily created instance. These cover the endpoint
 * type and URI, the domain and channel id, the authentication token, the login type and the user
 * credentials. The base and authentication ServiceEndpoint objects are built on first request and
 * then updated in place whenever the endpoint changes. getUri picks between them by path, and
 * getWebHeaders builds headers from this same instance.
 */
package com.dormelor.android.core;

import com.dormelor.analytics.SCTracker;
import com.dormelor.android.core.Factories.UriFactory;
import com.dormelor.android.core.Models.EndpointTypes;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.LoginType;
import com.dormelor.android.core.Web.ServiceEndpoint;
import com.dormelor.android.core.Web.WebHeadersBuilder;
import com.dormelor.framework.Device;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Security.AuthenticationToken;
import com.dormelor.framework.Web.BaseServiceContext;

import java.io.File;
import java.net.URI;
import java.util.Map;

/**
 * There will only ever be one -- it holds the service endpoints
 * and the current authentication token.
 */
public class ServiceContext extends BaseServiceContext {
	
	//////////////////////////////////////////////////
	//// CONSTANTS
	//////////////////////////////////////////////////	
	
	private static final String LOG_TAG = ServiceContext.class.getSimpleName();			
	
	/**
	 * These fields are static, so the class holds their values rather than the instance; the
	 * instance setters below write them.
	 */
	private static String mUserName = "";
	private static String mPassword = "";
	
	//////////////////////////////////////////////////
	//// MEMBERS
	//////////////////////////////////////////////////
	
	private static ServiceContext sInstance;
	
	/**
	 * Both fields are passed to UriFactory when endpoint URLs are built. mEndpointUri starts as
	 * the type's own URI, but updateEndpoint can replace it.
	 */
	private EndpointTypes mEndpointType;
	private URI mEndpointUri;
	private LoginType mLoginType = LoginType.None;	
	
	private FacebookUser mFacebookUser = null;
	
	/**
	 * getBaseUri and getAuthenticationUri build these lazily, so they stay null until first
	 * requested, and updateServiceEndpoints skips them while they are null.
	 */
	private ServiceEndpoint mBaseServiceEndpoint;
	private ServiceEndpoint mAuthenticationServiceEndpoint;
	
	//////////////////////////////////////////////////
	//// CONSTRUCTOR
	//////////////////////////////////////////////////	
	
	private ServiceContext() {
		// Sets the default domain and channel id, which updateDomain can replace.
		this.mChannelId = 58;
		this.mDomain = "mobileservice.service.example";
		setEndpoint(EndpointTypes.Gateway);
	}				
	
	/**
	 * Synchronized so that two threads cannot both see null and create separate instances.
	 */
	public static synchronized ServiceContext getInstance() {
		if (sInstance == null) {
			sInstance = new ServiceContext();
		}
		
		return sInstance;
		
	}
	
	//////////////////////////////////////////////////
	//// PRIVATE METHODS
	//////////////////////////////////////////////////
	
	private void setEndpoint(EndpointTypes endpoint) {
		this.mEndpointType = endpoint;
		// The URI must be stored before updateServiceEndpoints runs, because that method rebuilds
		// the URLs from mEndpointUri.
		this.mEndpointUri = endpoint.getUri();
		
		Logger.d(LOG_TAG, "setEndpoint for " + endpoint.getName() + " to " + endpoint.getUri().toString());
		
		updateServiceEndpoints();		
	}
	
	//////////////////////////////////////////////////
	//// PUBLIC METHODS
	//////////////////////////////////////////////////	
	
	public URI getEndpoint() {
		Logger.d(LOG_TAG, "getEndpoint " + mEndpointUri);
		return this.mEndpointUri;
	}
	
	public EndpointTypes getEndpointType() {
		return this.mEndpointType;
	}
	
	public void updateEndpoint(String newUrl) {
		if (newUrl == null || newUrl.isEmpty()) {
			throw new NullPointerException(newUrl);
		}
		
		URI uri = URI.create(newUrl);
		
		// The host alone selects the type: a URL whose host equals the gateway host string gives
		// Gateway, and any other host gives MobileServices. For a URL without a host, getHost
		// returns null and equals throws.
		if (uri.getHost().equals("gateway.service.example")) {
			setEndpoint(EndpointTypes.Gateway);
		} else {
			setEndpoint(EndpointTypes.MobileServices);
		}
		
		Logger.d(LOG_TAG, "Updating endpoint to " + newUrl);
		
		// setEndpoint has just stored the type's default URI. This line replaces it with the
		// caller's URL, and the second update refreshes the cached endpoints with it.
		this.mEndpointUri = uri;
		updateServiceEndpoints();
	}
	
	public ServiceEndpoint getUri(String pathAndQuery) {
		
		if (pathAndQuery == null || pathAndQuery.isEmpty()) {
			return getBaseUri();
		}
		
		// Any path that contains "authentication", such as "/v1/authentication/login", goes to the
		// authentication endpoint; every other path goes to the base one.
		if (pathAndQuery.contains("authentication")) {
			return getAuthenticationUri();
		} else {
			return getBaseUri();
		}		
	}
	
	public ServiceEndpoint getBaseUri() {
		if (mBaseServiceEndpoint == null) {
			mBaseServiceEndpoint = new ServiceEndpoint(this.mEndpointType.getName(), UriFactory.createBaseUri(this.mEndpointType, this.mEndpointUri));			
		}
		
		return mBaseServiceEndpoint;
	}
	
	public ServiceEndpoint getAuthenticationUri() {
		if (mAuthenticationServiceEndpoint == null) {
			mAuthenticationServiceEndpoint = new ServiceEndpoint(this.mEndpointType.getName(), UriFactory.createAuthenticationUri(this.mEndpointType, this.mEndpointUri));			
		}
		
		return mAuthenticationServiceEndpoint;
	}
	
	public void updateDomain(String domain, int channelId) {
		if (domain == null || domain.isEmpty()) {
			throw new NullPointerException("Domain is empty");
		}
		
		// Rejects zero or negative channel ids with NullPointerException, in the same way as the
		// empty domain.
		if (channelId < 1) {
			throw new NullPointerException("ChannelId is empty");
		}
		
		this.mDomain = domain;
		this.mChannelId = channelId;				
	}
	
	public Map<String, String> getWebHeaders() {						
		
		WebHeadersBuilder builder = WebHeadersBuilder.newInstance(ServiceContext.getInstance());

		return builder.build();
	}
	public void setApplication(CoreApplication application) {
		if (application == null) {
			throw new NullPointerException("Application is null");
		}
		
		this.mApplication = application;
	}
	
	public void setDevice(Device device) {
		if (device == null) {
			throw new NullPointerException("Device is null");
		}
		
		this.mDevice = device;
	}
	
	public void setAuthenticationToken(AuthenticationToken token) {
		this.mToken = token;
		Logger.d(LOG_TAG, "Setting authentication token");
		
		// A token that is set but not valid is treated like no token, so the tracker gets user id
		// 0.
		if (token != null && token.isValid()) {
			SCTracker.getInstance().updateGlobalContextData(token.getUserId());			
			Logger.d(LOG_TAG, "User Id: " + token.getUserId());
			Logger.d(LOG_TAG, "IsLoggedIn: " + token.isValid());
			Logger.d(LOG_TAG, "Date Issued: " + token.getDateIssued().toString());	
		} else {
			//set the global context as though the user is not logged in
			SCTracker.getInstance().updateGlobalContextData(0);
					
			Logger.d(LOG_TAG, "Token is null");
		}
	}
	
	/**
	 * Checks only that a token is set and never calls isValid, so an invalid token still counts as
	 * logged in.
	 */
	public boolean isApplicationLoggedIn() {
		return (this.mToken != null);
	}
	
	public void setCacheDir(File cacheDir) {
		// A null directory is ignored and the previous one is kept.
		if (cacheDir != null) {
			this.mCacheDir = cacheDir;
		}		
	}
		
	//////////////////////////////////////////////////
	//// PRIVATE METHODS
	//////////////////////////////////////////////////
	
	private void updateServiceEndpoints() {
		// Updates the existing endpoints through setUrl instead of replacing them, so objects
		// already handed out get the new URL.
		if (mBaseServiceEndpoint != null) {
			mBaseServiceEndpoint.setUrl(UriFactory.createBaseUri(this.mEndpointType, this.mEndpointUri));
		}
		
		if (mAuthenticationServiceEndpoint != null) {
			mAuthenticationServiceEndpoint.setUrl(UriFactory.createAuthenticationUri(this.mEndpointType, this.mEndpointUri));
		}
	}
	
	public FacebookUser getFacebookUser() {
		return mFacebookUser;
	}
	
	public void setFacebookUser(FacebookUser facebookUser) {
		mFacebookUser = facebookUser;
	}

	public LoginType getLoginType() {
		return mLoginType;
	}

	public void setLoginType(LoginType mLoginType) {
		this.mLoginType = mLoginType;
	}
	
	public String getUserName() {
		return mUserName;
	}
	
	public void setUserName(String username) {
		mUserName = username;
	}
	
	public String getPassword() {
		return mPassword;
	}
	
	public void setPassword(String password) {
		mPassword = password;
	}
}
