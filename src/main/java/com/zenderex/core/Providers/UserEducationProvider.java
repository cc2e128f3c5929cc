/*
 * Lists, fetches, creates, updates and deletes the seeker's education entries through the
 * educations REST endpoints. Each method builds a path with createPath, runs a CoreRestService
 * with executeWithRetry and logs the raw JSON reply at debug level. It then parses the reply as a
 * MultipleResponse for the list or a SingleResponse otherwise. A result counts only when the
 * reply, its data and a Success meta type are all present: reads return null otherwise, and writes
 * return false. Any exception, parse errors included, is logged and rethrown as FaultException.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.MultipleResponse;
import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Education;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

import java.util.List;

public class UserEducationProvider {
    private final String LOG_TAG = "UserEducationProvider";

    public List<Education> getUserEducations() throws FaultException {
        try{
            String url = RestServiceFactory.createPath("seeker/mobile/me/educations");
            CoreRestService service = new CoreRestService(url, RequestMethod.GET,true,true);
            String jsonResult = service.executeWithRetry();
            Logger.d(LOG_TAG, "UserEducation Get: " + jsonResult);
            // fromJsonCollection is used because the list endpoint carries an array of entries in
            // its data field.
            MultipleResponse<Education> educationsResponse = JsonHelper.fromJsonCollection(Education.class, jsonResult);
            // Data is checked before meta is read. A Success type is required even when data is
            // present, so a failure reply that still carries data yields null.
            if(educationsResponse !=  null && educationsResponse.data != null && educationsResponse.meta.type.equals(ResponseType.Success)) {
                return educationsResponse.data;
            }
            else
                return null;
        }
        catch (Exception exception)        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
    }
    
    public Education getUserEducationById(Education education) throws FaultException
    {
        try
        {
            // Only the passed entry's id is used. The rest of the Education object is ignored, and
            // the server's copy is returned.
            String url = RestServiceFactory.createPath("seeker/mobile/me/educations/%s", education.getId());
            CoreRestService service = new CoreRestService(url, RequestMethod.GET,true,true);
            String jsonResult = service.executeWithRetry();
            Logger.d(LOG_TAG, "UserEducation Get: " + jsonResult);
            SingleResponse<Education> educationResponse = JsonHelper.fromSingleResponseJson(Education.class, jsonResult);
            if (educationResponse != null && educationResponse.data != null && educationResponse.meta.type.equals(ResponseType.Success))
                return educationResponse.data;
            else
                return null;
        }
        catch (Exception exception)
        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
    }
    
    public boolean createUserEducation(Education education) throws FaultException
    {
        try
        {
            String url = RestServiceFactory.createPath("seeker/mobile/me/educations");
            CoreRestService service = new CoreRestService(url, RequestMethod.POST,true,true);
            // The whole entry is serialized as the POST body. The reply is parsed only as a
            // Boolean, so this method gives back no id for the new entry.
            String json = JsonHelper.toJson(education);
            service.setEntity(json);
            String jsonResult = service.executeWithRetry();
            Logger.d(LOG_TAG, "UserEducation Create" + jsonResult);
            SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(Boolean.class, jsonResult);
            // Data must be exactly true and the type must be Success, so any other reply gives
            // false. The && chain stops at the null check before result.data is unboxed for the ==
            // true comparison.
            if(result != null && result.data != null && result.data == true && result.meta.type.equals(ResponseType.Success)){
                return result.data;   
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
    
    public boolean updateUserEducation(Education education) throws FaultException {
        try {
            // The entry's id picks the record in the path, and the full entry goes in the PUT
            // body.
            String url = RestServiceFactory.createPath("seeker/mobile/me/educations/%s", education.getId());
            CoreRestService service = new CoreRestService(url, RequestMethod.PUT,true,true);
            
            String json = JsonHelper.toJson(education);

            service.setEntity(json);
            String jsonResult = service.executeWithRetry();
            Logger.d(LOG_TAG, "UserEducation Update" + jsonResult);
            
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
    
    public boolean deleteUserEducation(int id) throws FaultException
    {
        try
        {
            // The int id goes straight into the path. Only a true data value with a Success type
            // counts as deleted.
            String url = RestServiceFactory.createPath("seeker/mobile/me/educations/%s",id);
            CoreRestService service = new CoreRestService(url, RequestMethod.DELETE,true,true);
            String jsonResult = service.executeWithRetry();
            Logger.d(LOG_TAG, "UserEducation Delete" + jsonResult);
           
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
