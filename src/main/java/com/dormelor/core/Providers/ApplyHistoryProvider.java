/*
 * Removes a job application from the user's history by sending DELETE to me/applications with the
 * id as the ids query value, then reading a boolean reply envelope.
 */
package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

public class ApplyHistoryProvider{

	public ApplyHistoryProvider(){}
		
	public boolean deleteApplyHistory(int jobId) throws Exception
	{
		// False covers an empty or missing reply as well as a refusal from the server.
		boolean result = false;
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("me/applications?ids=%s",jobId), RequestMethod.DELETE);
		RawResponse response = iRest.executeWithRetry();
		if(response != null && !response.isResultEmpty())
		{
			SingleResponse<Boolean> baseResponse = JsonHelper.fromSingleResponseJson(Boolean.class,
					response.getResult());
			// Needs data true and meta type Success together; for example data true with a Failure
			// type leaves result false.
			if(baseResponse != null && Boolean.TRUE.equals(baseResponse.data) && baseResponse.meta.type.equals(ResponseType.Success))
				result = baseResponse.data;
		}
		return result;
		
	}
}
