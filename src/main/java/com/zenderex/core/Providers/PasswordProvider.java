/*
 * Sends password-reset and password-change requests to the account password endpoint and maps the
 * server's reply to a PasswordStatusType. resetPassword POSTs the email and reads the status from
 * the reply's meta. changePassword PUTs a ChangePassword object and reads a numeric code from the
 * data field. Both methods turn a NumberFormatException into PasswordUpdateFailed, and they log
 * any other exception and rethrow it wrapped in FaultException.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.ChangePassword;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Utility.Enum.PasswordStatusType;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class PasswordProvider {

	private final String LOG_TAG = "LookupsProvider";
	
	public PasswordStatusType resetPassword(String email) throws FaultException
	{	
		PasswordStatusType passwordStatusType = PasswordStatusType.Success;
		try 
		{	
			CoreRestService service = new CoreRestService(RestServiceFactory.
					createPath("seeker/mobile/account/password"), RequestMethod.POST);
			
			String jsonData = JsonHelper.toJson(email);
			service.setEntity(jsonData);
			Class<String> clazz = String.class;
			String jsonResponse = service.execute();		
			SingleResponse<String> singleResponse = 
					JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
			
			// Decision order: no envelope or no meta gives PasswordUpdateFailed; a Success meta
			// type gives Success; the message InvalidArgument gives InvalidEmail; otherwise the
			// message must exactly match a PasswordStatusType constant name. An unknown name makes
			// valueOf throw IllegalArgumentException, which the generic catch turns into
			// FaultException.
			passwordStatusType = singleResponse != null && singleResponse.meta != null ? 
					singleResponse.meta.type.equals(ResponseType.Success) ? PasswordStatusType.Success
							: 
							singleResponse.meta.message.equals("InvalidArgument") 
							? PasswordStatusType.InvalidEmail
								: 
								PasswordStatusType.valueOf(singleResponse.meta.message) 
					: PasswordStatusType.PasswordUpdateFailed;
					
		}
		catch (NumberFormatException ex)
		{
			passwordStatusType = PasswordStatusType.PasswordUpdateFailed;
		}
		catch (Exception ex) 
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
		
		return passwordStatusType;		
	}
	
	public PasswordStatusType changePassword(ChangePassword changePassword) throws FaultException
	{
		PasswordStatusType passwordStatusType = PasswordStatusType.Success;
		try 
		{	
			CoreRestService service = new CoreRestService(RestServiceFactory.
					createPath("seeker/mobile/account/password"), RequestMethod.PUT);
			
			String jsonData = JsonHelper.toJson(changePassword);
			service.setEntity(jsonData);
			Class<String> clazz = String.class;
			String jsonResponse = service.execute();
			
			SingleResponse<String> singleResponse = 
					JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
			
			// A reply without data counts as PasswordUpdateFailed; when data is present, an
			// InvalidArgument message takes precedence over the code held in data.
			if(singleResponse != null && singleResponse.data != null)
			{
				if(singleResponse.meta.message != null 
						&& singleResponse.meta.message.equals("InvalidArgument"))
				{
					passwordStatusType = PasswordStatusType.PasswordUpdateFailed;
				}
				else {
					// data holds the status as decimal text, so "2" is passed to getName(2);
					// non-numeric text throws NumberFormatException, which yields
					// PasswordUpdateFailed.
					int statusCode = Integer.parseInt(singleResponse.data);
					passwordStatusType = PasswordStatusType.getName(statusCode);
				}
			}
			else
				passwordStatusType = PasswordStatusType.PasswordUpdateFailed;						
		}
		catch (NumberFormatException ex)
		{
			passwordStatusType = PasswordStatusType.PasswordUpdateFailed;
		}
		catch (Exception ex) 
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
		
		return passwordStatusType;		
	}
}
