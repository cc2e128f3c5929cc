/*
 * Signs the user in through LoginService, either with a user name and password or with a Facebook
 * user. refreshAuthToken can repeat whichever sign-in ServiceContext records as current, using the
 * user or credentials stored there. It sends the call to authenticateFacebookUser or
 * authenticateMonsterUser, and each builds its own LoginService. Rejected input gives null, and
 * authenticateMonsterUser also turns an unauthenticated reply into null.
 */
package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.Credentials;
import com.dormelor.android.core.Models.FacebookSignInResponse;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.MonsterSignInResponse;
import com.dormelor.core.Enum.LoginType;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Services.LoginService;
import com.dormelor.core.Webservices.FaultException;

public class AuthProvider{
	
	public boolean refreshAuthToken() throws Exception
	{
		LoginType loginType = ServiceContext.getLoginType();
		boolean refreshed = false;
		// Any login type other than Facebook falls through to the user name and password path.
		if(loginType == LoginType.Facebook)
		{
			FacebookUser user = ServiceContext.getFacebookUser();
			
			FacebookSignInResponse response = authenticateFacebookUser(user);
			if(response != null && response.isAuthenticated)
				refreshed = true;
		}
		else
		{
			MonsterSignInResponse response = authenticateMonsterUser(ServiceContext.getUserName(),ServiceContext.getPassword());
			if(response != null && response.isAuthenticated())
				refreshed = true;
		}
		return refreshed;
	}
	public MonsterSignInResponse authenticateMonsterUser(String userName, String password) throws FaultException
	{
		MonsterSignInResponse result = null;
		// A null or empty user name or password returns null without calling the service.
		if(!validateLoginData(userName, password))
			return result;
		
		LoginService service = new LoginService();
		result = service.authenticate(new Credentials(userName, password));
		// A reply that is present but not authenticated becomes null, so callers test only for
		// null.
		if(result == null || !result.isAuthenticated())
			result = null;
		return result;
	}
	public FacebookSignInResponse authenticateFacebookUser(FacebookUser fbUser) throws Exception
	{
		FacebookSignInResponse result = null;
		// An empty access token returns null before any network call.
		if(fbUser == null || fbUser.accessToken.length() < 1)
			return result;
		LoginService service = new LoginService();
		result = service.login(fbUser);
		return result;
	}
	private boolean validateLoginData(String userName, String password) 
	{
		boolean result = true;
		if(userName == null || password == null || userName.length() <= 0 || password.length() <= 0)
			result = false;
		return result;
	}

}
