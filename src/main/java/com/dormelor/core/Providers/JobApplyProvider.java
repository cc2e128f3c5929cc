/*
 * Submits job applications and lite registrations by posting JSON to jobs/{id}/apply and
 * jobs/{id}/litereg. processApply always returns an ApplyResponse, never null. It gives Failure
 * for an empty reply, missing data or a non-Success meta. Otherwise it gives Success, with the
 * Location header as the third argument when the server sends one. liteReg returns the boolean
 * data of the reply, or false when it is absent.
 */
package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.ApplyRequestData;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.ApplyResponse;
import com.dormelor.core.Entities.LiteRegData;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

import java.util.List;
import java.util.Map;

public class JobApplyProvider{
	
	public JobApplyProvider()
	{
	}
	
	public ApplyResponse processApply(Object jobId, ApplyRequestData data) throws Exception
	{
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("jobs/%s/apply", jobId), RequestMethod.POST);
		
		iRest.setEntity(JsonHelper.toJson(data));
		RawResponse response = iRest.executeWithRetry();
		ApplyResponse applyResponse = null;
		if (response != null && !response.isResultEmpty()) 
		{
			SingleResponse<Integer> baseResponse = JsonHelper.fromSingleResponseJson(Integer.class,
					response.getResult());
			
			if (baseResponse != null && baseResponse.data!=null) 
			{
				// Meta is checked only after data is known to be present, so a reply with a
				// Failure meta but no data takes the plain Failure branch without the server
				// message.
				if (baseResponse.meta != null && !baseResponse.meta.type.equals(ResponseType.Success)) 
				{
						applyResponse = new ApplyResponse(ResponseType.Failure,baseResponse.meta.message,null);
				} 
				else 
				{					
					Map<String, List<String>> headers = response.getHeaderFields();
					// Only the first Location value is kept; with no such header the result is
					// Success without a location.
					List<String> values = headers.get("Location");
					if (values != null && values.size() > 0) 
					{
						String location = values.get(0);
						applyResponse = new ApplyResponse(ResponseType.Success,null,location);
					} 
					else 
					{
						applyResponse = new ApplyResponse(ResponseType.Success);
					}
				} 
			} 
			else
			{
				applyResponse = new ApplyResponse(ResponseType.Failure);
			}
		}
		else
		{
			applyResponse = new ApplyResponse(ResponseType.Failure);
		}
		return applyResponse;
	}
	
	public boolean liteReg(LiteRegData data) throws Exception
	{
		boolean result = false;
		// The job id comes from data itself, and the whole data object is also the request body.
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("jobs/%s/litereg", data.getJobId()),
				RequestMethod.POST);
		iRest.setEntity(JsonHelper.toJson(data));
		RawResponse response = iRest.executeWithRetry();
		if (response != null && !response.isResultEmpty())
		{
			SingleResponse<Boolean> baseResponse = JsonHelper.fromSingleResponseJson(Boolean.class,
					response.getResult());
			
			if (baseResponse != null && baseResponse.data!=null) 
			{
				result = baseResponse.data;
			}
		}
		return result;
	}

}
