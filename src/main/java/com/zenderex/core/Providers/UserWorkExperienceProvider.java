/*
 * Lists, creates, updates and deletes the seeker's work-experience entries through the experiences
 * REST endpoints. Each call builds its path with createPath, sends the request through
 * CoreRestService.executeWithRetry and parses the JSON reply, as a MultipleResponse for the list
 * and a SingleResponse otherwise. The list is returned only when the reply has data and a Success
 * meta type, and null otherwise. Writes return true only when data is true and the type is
 * Success, and false otherwise. Exceptions are logged with their stack trace and rethrown as
 * FaultException.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.MultipleResponse;
import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.WorkExperience;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

import java.util.List;

public class UserWorkExperienceProvider {
    private final String LOG_TAG = "UserWorkExperienceProvider";
    
    public List<WorkExperience> getUserWorkExperiences() throws FaultException {
        try{
            String url = RestServiceFactory.createPath("seeker/mobile/me/experiences");
            CoreRestService service = new CoreRestService(url, RequestMethod.GET,true,true);
            String jsonResult = service.executeWithRetry();
            MultipleResponse<WorkExperience> workExperiencesResponse = JsonHelper.fromJsonCollection(WorkExperience.class, jsonResult);
            // Data is checked before meta is read. A reply with data but a non-Success type still
            // returns null, so callers see the same null for a failed reply and a missing one.
            if(workExperiencesResponse !=  null && workExperiencesResponse.data != null && workExperiencesResponse.meta.type.equals(ResponseType.Success))
                return workExperiencesResponse.data;
            else
                return null;
        }
        catch (Exception exception)
        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
    }
    
    public boolean createUserWorkExperiences(WorkExperience workExperience) throws FaultException
    {
        try
        {
            String url = RestServiceFactory.createPath("seeker/mobile/me/experiences");
            CoreRestService service = new CoreRestService(url, RequestMethod.POST,true,true);
            // The whole entry is the POST body. Only a Boolean comes back, so this method gives no
            // id for the new entry.
            String json=JsonHelper.toJson(workExperience);
            service.setEntity(json);
            String jsonResult = service.executeWithRetry();
           
            SingleResponse<Boolean> singleResponse =JsonHelper.fromSingleResponseJson(Boolean.class,jsonResult);
            // The && chain stops at the first false, so data is unboxed for the == true comparison
            // only after its null check. Any reply other than true data with a Success type yields
            // false.
            if(singleResponse != null && singleResponse.data != null && singleResponse.data == true && singleResponse.meta.type.equals(ResponseType.Success))
                return singleResponse.data;   
            else
                return false;
        }
        catch (Exception exception)
        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
    }
    
    public boolean updateUserWorkExperiences(WorkExperience workExperience) throws FaultException {
        try {
            // The entry's own id selects the record to replace, and the full entry is sent as the
            // PUT body.
            String url = RestServiceFactory.createPath("seeker/mobile/me/experiences/%s", workExperience.getId());
            CoreRestService service = new CoreRestService(url, RequestMethod.PUT,true,true);
            String json=JsonHelper.toJson(workExperience);
            service.setEntity(json);
            String jsonResult = service.executeWithRetry();
            
            SingleResponse<Boolean> singleResponse = JsonHelper.fromSingleResponseJson(Boolean.class,jsonResult);
            if(singleResponse != null && singleResponse.data != null && singleResponse.data == true && singleResponse.meta.type.equals(ResponseType.Success))
                return singleResponse.data;
            else
                return false;
        }
        catch (Exception exception)
        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
    }
    
    public boolean deleteUserWorkExperience(int id) throws FaultException
    {
        try
        {
            // A DELETE carries no body, so the id alone names the entry to remove.
            String url = RestServiceFactory.createPath("seeker/mobile/me/experiences/%s",id);
            CoreRestService service = new CoreRestService(url, RequestMethod.DELETE,true,true);
            String jsonResult = service.executeWithRetry();
           
            SingleResponse<Boolean> singleResponse =JsonHelper.fromSingleResponseJson(Boolean.class,jsonResult);
            if(singleResponse != null && singleResponse.data != null && singleResponse.data == true && singleResponse.meta.type.equals(ResponseType.Success))
                return singleResponse.data;   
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
