/*
 * Fetches a job's header and body and reports job views, with one REST call per method to jobs
 * paths. getJobHeader and getJobBody unwrap a single-response envelope and return null when the
 * reply is empty or has no data, without checking meta. The two tracking methods only send
 * requests: trackJobView discards the reply and trackBulkJobView hands the raw response back to
 * the caller.
 */
package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobBody;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.JobImpressionData;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;
import com.dormelor.network.Utils.JsonConverter;

import java.util.List;

public class JobsProvider{
	
	public JobsProvider()
	{
	}

	public Job getJobHeader(Object jobId,int position,String searchId,boolean delayTracking) throws Exception
	{
		Job retJob = null;
		// position becomes text with String.valueOf, for example 3 as "3"; searchId goes in as ref
		// and delayTracking as dtrack.
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("jobs/%s?position=%s&ref=%s&dtrack=%s", jobId,String.valueOf(position),searchId,delayTracking), RequestMethod.GET);
		RawResponse response = iRest.executeWithRetry();
		if (response != null && !response.isResultEmpty()) 
		{
			SingleResponse<Job> baseResponse = JsonHelper.fromSingleResponseJson(Job.class,response.getResult());
			if(baseResponse != null && baseResponse.data != null)
			{
				retJob = baseResponse.data;
			}
		}
		return retJob;
	}
	
	public String getJobBody(Object jobId,boolean stripHtml) throws Exception
	{
		String retBody = null;
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("jobs/%s/body?ver=2&stripHtml=%s", jobId, stripHtml, 0), RequestMethod.GET);
		RawResponse response = iRest.executeWithRetry();
		if (response != null && !response.isResultEmpty()) 
		{
			SingleResponse<JobBody> baseResponse = JsonHelper.fromSingleResponseJson(JobBody.class,response.getResult());
			if(baseResponse != null && baseResponse.data != null)
			{
				// Returns a separate String built from the envelope's body field.
				retBody = new String(baseResponse.data.body);
			}
		}
		return retBody;
	}
	
	public void trackJobView(String jobId,int position) throws Exception
	{
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("jobs/%1$s/touch?position=%2$d", jobId, position), RequestMethod.GET);
		iRest.executeWithRetry();
	}
	
	public RawResponse trackBulkJobView(List<JobImpressionData> jobImpressions, int bulkTouchIndex) throws Exception
	{
		// bulkTouchIndex fills the tCount query value through %1$d. The impressions list is
		// serialized with JsonConverter, not JsonHelper as in the other calls.
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("jobs/touch?tCount=%1$d", bulkTouchIndex), RequestMethod.POST);
		iRest.setEntity(JsonConverter.toJson(jobImpressions));
		return iRest.executeWithRetry();
	}
	
			

}
