package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.ResumeBody;
import com.dormelor.core.Entities.ResumeSettings;
import com.dormelor.core.Entities.ResumeUploadData;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.framework.Log.Logger;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

/**
 * Resume Provider to interact with current logged in user resumes
 *
 */
public class ResumeProvider {

    private static final String TAG = ResumeProvider.class.getSimpleName();

    /**
     * Get body of resume.
     *
     * @param resumeId the resume ID
     * @return body of resume
     * @throws Exception
     */
    public String getResumeBody(String resumeId) throws Exception {
        String result = null;

        // The resume id is inserted into the path, e.g. "r1" gives me/resumes/r1/body.
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/resumes/%s/body", resumeId), RequestMethod.GET);
        RawResponse response = client.executeWithRetry();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<ResumeBody> res = JsonHelper.fromSingleResponseJson(ResumeBody.class, response.getResult());
            // A missing meta block is accepted as success. Only an explicit non-Success type
            // rejects the body.
            if (res != null && res.data != null && (res.meta == null || res.meta.type.equals(ResponseType.Success))) {
                result = res.data.getResumeBody();
            }
        }

        return result;
    }

    /**
     * Delete one resume.
     *
     * @param resumeId the resume ID
     * @return true if the deleting operation is success
     * @throws Exception
     */
    public boolean deleteResume(String resumeId) throws Exception {
        // Stays false unless the server reports true.
        boolean result = false;
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/resumes/%s", resumeId), RequestMethod.DELETE);
        RawResponse response = client.executeWithRetry();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> singleResponse = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if (singleResponse != null && Boolean.TRUE.equals(singleResponse.data) && (singleResponse.meta == null || singleResponse.meta.type.equals(ResponseType.Success))) {
                result = singleResponse.data;
            }
        }

        return result;
    }

    /**
     * Get settings of one resume.
     *
     * @param resumeId the resume ID
     * @return the settings object if the get operation success, otherwise null
     * @throws Exception
     */
    public ResumeSettings getResumeSettings(String resumeId) throws Exception {
        ResumeSettings result = null;

        // A null or empty resume id returns null without making any request.
        if (resumeId != null && resumeId.length() >= 1) {
            MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/resumes/%s/settings", resumeId), RequestMethod.GET);
            RawResponse response = client.executeWithRetry();

            if (response != null && !response.isResultEmpty()) {
                SingleResponse<ResumeSettings> res = JsonHelper.fromSingleResponseJson(ResumeSettings.class, response.getResult());
                if (res != null && res.data != null && (res.meta == null || res.meta.type.equals(ResponseType.Success))) {
                    result = res.data;
                }
            }
        }

        return result;
    }

    /**
     * Update settings of one resume.
     *
     * @param resumeId the resume ID
     * @param settings the settings to be update
     * @return true if the update operation is success
     * @throws Exception
     */
    public boolean updateResumeSettings(String resumeId, ResumeSettings settings) throws Exception {
        boolean result = false;

        // A null or empty id, or null settings, returns false without making any request.
        if (resumeId != null && resumeId.length() >= 1 && settings != null) {
            MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/resumes/%s/settings", resumeId), RequestMethod.PUT);
            String jsonData = JsonHelper.toJson(settings);
            client.setEntity(jsonData);
            RawResponse response = client.executeWithRetry();

            if (response != null && !response.isResultEmpty()) {
                SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
                // A missing meta block counts as success, as in getResumeBody.
                if (res != null && res.data != null && (res.meta == null || res.meta.type.equals(ResponseType.Success))) {
                    result = res.data;
                }
            }
        }

        return result;
    }

    /**
     * Upload a resume
     *
     * @param uploadData the object composed of body, name & type of resume
     * @return resumeId if the upload operation is success, otherwise null
     * @throws Exception
     */
    public String uploadResume(ResumeUploadData uploadData) throws Exception {
        String result = null;

        // Null upload data returns null without making any request.
        if (uploadData != null) {
            MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/resumes/new"), RequestMethod.POST);
            String jsonData = JsonHelper.toJson(uploadData);
            client.setEntity(jsonData);
            RawResponse response = client.executeWithRetry();

            if (response != null && !response.isResultEmpty()) {
                SingleResponse<String> res = JsonHelper.fromSingleResponseJson(String.class, response.getResult());
                // When data is present but meta reports a failure, the server message is logged
                // and null is returned. Callers therefore see the same result as when there is no
                // response.
                if (res != null && res.data != null) {
                    // A missing meta block counts as success.
                    if (res.meta == null || res.meta.type.equals(ResponseType.Success)) {
                        result = res.data;
                    } else {
                        Logger.e(TAG, new Exception("Resume upload fails with " + res.meta.message));
                    }
                }
            }
        }

        return result;
    }
}
