/*
 * Reads and changes the user's résumés through REST endpoints keyed by a résumé identifier,
 * sending every request with executeWithRetry. getResumeBody and deleteResume wrap any failure in
 * FaultException. The settings and upload methods first check their arguments, then log any
 * failure and return null or false. Each method accepts a reply only when data is present and the
 * envelope's meta type is Success; otherwise it returns null or false.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.ResumeBody;
import com.zenderex.core.Models.ResumeSettings;
import com.zenderex.core.Models.ResumeUploadData;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class ResumeProvider {
	private final String LOG_TAG = "ResumeProvider";
	
	/**
	 * The identifier fills the path, so 17 requests seeker/mobile/me/resumes/17/body; the envelope
	 * holds a ResumeBody whose text is unwrapped before it is returned.
	 */
	public String getResumeBody (String resumeValue) throws FaultException {
		try {
			CoreRestService service = new CoreRestService
					(RestServiceFactory.createPath("seeker/mobile/me/resumes/%s/body", resumeValue), RequestMethod.GET, true, true);
			
			String jsonResponse = service.executeWithRetry();
			
			Logger.d("ResumeProvider", "getResumeBody" + jsonResponse);
			
			SingleResponse<ResumeBody> singleResponse = 
					JsonHelper.fromSingleResponseJson(ResumeBody.class, jsonResponse);
			
			// meta is read only after data has proved non-null, and a non-Success type yields null
			// even when data is present.
			return (singleResponse != null 
					&& singleResponse.data != null 
					&& singleResponse.meta.type.equals(ResponseType.Success)) ?
							singleResponse.data.getResumeBody() : null;				
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	public boolean deleteResume (String resumeValue) throws FaultException {
		try {
			CoreRestService service = new CoreRestService
					(RestServiceFactory.createPath("seeker/mobile/me/resumes/%s",
							resumeValue), RequestMethod.DELETE, true, true);
			
			String jsonResponse = service.executeWithRetry();
			
			Logger.d("ResumeProvider", "deleteResume" + jsonResponse);
			
			SingleResponse<Boolean> singleResponse = 
					JsonHelper.fromSingleResponseJson(Boolean.class, jsonResponse);
			
			// Returns true only when data is true and the meta type is Success; every other
			// decoded reply gives false.
			return (singleResponse != null 
					&& singleResponse.data == true
					&& singleResponse.meta.type.equals(ResponseType.Success)) ?
							new Boolean(singleResponse.data) : false;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	public ResumeSettings getResumeSettings(String resumeValue)
	{
		ResumeSettings result = null;
		// A null or empty identifier skips the request and returns null without logging.
		if(resumeValue != null && resumeValue.length() >= 1)
		{
			try
			{
				Class<ResumeSettings> clazz = ResumeSettings.class;
				CoreRestService service = new CoreRestService
								(RestServiceFactory.createPath("seeker/mobile/me/resumes/%s/settings", resumeValue), RequestMethod.GET, true, true);
				
				String jsonResponse = service.executeWithRetry();				
				
				SingleResponse<ResumeSettings> singleResponse = 
						JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
				
				result = (singleResponse != null && singleResponse.data != null) && singleResponse.meta.type.equals(ResponseType.Success) ?
									singleResponse.data : null;
			}
			catch (Exception ex)
			{
				Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			}
		}
		return result;		
	}
	
	/**
	 * Needs both a non-empty identifier and non-null settings; otherwise false is returned and no
	 * request is sent.
	 */
	public boolean updateResumeSettings(String resumeValue, ResumeSettings resumeSettings )
	{
		boolean result = false;
		if(resumeValue != null && resumeValue.length() >= 1)
		{
			if(resumeSettings != null)
			{
				try
				{
					CoreRestService resumeSettingsService = new CoreRestService(
							RestServiceFactory.createPath("seeker/mobile/me/resumes/%s/settings", resumeValue)
													, RequestMethod.PUT, true, true);
					
					String json = JsonHelper.toJson(resumeSettings );
					resumeSettingsService.setEntity(json);
					
					Class<Boolean> clazz = Boolean.class;
					String jsonResponse = resumeSettingsService.executeWithRetry();
					SingleResponse<Boolean> singleResponse = 
							JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
					
					result = singleResponse != null && singleResponse.data != null
							&& singleResponse.meta.type.equals(ResponseType.Success) ?
									singleResponse.data : false;							
				}
				catch (Exception ex)
				{
					Logger.e(LOG_TAG, Log.getStackTraceString(ex));
				}				
			}
		}
		return result;	
	}
	
	/**
	 * POSTs the serialized upload data to the resumes/new endpoint and returns the string in data
	 * on success, else null; a null argument returns null without sending a request.
	 */
	public String uploadResume(ResumeUploadData resumeData)
	{
		String result = null;
		if(resumeData != null)
		{
			try
			{
				CoreRestService service = new CoreRestService
																	(RestServiceFactory.createPath("seeker/mobile/me/resumes/new"), RequestMethod.POST, true, true);
				
				String json = JsonHelper.toJson(resumeData);
				service.setEntity(json);
								
				Class<String> clazz = String.class;
				String jsonResponse = service.executeWithRetry();
				SingleResponse<String> singleResponse = 
						JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
				result = singleResponse != null && singleResponse.data != null
						&& singleResponse.meta.type.equals(ResponseType.Success) ?
								singleResponse.data : null;				
			}
			catch (Exception ex)
			{
				// Failures are only logged, so a null result covers both an error and an
				// unsuccessful reply.
				Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			}			
		}
		return result;
	}
}
