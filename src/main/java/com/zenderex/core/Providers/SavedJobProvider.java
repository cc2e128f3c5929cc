/*
 * Saves jobs to the user's saved-job list and removes them, through REST calls keyed by job id and
 * each sent with executeWithRetry. createSavedJob maps the reply to an int code, and
 * deleteSavedJob maps it to a boolean. Both log unexpected exceptions and rethrow them wrapped in
 * FaultException.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class SavedJobProvider {
	private final String LOG_TAG = "SavedJobProvider";
		
	//1: saved job created
	//0: saved job limit reached
	//-1: failure
	public int createSavedJob(int jobId) throws FaultException
	{
		int result = -1;
		
		try{
			CoreRestService service = new CoreRestService(RestServiceFactory.createPath("seeker/mobile/me/jobs/%s", jobId) , RequestMethod.POST, true, true);
			// The POST carries the JSON form of an empty string as its body; the job id travels in
			// the path.
			String json = JsonHelper.toJson("");
			service.setEntity(json);
			String jsonResponse = service.executeWithRetry();			
			Logger.d("SavedJobProvider", "CreateSavedJob" + jsonResponse);
			
			SingleResponse<Boolean> singleResponse = 
					JsonHelper.fromSingleResponseJson(Boolean.class, jsonResponse);			
			// Trace: data true gives 1; data false with the message
			// MaximumNumberOfSavedJobsAchieved gives 0; data false with any other message gives
			// -1; a missing envelope, meta or data also gives -1.
			result = singleResponse != null && singleResponse.meta != null && singleResponse.data != null  ?
					!singleResponse.data ?
							singleResponse.meta.message.equals("MaximumNumberOfSavedJobsAchieved") ?
									0 : -1 : 1 : -1;
			
		}
		catch(FaultException ex){
			// A FaultException raised in the try is rethrown as is, with no logging and no second
			// wrapper.
			throw ex;
		}
		catch(Exception ex){
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
		
		return result;
	}
	
	public boolean deleteSavedJob(Integer jobID) throws FaultException{
		try {
			CoreRestService service = new CoreRestService
					(RestServiceFactory.createPath("seeker/mobile/me/jobs/%s", jobID), RequestMethod.DELETE, true, true);
			
			String jsonResponse = service.executeWithRetry();
			
			Logger.d("SavedJobProvider", "DeleteSavedJob" + jsonResponse);
			
			SingleResponse<Boolean> singleResponse = 
					JsonHelper.fromSingleResponseJson(Boolean.class, jsonResponse);
			
			// Null data is checked before the == true unboxing; true comes back only when data is
			// true and the meta type is Success.
			return (singleResponse != null 
					&& singleResponse.data != null
					&& singleResponse.data == true
					&& singleResponse.meta.type.equals(ResponseType.Success)) ?
							new Boolean(singleResponse.data) : false;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}

}
