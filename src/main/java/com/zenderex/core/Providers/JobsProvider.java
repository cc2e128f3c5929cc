/*
 * Loads a single job in two parts: a header through getJobHeader and the description text through
 * getJobBody. Both build a GET path from the job id and parse a SingleResponse. Both return null
 * when no data arrives and wrap any exception in a FaultException after logging it. Neither method
 * checks the meta type.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Job;
import com.zenderex.core.Models.JobBody;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class JobsProvider {
    private final String LOG_TAG = "JobsProvider";

    public Job getJobHeader(Object jobId, int position, String refId) throws FaultException {
        try {
            final Class<Job> classModel = Job.class;
            // The job id, position as a string and refId fill the three placeholders in order.
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/jobs/%s?position=%s&ref=%s", jobId, String.valueOf(position), refId);
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.GET, true, true);
            final String jsonResponse = rs.executeWithRetry();
            final SingleResponse<Job> result = JsonHelper.fromSingleResponseJson(classModel, jsonResponse);
            final Job output = (result != null && result.data != null) ? result.data : null;
            return output;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }

    public String getJobBody(Object jobId, boolean stripHtml) throws FaultException {
        try {
            final Class<JobBody> classModel = JobBody.class;
            // stripHtml fills the second placeholder, and ver=2 is fixed in the path.
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/jobs/%s/body?ver=2&stripHtml=%s", jobId, stripHtml, 0);
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.GET, true, false);
            final String jsonResponse = rs.executeWithRetry();
            final SingleResponse<JobBody> result = JsonHelper.fromSingleResponseJson(classModel, jsonResponse);
            // Returns a new String holding the body's characters, or null when the response or its
            // data is missing.
            final String output = (result != null && result.data != null) ? new String(result.data.body) : null;
            return output;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }
}
