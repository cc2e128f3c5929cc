/*
 * Sends user feedback as JSON to the feedback endpoint with a single execute call and reports
 * whether the server returned data true.
 */
package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.Feedback;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

public class FeedbackProvider{
	
	public FeedbackProvider()
	{
	}
	
	public boolean sendFeedback(Feedback fb) throws Exception
	{	
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("feedback"), RequestMethod.POST);
		boolean sent = false;
		String feedBackJson = JsonHelper.toJson(fb);
		iRest.setEntity(feedBackJson);
		RawResponse response = iRest.execute();
		// Checks the raw body length directly instead of using isResultEmpty; a null or
		// zero-length body leaves sent false.
		if(response != null && response.getResult() != null && response.getResult().length() >= 1)
		{
			SingleResponse<Boolean> baseResponse = JsonHelper.fromSingleResponseJson(Boolean.class,response.getResult());
			// Any meta message, even alongside data true, counts as not sent; meta type is not
			// examined.
			if(baseResponse !=null && baseResponse.data != null && (baseResponse.meta == null || baseResponse.meta.message == null))
					sent = baseResponse.data;
		}
		return sent;
	}

}
