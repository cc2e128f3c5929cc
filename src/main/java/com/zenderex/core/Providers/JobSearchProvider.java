/*
 * Runs job searches against the seeker search endpoints and returns the decoded JobSearchResults.
 * Both methods serialise a criteria model as the POST body and pass modifiedSince as the since
 * query parameter. Both parse the reply as a SingleResponse of JobSearchResults. Only the presence
 * of data is checked, so a reply carrying data is returned whatever its meta type. Exceptions are
 * logged and rethrown as FaultException.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.JobSearchResults;
import com.zenderex.core.Models.RecommendedSearchCriteria;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Utility.Enum.SearchEngineType;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class JobSearchProvider {
    private final String LOG_TAG = "JobsSearchProvider";

    public JobSearchResults getJobSearchResults(JobSearchCriteria model, SearchEngineType searchEngineType, long modifiedSince) throws FaultException {
        try {
            // The engine type's toString becomes a path segment, and options=applymethod is fixed
            // on every search. With modifiedSince 0 the query reads since=0&options=applymethod.
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/jobs/search/%s?since=%s&options=applymethod", searchEngineType.toString(), String.valueOf(modifiedSince));
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST, true, true);

            final String jsonData = JsonHelper.toJson(model);
            rs.setEntity(jsonData);

            final String jsonResponse = rs.executeWithRetry();
            final SingleResponse<JobSearchResults> result = JsonHelper.fromSingleResponseJson(JobSearchResults.class, jsonResponse);

            // Yields null for an unparsed reply or missing data, so callers must handle null as
            // well as a FaultException.
            final JobSearchResults output = (result != null && result.data != null) ? result.data : null;
            return output;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }

    public JobSearchResults getRecommendedJobs(RecommendedSearchCriteria model, long modifiedSince) throws FaultException {
        try {
            // Follows the same steps as getJobSearchResults, but the path has no engine segment
            // and no options parameter.
            final String servicePath = RestServiceFactory.createPath("seeker/mobile/jobs/recommended?since=%s", String.valueOf(modifiedSince));
            final CoreRestService rs = new CoreRestService(servicePath, RequestMethod.POST, true, true);

            final String jsonData = JsonHelper.toJson(model);
            rs.setEntity(jsonData);

            final String jsonResponse = rs.executeWithRetry();
            final SingleResponse<JobSearchResults> result = JsonHelper.fromSingleResponseJson(JobSearchResults.class, jsonResponse);

            final JobSearchResults output = (result != null && result.data != null) ? result.data : null;
            return output;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, Log.getStackTraceString(ex));
            throw new FaultException(ex);
        }
    }

}
