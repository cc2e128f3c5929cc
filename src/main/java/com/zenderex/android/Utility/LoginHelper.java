package com.zenderex.android.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.dormelor.android.core.Models.FacebookSignInResponse;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.MonsterSignInResponse;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.Data.OldCache;
import com.dormelor.core.Entities.User;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.Enum.LoginType;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Services.AuthService;
import com.dormelor.core.Services.UserService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Facebook.FacebookService;
import com.zenderex.android.Facebook.FacebookSessionStore;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.NotificationContext;
import com.zenderex.android.Services.NotificationManager;
import com.zenderex.android.UserContext;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/***
 * Helper for logging in, uses the services in Auth and User
 * 
 */
public final class LoginHelper
{
	// Log category for all login/sign up related diagnostics
	private static final String LOG_CATEGORY = "LOGIN";
	private static final String LOG_TAG = LoginHelper.class.getSimpleName();

	/**
	 * Automatically logs in a user based on their saved settings and the login type.
	 */
	public static boolean autoLogin()
	{
		ServiceContext.setIsLoggedIn(false);
		boolean fSuccessfulLogin = false;
		Settings settings = Utility.getUserSetting();
		LoginType loginType = settings.getLoginType();
		
		String userId;
		String password;

		if (!settings.getAutoLogin())
		{
			// setting for auto login set to false
			return false;
		}

		try
		{
			if (loginType == LoginType.Facebook)
			{
				fSuccessfulLogin = autoLoginFacebook();
			}
			else
			{
				userId = settings.getEmail();
				password = settings.getPassword();
				fSuccessfulLogin = autoLoginMonster(userId, password);
			}
		}
		catch (FaultException fe) {
			// Leave the service context as the failed attempt left it
			return fSuccessfulLogin;
		}

		ServiceContext.setIsLoggedIn(fSuccessfulLogin);

		return fSuccessfulLogin;
	}

	/***
	 * Attempts to log in a user via a Monster token or a Facebook token.
	 * @throws FaultException 
	 */
	public static boolean login(Settings settings, String userId, String password, LoginSource loginSource) throws FaultException
	{
		boolean fSuccessfulLogin = false;

		if (settings.getLoginType() == LoginType.Monster)
		{
			// Authenticate the Monster user
			AuthService auth = AuthService.getInstance();
			auth.authenticateMonsterUser(userId, password);
		}

		// Check login result
		Boolean fSignedIn = ServiceContext.isLoggedIn();
		if (fSignedIn)
		{
			fSuccessfulLogin = executePostLogin(userId, password, loginSource);
			if (fSuccessfulLogin) {
	    		NotificationContext notificationContext = NotificationContext.getInstance(Utility.getApplicationContext());
	        	String registrationId = notificationContext.getRegistrationId();

	        	// Subscribe to notifications once a registration id exists, unless a subscription is still running
	        	if (!registrationId.isEmpty() && (mNotificationSubscriber == null || mNotificationSubscriber.isUnsubscribed())) {
		            mNotificationSubscriber = Observable.create((Subscriber<? super Void> subscriber) -> {
		            	NotificationManager.getInstance(Utility.getApplicationContext()).subscribeNotification();
		                subscriber.onCompleted();
		            })
		            .subscribeOn(Schedulers.io())
		            .doOnError(throwable -> Logger.e(LOG_TAG, throwable))
		            .subscribe(ignored -> { }, throwable -> { });
	        	}
			}
		}

		return fSuccessfulLogin;
	}

	public static Intent createLoginIntent(Context context, LoginSource source, int requestCode) {
		Intent intent = new Intent();
		
		intent.setClass(context, LoginOptionsActivity.class);
		
		// Pass the launch source and request code to login options
		Bundle bundle = new Bundle();
		bundle.putString(BundleKeys.LOGIN_SOURCE, source.toString());
		bundle.putInt(BundleKeys.REQUEST_CODE, requestCode);
		intent.putExtra(IntentKey.EXTRAS, bundle);
		
		return intent;
	}
	
	/**
	 * Auto logs in a user via their saved Facebook token.
	 * @throws FaultException 
	 */
	private static boolean autoLoginFacebook() throws FaultException
	{
		ServiceContext.setIsLoggedIn(false);
		boolean fSuccessfulLogin = false;
		FacebookUser facebookUser;
		FacebookSignInResponse signInResponse;

		// Restore FB session info
		if (!FacebookSessionStore.restore(Utility.getApplicationContext()))
		{
			// Facebook login failed.
			Logger.e(LOG_TAG, LOG_CATEGORY, new Exception(
					"autoLoginFacebook fb session null"));
		}
		else
		{
			FacebookService fbService = new FacebookService();
			facebookUser = fbService.getUser(Session.getActiveSession());
			
			// Update Service layer
			com.dormelor.core.ServiceContext.setFacebookUser(facebookUser);
			com.dormelor.android.core.ServiceContext.getInstance().setFacebookUser(facebookUser);
			
			if (facebookUser == null)
			{
				Logger.e(LOG_TAG, LOG_CATEGORY, new Exception(
						"autoLoginFacebook fb session null"));
			}
			else
			{
				// Authentication
				AuthService auth = AuthService.getInstance();
				signInResponse = auth.authenticateFacebookUser(facebookUser);

				if ((signInResponse != null) && signInResponse.isAuthenticated)
				{
	                fSuccessfulLogin = executePostLogin(facebookUser.email, "", LoginSource.None);
				}
				else
				{
					Logger.e(LOG_TAG, LOG_CATEGORY, new Exception(
							"autoLoginFacebook null or NotAuth."));
				}
			}
		}
		return fSuccessfulLogin;
	}

