/*
 * Sends a DELETE for one application-history entry and reports whether the server confirmed it.
 * The job id fills the ids query value of the path. The JSON reply is parsed into a SingleResponse
 * of Boolean. Any exception along the way is logged and rethrown wrapped in a FaultException.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class ApplyHistoryProvider {
    private final String LOG_TAG = "ApplyHistoryProvider";

    public boolean deleteApplyHistory(int jobId) throws FaultException {
        try {
            Class<Boolean> classModel = Boolean.class;
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/me/applications?ids=%s", jobId);
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.DELETE, true, false);
            final String jsonResponse = rs.executeWithRetry();
            SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(classModel, jsonResponse);
            // True only when the reply parsed, its data is true and its meta type is Success. A
            // false data value or any other type gives false.
            boolean output = (result != null && result.data && result.meta.type.equals(ResponseType.Success))
                    ? result.data : false;
            return output;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }
}
