/*
 * Signs the stored user in again through the login service and reports success as a boolean.
 * refreshAuthToken reads the login type and credentials from WebServiceConfig. It takes the social
 * sign-in path for LoginType.Facebook and the username/password path for every other type. Both
 * helpers return null for bad input or a failed login, so every failure surfaces as false.
 */
package com.zenderex.core.Framework;

import com.zenderex.core.Models.Credentials;
import com.zenderex.core.Models.FacebookSignInResponse;
import com.zenderex.core.Models.FacebookUser;
import com.zenderex.core.Models.MonsterSignInResponse;
import com.zenderex.core.Services.LoginService;
import com.zenderex.core.Utility.Enum.LoginType;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.core.Webservices.WebServiceConfig;

public class AuthenticationHelper
{
	public static boolean refreshAuthToken()
	{
		boolean result = false;
		
		LoginType loginType = WebServiceConfig.getLoginType();
		
		if (loginType == LoginType.Facebook)
		{
			FacebookUser user = WebServiceConfig.getFacebookUser();
			FacebookSignInResponse tokenResponse = authenticateFacebookUser(user);
			result = (tokenResponse != null && tokenResponse.isAuthenticated);
		}
		else
		{
			String username = WebServiceConfig.getUserName();
			String password = WebServiceConfig.getPassword();
			
			try
			{
				// authenticateMonsterUser returns null for empty credentials or a rejected login,
				// and its FaultException is caught below, so all three cases leave result false.
				MonsterSignInResponse response = authenticateMonsterUser(username, password);
				result = (response != null && response.isAuthenticated);
			}
			catch(FaultException ex)
			{
				// authentication failed; result stays false
			}
		}
		
		return result;
	}
	
	public static MonsterSignInResponse authenticateMonsterUser(String username, String password) throws FaultException
	{
		MonsterSignInResponse response = null;
		
		// Null or empty credentials return null without contacting the service.
		if (validateLoginData(username, password) == false)
			return response;
		
		LoginService service = new LoginService();
		response = service.authenticate(new Credentials(username, password));
		
		// An unauthenticated response becomes null, so a non-null return always means
		// isAuthenticated was true.
		if (response == null || response.isAuthenticated == false)
			response = null;
		
		return response;
	}
	
	private static FacebookSignInResponse authenticateFacebookUser(FacebookUser user)
	{
		FacebookSignInResponse response = null;
		
		// A null user or an empty access token returns null before any service call; accessToken
		// itself must not be null here.
		if (user == null || user.accessToken.length() < 1)
			return response;
		
		try
		{
			// A FaultException from login is swallowed and leaves response null, so callers see it
			// as a failed sign-in.
			LoginService service = new LoginService();
			response = service.login(user);
		}
		catch (FaultException e){}

		return response;
	}
	
	private static boolean validateLoginData(String username, String password)
	{
		// length() <= 0 is true only for empty strings, so a password of a single space still
		// passes.
		if (username == null || password == null || username.length() <= 0 || password.length() <= 0)
			return false;
		
		return true;
	}
}
