/*
 * Runs job searches by posting criteria as JSON, either to jobs/search/{engine} or to
 * jobs/recommended, and returns the JobSearchResults from the reply envelope. Both calls pass
 * since in the query. Both return null when the reply is empty or has no data. Neither looks at
 * meta, so a failure meta that comes with data still yields results.
 */
package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.RecommendedSearchCriteria;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

public class JobSearchProvider 
{

	
	public JobSearchProvider()
	{
	}
	
	/**
	 * engineType.toString picks the path segment, so a null engine throws before any request is
	 * made.
	 */
	public JobSearchResults getJobSearchResults(JobSearchCriteria criteria, SearchEngines engineType, long since) throws Exception
	{
		JobSearchResults searchResults = null;
		// String.valueOf turns a since of 1500 into "1500" for the query.
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("jobs/search/%s?since=%s&options=applymethod,calculatedistance", engineType.toString(), String.valueOf(since)), RequestMethod.POST);
		// The criteria object is the whole POST body; the query also carries
		// options=applymethod,calculatedistance, the same for every search.
		iRest.setEntity(JsonHelper.toJson(criteria));
		RawResponse response = iRest.executeWithRetry();
		if (response != null && !response.isResultEmpty())
		{
			SingleResponse<JobSearchResults> baseResponse = JsonHelper.fromSingleResponseJson(JobSearchResults.class,
					response.getResult());

			if (baseResponse != null && baseResponse.data!=null) 
			{
				searchResults = baseResponse.data;
			}
		}
		return searchResults;
	}
	
	/**
	 * Handles the response like getJobSearchResults: null unless data is present, with meta
	 * ignored. since is sent as the since parameter.
	 */
	public JobSearchResults getRecommendedJobs(RecommendedSearchCriteria searchCriteria, long since) throws Exception
	{
		JobSearchResults recommendedJobs = null;
		// Unlike the engine search, no options parameter is sent here.
		MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("jobs/recommended?since=%s", String.valueOf(since)), RequestMethod.POST);
		iRest.setEntity(JsonHelper.toJson(searchCriteria));
		RawResponse response = iRest.executeWithRetry();
		if (response != null && !response.isResultEmpty())
		{
			SingleResponse<JobSearchResults> baseResponse = JsonHelper.fromSingleResponseJson(JobSearchResults.class,
					response.getResult());

			if (baseResponse != null && baseResponse.data!=null) 
			{
				recommendedJobs = baseResponse.data;
			}
		}
		return recommendedJobs;
	}

}
