/*
 * Creates, updates and deletes the user's saved job searches under me/agents, each as one
 * executeWithRetry call whose JSON body is parsed by JsonHelper. Create sends the whole
 * JobSearchAgentData to me/agents/new, update sends it to the path of its own id, and delete needs
 * only the id.
 */
package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.JobSearchAgentData;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

public class SavedSearchProvider {

    /**
     * Returns the id sent back by the server on success, -1 when there is no body or the server
     * flags MaximumReached, and 0 when the body parses but carries no data.
     */
    public int createSaveSearch(JobSearchAgentData jobSearchAgentData) throws Exception{
        int result = -1;
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/agents/new"), RequestMethod.POST);
        client.setEntity(JsonHelper.toJson(jobSearchAgentData));
        RawResponse response = client.executeWithRetry();
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Integer> res = JsonHelper.fromSingleResponseJson(Integer.TYPE, response.getResult());
            if (res != null && res.data != null) {
                // The message match ignores case; for data 42 with message MaximumReached the
                // result stays -1, while data 42 with no meta gives 42.
                boolean isMaximumReached = res.meta != null && res.meta.message != null && res.meta.message.equalsIgnoreCase("MaximumReached");
                if(!isMaximumReached) {
                    result = res.data;
                }
            }else{
                result = 0;
            }
        }
        return result;
    }

    public boolean updateSavedSearch(JobSearchAgentData jobSearchAgentData) throws Exception{
        boolean result = false;
        // The path id comes from jobSearchAgentData.getId(), so the object must already carry the
        // id of an existing search; a null argument throws here.
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/agents/%s", String.valueOf(jobSearchAgentData.getId())), RequestMethod.PUT);
        client.setEntity(JsonHelper.toJson(jobSearchAgentData));
        RawResponse response = client.executeWithRetry();
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(boolean.class, response.getResult());
            if (res != null && res.data != null) {
                result = res.data;
            }
        }
        return result;
    }

    public boolean deleteSavedSearch(int savedSearchId) throws Exception{
        boolean result = false;
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/agents/%s", String.valueOf(savedSearchId)), RequestMethod.DELETE);
        RawResponse response = client.executeWithRetry();
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(boolean.class, response.getResult());
            if (res != null && res.data != null) {
                result = res.data;
            }
        }
        return result;
    }
}
