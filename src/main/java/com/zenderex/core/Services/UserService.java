/*
 * Talks to the remote service about the signed-in user's profile: fetches it, posts terms
 * acceptance, and sends profile updates and sign-ups through UserProvider. It also reads a cached
 * copy of the user from the local database. The methods share no state beyond the log tag.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.dormelor.data.CacheManager;
import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Account;
import com.zenderex.core.Models.ErrorCode;
import com.zenderex.core.Models.User;
import com.zenderex.core.Providers.UserProvider;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Utility.Enum.SignUpStatus;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

import java.sql.SQLException;
import java.util.List;

public class UserService {
	private final String LOG_TAG = "UserService";
	
	/**
	 * GETs the profile with the listed fields; a null response or null data, and any exception in
	 * the request or parsing, ends in a FaultException, with SQL errors logged first.
	 */
	public User getUserDetail() throws FaultException{
		CoreRestService restService;
		try {
			Class<User> cls = User.class;
			restService = new CoreRestService(RestServiceFactory.createPath("seeker/mobile/me?fields=contactinformation,workexperience,applysettings,photourl,careerleveleducationid"), RequestMethod.GET);
			String jsonData = restService.execute();
			SingleResponse<User> sr = JsonHelper.fromSingleResponseJson(cls, jsonData);
			if (sr == null || sr.data == null){
				throw new FaultException(ErrorCode.Failure);
			}
			return sr.data;

		} catch (SQLException se) {
			Logger.e(LOG_TAG,Log.getStackTraceString(se));
			throw new FaultException(se);
		} catch (Exception e) {
			throw new FaultException(e);
		}
	}

	/**
	 * Posts the JSON literal true as the body; failures are logged and not reported to the caller.
	 */
	public void saveTerms() {

		CoreRestService restService;
		try {
			restService = new CoreRestService(RestServiceFactory.createPath("seeker/mobile/me/terms"), RequestMethod.POST);
			String jsonData =  JsonHelper.toJson(true);
			restService.setEntity(jsonData);
			restService.execute();
		} catch (Exception e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
		}
	}

	@Deprecated
	public User getCachedUserDetail(String userName) throws FaultException{
		try {
			Dao<User,Integer> dao = CacheManager.getDatabaseHelper().getDao(User.class);
			List<User> users = dao.queryForEq(new User().email, userName);
			if (users == null || users.size() < 1){
				return null;
			}
			return users.get(0);
		}catch(SQLException se){
			Logger.e(LOG_TAG,Log.getStackTraceString(se));
			throw new FaultException(se);
		}
	}

	public String updateUserProfile(User user) {
		try {
			// These fields are cleared on the caller's own object before sending, so the passed
			// User keeps them cleared afterwards; a null user or any exception returns the
			// ResponseType.Failure string.
			if (user != null){
				user.address = null;
				user.experiences = null;
				user.setApplySettings(null);
				user.optionalItems = null;
				user.setMessageCenterContext(null);
				UserProvider serviceProvider = new UserProvider();
				String response = serviceProvider.updateUserProfile(user);
				return response;
			}
		} catch (Exception e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
		} 
		return ResponseType.Failure.toString();
	}

	/**
	 * Faults from UserProvider reach the caller unchanged.
	 */
	public SignUpStatus signUp(Account account) throws FaultException {
		UserProvider provider = new UserProvider();
		return provider.signUp(account);
	}
}
