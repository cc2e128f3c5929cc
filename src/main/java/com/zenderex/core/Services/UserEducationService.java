/*
 * Wraps UserEducationProvider so callers never see its exceptions: each method calls the provider
 * once, and any Exception is logged and turned into a neutral result. The provider is created once
 * in the constructor and reused by every method.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Education;
import com.zenderex.core.Providers.UserEducationProvider;

import java.util.ArrayList;
import java.util.List;

public class UserEducationService{
	private final String LOG_TAG = "UserEducationService"; 
	private UserEducationProvider mUserEducationProvider;

	public UserEducationService(){
		mUserEducationProvider = new UserEducationProvider();
	}
	
	/**
	 * A null or empty result, or any failure, becomes a new empty list.
	 */
	public List<Education> getUserEducations(){
		List<Education> userEducations;

		try{
			userEducations = mUserEducationProvider.getUserEducations();
			if(userEducations == null || userEducations.size() < 1)
				userEducations = new ArrayList<Education>();
		}catch(Exception e){
			Logger.e(LOG_TAG,Log.getStackTraceString(e));

			userEducations = new ArrayList<Education>();
		}

		return userEducations;
	}
	
	/**
	 * Returns null on any exception, so null can come from either a failed call or the provider
	 * itself.
	 */
	public Education getUserEducationById(Education education){
		Education userEducation;
		try{
			userEducation = mUserEducationProvider.getUserEducationById(education);
		}catch(Exception e){
			Logger.e(LOG_TAG,Log.getStackTraceString(e));

			userEducation = null;
		}

		return userEducation;
	}
	
	/**
	 * Like the update and delete methods, returns false on any exception, the same as a
	 * provider-reported failure.
	 */
	public boolean createUserEducation(Education education){
		boolean success;
		try{
			success = mUserEducationProvider.createUserEducation(education);
		}catch(Exception e){
			Logger.e(LOG_TAG,Log.getStackTraceString(e));

			success = false;
		}
		
		return success;
	}
	
	public boolean updateUserEducation(Education education){
		boolean success;
		try{
			success = mUserEducationProvider.updateUserEducation(education);
		}catch(Exception e){
			Logger.e(LOG_TAG,Log.getStackTraceString(e));

			success = false;
		}
		
		return success;
	}
	
	public boolean deleteUserEducation(int userEducationId){
		boolean success;
		try{
			success = mUserEducationProvider.deleteUserEducation(userEducationId);
		}catch(Exception e){
			Logger.e(LOG_TAG,Log.getStackTraceString(e));

			success = false;
		}
		return success;
	}
}