	/***
	 * Auto logs in a user via their saved credentials.
	 * @throws FaultException 
	 */
	private static boolean autoLoginMonster(String userId, String password) throws FaultException
	{
		boolean fSuccessfulLogin = false;
		MonsterSignInResponse response;

		if (userId == null || userId.isEmpty() || password == null || password.isEmpty())
		{
			// User Name and/or Password is invalid.
			return fSuccessfulLogin;
		}

		// Reset the login state before authenticating
		ServiceContext.setIsLoggedIn(false);
		AuthService auth = AuthService.getInstance();
		response = auth.authenticateMonsterUser(userId, password);
		
		//determine identity status of Monster user.
		if (response != null && response.isAuthenticated())
		{
			fSuccessfulLogin = executePostLogin(userId, password, LoginSource.None);
		}
		else
		{
			// Monster Response is null or not authenticated.
			Logger.e(LOG_TAG, LOG_CATEGORY, new Exception(
					"autoLoginMonster - Username or password is invalid"));
		}
		return fSuccessfulLogin;
	}


	/**
	 * Executes post-login actions such as loading the user profile, updating the user context,
	 * clearing the previous user's caches, saving the login and tracking it.
	 * 
	 * @throws FaultException 
	 */
	private static boolean executePostLogin(String userId, String password, LoginSource loginSource) throws FaultException
	{
		ServiceContext.setIsLoggedIn(false);
		boolean fSuccessfulRun = false;

		// Login is done and has set a service context; try to load user data
		User user = loadUserData();

		if (user != null)
		{
			// Compare old user name with new user name
			Settings setting = Utility.getUserSetting();
			String prevUserName = setting.getEmail();
			boolean fNewLogin = true;

			if (prevUserName.length() == 0)
			{
				fNewLogin = false; // New installation, no previous user caches
			}
			else if (prevUserName.equalsIgnoreCase(userId))
			{
				fNewLogin = false;
			}
			else
			{
				fNewLogin = true; // user has changed
			}

			if (fNewLogin)
			{
				// Remove previous user caches
				resetCachedItems();
			}

			saveLogin(userId, password);

			ServiceContext.setIsLoggedIn(true);
			// Login service tracking
			fSuccessfulRun = true;

			TrackingHelper.trackLogin(loginSource.toString());
		}

		return fSuccessfulRun;
	}

	/**
	 * Retrieves the user details and sets the user context.
	 * @throws FaultException 
	 */
	private static User loadUserData() throws FaultException
	{
		User userModel = null;

		// reloading service context from shared preferences
		String DomainUri = Utility.getUserSetting().getChannelInfo().getMobileDomain();
		
		com.dormelor.android.core.ServiceContext.getInstance().updateDomain(DomainUri, Utility.getUserSetting().getChannelId());

		UserService userService = new UserService();
		userModel = userService.getUserDetail();

		if (userModel != null)
		{
			UserContext.setUserInfo(userModel);
		}

		return userModel;
	}

	/**
	 * Save registered email and password.
	 */
	private static void saveLogin(String userId, String password) {
		// Save the settings to shared preferences
		Settings setting = Utility.getUserSetting();
		setting.setEmail(userId);
		setting.setPassword(password);
		setting.Save();
	}

	/**
	 * Clear all existing caches and recent searches.
	 */
	private static void resetCachedItems() {
		// Clear all caches on successful login
		OldCache.wipeAllCache();

		// Clear recent searches only if they exist
		RecentSearchService recentSearchService = new RecentSearchService();

		RecentSearchCriteria recentSearch = recentSearchService.getLastRecentSearch();
		if (recentSearch != null)
		{
			recentSearchService.clearRecentSearch();
		}

		// Clear user settings
		UserContext.deleteUserContextSharedPreference(Utility.getApplicationContext());
		UserContext.loadUserPreferences(Utility.getApplicationContext());
		Utility.getUserSetting().setLiteRegEmail("");
	}
	
	// account login will not trigger subscription if it is already done
    private static Subscription mNotificationSubscriber;
}
