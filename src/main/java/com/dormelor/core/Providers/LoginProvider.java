/*
 * Calls the authentication endpoints and hands back the raw reply text for the caller to parse.
 * authenticate posts credentials and throws FaultException with ErrorCode.Login when the reply is
 * empty with HTTP status 401. Both login overloads post a Facebook user serialized without a
 * naming strategy. One gives a Handler and Context to the client, calls executeAsync and returns
 * nothing. The other blocks and returns the body, or null.
 */
package com.dormelor.core.Providers;

import android.content.Context;
import android.os.Handler;

import com.dormelor.android.core.Models.Credentials;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.core.Entities.ErrorCode;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

public final class LoginProvider{
	
	public LoginProvider()
	{
	}

	public String authenticate(Credentials credentials) throws Exception{
		
		MonsterRestClient restService = new MonsterRestClient(RestServiceFactory.createPath("authentication"), RequestMethod.POST);
		String data = JsonHelper.toJson(credentials);
		restService.setEntity(data);
		RawResponse response = restService.execute();
		// Both conditions are needed: a 401 with a body, or an empty body with another status,
		// returns the body text as it is.
		if(response.isResultEmpty() && response.getResponseCode() == 401)
		{
			throw new FaultException(ErrorCode.Login);
		}
		return response.getResult();
	}
	
	public void login(Context context, Handler handler, FacebookUser fbUser) throws Exception{
		
		MonsterRestClient restService = new MonsterRestClient(handler,context,RestServiceFactory.createPath("authentication/facebook"), RequestMethod.POST);
		String data = JsonHelper.toJsonWithNoNamingStrategy(fbUser);
		restService.setEntity(data);
		restService.executeAsync();
	}
	
	public String login(FacebookUser fbUser) throws Exception
	{
		String result = null;
		MonsterRestClient restService = new MonsterRestClient(RestServiceFactory.createPath("authentication/facebook"), RequestMethod.POST);
		String data = JsonHelper.toJsonWithNoNamingStrategy(fbUser);
		restService.setEntity(data);
		RawResponse response = restService.execute();
		if(response != null && !response.isResultEmpty())
		{
			result = response.getResult();
		}
		return result;
	}

}
