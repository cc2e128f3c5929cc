/*
 * Saves and removes jobs in the current user's saved list at the me/jobs/{jobId} path, both
 * through executeWithRetry. Creation returns a three-way code instead of a boolean so callers can
 * tell a full list from other failures, while deletion returns true only on a confirmed success.
 */
package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

public class SavedJobProvider {

    /**
     * Returns 1 when the job was saved, 0 when the server answers false with the message
     * MaximumNumberOfSavedJobsAchieved, and -1 for a null response, a 403 without a message, an
     * unparsable body or a false answer with any other message.
     */
    public int createSavedJob(int jobId) throws Exception {
        int result = -1;

        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/jobs/%s", jobId), RequestMethod.POST);
        String jsonData = JsonHelper.toJson("");
        client.setEntity(jsonData);
        RawResponse response = client.executeWithRetry();

        if(response == null){
            return result;
        }

        // On 403 the response message is copied into the result so it is parsed below like a
        // normal body; without a message there is nothing to parse, so -1 is returned.
        if (response.getResponseCode() == 403) {
            if (response.getMessage() != null) {
                response.setResult(response.getMessage());
            } else {
                return result;
            }
        }

        SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
        if (res != null && res.meta != null && res.data != null) {
            if (!res.data) {
                if ("MaximumNumberOfSavedJobsAchieved".equals(res.meta.message)) {
                    result = 0; // saved jobs limit reached
                }
            } else {
                result = 1; // success of save job
            }

        }

        return result;
    }

    /**
     * Delete one saved job
     *
     * @param jobId the specific job ID which will be deleted
     * @return result of a boolean delete operation
     * @throws Exception
     */
    public boolean deleteSavedJob(Integer jobId) throws Exception{
        boolean result = false;

        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/jobs/%s", jobId), RequestMethod.DELETE);
        RawResponse response = client.executeWithRetry();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> singleResponse = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            // Requires both a true payload and a Success meta type, so a true answer flagged
            // otherwise still yields false.
            if (singleResponse != null && singleResponse.data != null && singleResponse.data && singleResponse.meta.type.equals(ResponseType.Success)) {
                   result = singleResponse.data;
            }
        }

        return result;
    }
}
