/*
 * Reads, adds, changes and removes the signed-in user's work-experience entries over REST under
 * me/experiences. Each call builds its own REST client, sends the entry as JSON where there is
 * one, and uses executeWithRetry rather than a single execute. The reply envelope is then checked:
 * the read returns the list only when meta reports Success, and the three writes return true only
 * when data is true and meta reports Success. Every other outcome gives null or false, while
 * exceptions go to the caller.
 */
package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.MultipleResponse;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

import java.util.List;

public class UserWorkExperienceProvider {

	/**
	 * A Success reply with an empty list returns that empty list; null means there was no usable
	 * reply or the type was not Success.
	 */
	public List<WorkExperience> getUserWorkExperiences() throws Exception {
		
		List<WorkExperience> outcome = null;
		RawResponse response = null;
		
		MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/experiences"), RequestMethod.GET);
		response = client.executeWithRetry();
		
		if(response != null && !response.isResultEmpty()) {

			MultipleResponse<WorkExperience> jobResponse = JsonHelper.fromJsonCollection(WorkExperience.class, response.getResult());

			if(jobResponse != null && jobResponse.data != null ) {				
				if(jobResponse.meta.type.equals(ResponseType.Success)) {
					outcome = jobResponse.data;
				}
			}															
		}
		
		return outcome;
	}
	
	public boolean createUserWorkExperiences(WorkExperience userWorkExperience) throws Exception {
		boolean outcome = false;
		RawResponse response = null;
		
		MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/experiences"), RequestMethod.POST);
		String body = JsonHelper.toJson(userWorkExperience);
		client.setEntity(body);
		
		response = client.executeWithRetry();
		
		if(response != null && !response.isResultEmpty()) {
			SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
			// Both checks must pass: data false, or data true with a non-Success type, leaves the
			// result false.
			if(result != null && result.data != null && result.data) {
				if(result.meta.type.equals(ResponseType.Success)) {
					outcome = result.data;
				}
			}
		}
		
		return outcome;
	}
	
	public boolean updateUserWorkExperiences(WorkExperience userWorkExperience) throws Exception {
		boolean outcome = false;
		RawResponse response = null;
		
		// The entry's own id from getId is formatted into the path, so it must name an entry the
		// server knows; the whole entry is also sent as the body.
		MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/experiences/%s", userWorkExperience.getId()), RequestMethod.PUT);
		String body = JsonHelper.toJson(userWorkExperience);
		client.setEntity(body);
		
		response = client.executeWithRetry();
		
		if(response != null && !response.isResultEmpty()) {
			SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
			if(result != null && result.data != null && result.data) {
				if(result.meta.type.equals(ResponseType.Success)) {
					outcome = result.data;
				}
			}
		}
		
		return outcome;
	}
	
	public boolean deleteUserWorkExperience(int userWorkExperienceId) throws Exception {
		boolean outcome = false;
		RawResponse response = null;
		
		// Only the id travels, inside the path; no body is sent.
		MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/experiences/%s", userWorkExperienceId), RequestMethod.DELETE);
		response = client.executeWithRetry();
		
		if(response != null && !response.isResultEmpty()) {
			SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
			if(result != null && result.data != null && result.data) {
				if(result.meta.type.equals(ResponseType.Success)) {
					outcome = result.data;
				}
			}
		}
		
		return outcome;
	}
}
