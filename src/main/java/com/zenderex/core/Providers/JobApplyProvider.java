/*
 * Submits job applications and lite registrations for a job id. processApply reports through a
 * String: null means no error was found, and any other value is error text taken from the response
 * or from the exception. liteReg reduces everything to a boolean. Exceptions inside both methods
 * are logged and absorbed rather than thrown.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.ApplyRequestData;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.LiteRegData;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.network.Restful.RequestMethod;

public class JobApplyProvider {
    private final String LOG_TAG = "JobsApplyProvider";

    /**
     * jobId is typed Object and is only formatted into the path by createPath.
     */
    public String processApply(Object jobId, ApplyRequestData model) {

        String output = null;

        try {
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/jobs/%s/apply", jobId);
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST, true, true);
            rs.setEntity(JsonHelper.toJson(model));
            final String jsonResponse = rs.executeWithRetry();
            final SingleResponse<Integer> result = JsonHelper.fromSingleResponseJson(Integer.class, jsonResponse);

            // A null parse result is treated as an error with a fixed message. The Integer data is
            // never read, so only meta decides the outcome, and a response with null meta counts
            // as success because output stays null.
            if (result == null) {
                Logger.e(LOG_TAG, "Empty apply response");
                output = "Empty apply response";
            } else if (result.meta != null) {
                // The type is compared in lower case against "success". Every response,
                // with or without data, is checked for a failure type.
                if (!result.meta.type.toString().toLowerCase().equals("success")) {
                    Logger.e(LOG_TAG, result.meta.message);
                    output = result.meta.message;
                }
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, "Exception: " + Log.getStackTraceString(ex));
            // The exception's message is returned as the error text.
            output = ex.getMessage();
        }

        return output;
    }

    public boolean liteReg(LiteRegData model) {
        boolean output = false;
        try {
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/jobs/%s/litereg", model.getJobId());
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST, true, true);

            final String jsonData = JsonHelper.toJson(model);
            rs.setEntity(jsonData);

            final String jsonResponse = rs.executeWithRetry();
            final SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(Boolean.class, jsonResponse);

            // Returns the server's Boolean data as it is when present. A null response or null
            // data leaves false, and meta is not consulted at all.
            if (result != null && result.data != null) {
                output = result.data;
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
        }
        return output;
    }
}
