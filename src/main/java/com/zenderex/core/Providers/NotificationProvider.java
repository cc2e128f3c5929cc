/*
 * Manages the device's push-notification subscription and per-notification state through REST
 * calls built from RestServiceFactory paths. register POSTs the subscription, updateRegistration
 * PUTs it and unregister DELETEs it, sending the device token either as a JSON body or as a query
 * value. These three log any failure and rethrow it as FaultException. getSegments and
 * setNotificationRead instead log the failure and return null or false, so their callers never see
 * an exception. Every method decodes a JSON envelope with JsonHelper and reads its data field.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.MultipleResponse;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Segments;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

import java.util.List;

public class NotificationProvider {
	private final String LOG_TAG = "NotificationProvider";
	
	/**
	 * The locale is formatted into the query string of the subscription path, and the device token
	 * is sent as JSON in the POST body.
	 */
	public boolean register (String deviceToken, String locale) throws FaultException {
		try {
			
			CoreRestService service = new CoreRestService
			(String.format(RestServiceFactory.createPath("seeker/mobile/notifications/subscription?locale=%s"),
					locale), RequestMethod.POST, true, true);
	
			service.setEntity(JsonHelper.toJson(deviceToken));
			Class<Boolean> clazz = Boolean.class;
			String jsonResponse = service.execute();
			SingleResponse<Boolean> singleResponse = JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
			// Unboxes the server's Boolean; a missing envelope or missing data maps to false,
			// which callers can't tell apart from a false sent by the server.
			return singleResponse != null && singleResponse.data != null ? singleResponse.data : false;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	public boolean updateRegistration (String deviceToken) throws FaultException {
		try {
			Class<Boolean> clazz = Boolean.class;
			CoreRestService service = new CoreRestService
			(String.format(RestServiceFactory.createPath("seeker/mobile/notifications/subscription"),
					deviceToken), RequestMethod.PUT, true, true);
			// Unlike register, no locale is sent; the token travels only in the PUT body.
			service.setEntity(JsonHelper.toJson(deviceToken));
	
			String jsonResponse = service.execute();
			SingleResponse<Boolean> singleResponse = JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
			return singleResponse != null && singleResponse.data != null ? singleResponse.data : false;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	/**
	 * The DELETE carries no body, so the token is passed as the token query parameter instead.
	 */
	public boolean unregister (String deviceToken) throws FaultException {
		try {
			Class<Boolean> clazz = Boolean.class;
			CoreRestService service = new CoreRestService
			(String.format(RestServiceFactory.createPath("seeker/mobile/notifications/subscription?token=%s"),
					deviceToken), RequestMethod.DELETE, true, true);
	
			String jsonResponse = service.execute();
			SingleResponse<Boolean> singleResponse = JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
			return singleResponse != null && singleResponse.data != null ? singleResponse.data : false;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	/**
	 * Returns null on any failure as well as on an envelope without data, so a null result does
	 * not separate errors from a missing list.
	 */
	public List<Segments> getSegments () {
		List<Segments> result = null;
		try
		{
			Class<Segments> clazz = Segments.class;
			CoreRestService service = new CoreRestService
					(String.format(RestServiceFactory.createPath("seeker/mobile/notifications/segments")), RequestMethod.GET, true, true);
			
			String jsonResponse = service.execute();
			MultipleResponse<Segments> segmentResponse =  JsonHelper.fromJsonCollection(clazz, jsonResponse);
			result = segmentResponse != null && segmentResponse.data != null ? segmentResponse.data : null;
		}
		catch (Exception ex)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
		}
		return result;
	}

	public boolean setNotificationRead(String token)
	{
		boolean result = false;
			try
			{
				Class<Boolean> clazz = Boolean.class;
					CoreRestService service = new CoreRestService
							(String.format(RestServiceFactory.createPath("seeker/mobile/notifications/%s/read"),token), RequestMethod.GET, true, true);
				String jsonResponse = service.execute();
				SingleResponse<Boolean> response = JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
				result = response != null && response.data != null ? response.data : false; 
			}
			catch (Exception ex)
			{
				Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			}
			return result;
	}
}
