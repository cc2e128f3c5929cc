/*
 * Sends saved-search (agent) create, update and delete requests to the seeker's agents REST
 * endpoints and reduces each JSON reply to a plain int or boolean. Every method takes the same
 * path: build the URL with RestServiceFactory.createPath, wrap it in a CoreRestService with the
 * HTTP verb, attach a JSON body where needed, run executeWithRetry, then parse the reply as a
 * SingleResponse. Any exception on the way is logged with its stack trace and rethrown wrapped in
 * FaultException. The class keeps no state beyond its log tag.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.JobSearchAgentData;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class SavedSearchProvider {
	
    private final String LOG_TAG = "SavedSearchProvider";

    // Returns the new agent id, -1 when the agent limit is reached, 0 on failure.
    public int createSaveSearch(final JobSearchAgentData jobSearchAgentData) throws FaultException {
        try{
            String url = RestServiceFactory.createPath("seeker/mobile/me/agents/new");
            CoreRestService service = new CoreRestService(url, RequestMethod.POST,true,true);
            service.setEntity(JsonHelper.toJson(jobSearchAgentData));
            String jsonResult = service.executeWithRetry();
            // The data field is read as an Integer. When the server reports the limit, the meta
            // message comes along with the data, so the message is checked before the id is
            // returned.
            SingleResponse<Integer> singleResponse =JsonHelper.fromSingleResponseJson(int.class,jsonResult);

            if(singleResponse != null){
                if(singleResponse.data != null)
                {
                    // The limit check runs only when data is present, so a "MaximumReached" reply
                    // with no data falls to the 0 branch instead of -1. The match ignores case.
                    if(singleResponse.meta.message != null && singleResponse.meta.message.equalsIgnoreCase("MaximumReached"))
                    {
                        return -1;
                    }
                    else
                        return singleResponse.data;
                }        
                else
                	return 0;
            }
            else  
                return 0;
        }
        catch (Exception exception)        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            // Every exception is wrapped here, including parse errors, so a malformed reply
            // reaches callers as a FaultException and not as a 0 result.
            throw new FaultException(exception);
        }
    }
    
    public boolean updateSavedSearch(final JobSearchAgentData jobSearchAgentData) throws FaultException        {
        try
        {
            // The id in the passed object selects which agent is replaced, and the whole object is
            // then sent as the PUT body.
            String url = RestServiceFactory.createPath("seeker/mobile/me/agents/%s", String.valueOf(jobSearchAgentData.getId()));

            CoreRestService service = new CoreRestService(url, RequestMethod.PUT,true,true);
            service.setEntity(JsonHelper.toJson(jobSearchAgentData));
            String jsonResult = service.executeWithRetry();

            // The server's boolean is returned as is. A missing reply or missing data counts as
            // false rather than as an error.
            SingleResponse<Boolean> singleResponse =JsonHelper.fromSingleResponseJson(boolean.class,jsonResult);
            if(singleResponse != null)
            {
                if(singleResponse.data!=null)
                    return singleResponse.data;
                else
                    return false;  
            }
            else
                return false;
        }
        catch (Exception exception)
        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
    }
    
    public boolean deleteSavedSearch(int agentId) throws FaultException
    {
        try
        {
            // Only the id is needed here. A DELETE sends no body, so setEntity is not called.
            String url = RestServiceFactory.createPath("seeker/mobile/me/agents/%s",String.valueOf(agentId));
            CoreRestService service = new CoreRestService(url, RequestMethod.DELETE,true,true);
            String jsonResult = service.executeWithRetry();
           
            SingleResponse<Boolean> singleResponse =JsonHelper.fromSingleResponseJson(boolean.class,jsonResult);
            if (singleResponse != null)
            {
                if(singleResponse.data != null)
                    return singleResponse.data;
                else
                    return false;
            }
            else
                return false;
        }
        catch (Exception exception)
        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
    }
}
