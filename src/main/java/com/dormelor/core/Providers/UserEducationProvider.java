/*
 * Reads and edits the current user's education entries at me/educations, each method making one
 * executeWithRetry call and parsing the body with JsonHelper into a MultipleResponse or
 * SingleResponse. The two getters accept data only when the meta type is Success and otherwise
 * return null; the create, update and delete methods also accept a body with no meta and return
 * the boolean payload, defaulting to false. Single-entry calls put the entry id in the path, and
 * create and update send the whole Education as JSON.
 */
package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.MultipleResponse;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.Education;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

import java.util.List;

public class UserEducationProvider {

    public List<Education> getUserEducations() throws Exception {
        List<Education> result = null;

        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/educations"), RequestMethod.GET);
        RawResponse response = client.executeWithRetry();

        if (response != null && !response.isResultEmpty()) {
            MultipleResponse<Education> res = JsonHelper.fromJsonCollection(Education.class, response.getResult());
            if (res != null && res.data != null && res.meta.type.equals(ResponseType.Success)) {
                result = res.data;
            }
        }

        return result;
    }

    /**
     * Only education.getId() is used, to build the path; the returned entry is a new object parsed
     * from the server, and null comes back when the body is missing, has no data or is not a
     * Success.
     */
    public Education getUserEducationById(Education education) throws Exception {
        Education result = null;

        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/educations/%s", education.getId()), RequestMethod.GET);
        RawResponse response = client.executeWithRetry();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Education> res = JsonHelper.fromSingleResponseJson(Education.class, response.getResult());
            if (res != null && res.data != null && res.meta.type.equals(ResponseType.Success)) {
                result = res.data;
            }
        }

        return result;
    }

    public boolean createUserEducation(Education education) throws Exception {
        boolean result = false;
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/educations"), RequestMethod.POST);
        String jsonData = JsonHelper.toJson(education);
        client.setEntity(jsonData);

        RawResponse response = client.executeWithRetry();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            // A body without meta counts as success here, unlike in the getters above, so a bare
            // true payload still returns true.
            if (res != null && res.data != null && (res.meta == null || res.meta.type.equals(ResponseType.Success))) {
                result = res.data;
            }
        }

        return result;
    }

    public boolean updateUserEducation(Education education) throws Exception {
        boolean result = false;
        // The id in the path comes from the Education being sent, so the same object both selects
        // the entry and carries its new values.
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/educations/%s", education.getId()), RequestMethod.PUT);
        String jsonData = JsonHelper.toJson(education);
        client.setEntity(jsonData);

        RawResponse response = client.executeWithRetry();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if (res != null && res.data != null && (res.meta == null || res.meta.type.equals(ResponseType.Success))) {
                result = res.data;
            }
        }

        return result;

    }

    public boolean deleteUserEducation(int educationId) throws Exception {
        boolean result = false;
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/educations/%s", educationId), RequestMethod.DELETE);
        RawResponse response = client.executeWithRetry();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            // False when the response is null, empty, unparsable or has a non-Success meta type;
            // otherwise the server's payload.
            if (res != null && res.data != null && (res.meta == null || res.meta.type.equals(ResponseType.Success))) {
                result = res.data;
            }
        }

        return result;
    }
}
