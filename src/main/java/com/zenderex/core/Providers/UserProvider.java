/*
 * Handles account sign-up and profile updates against the single seeker/mobile/me endpoint,
 * POSTing an Account to create and PUTting a User to update. Both serialize the model to JSON,
 * call execute, log the request and the reply at debug level, and map the SingleResponse to a
 * status. Sign-up returns a SignUpStatus, and the profile update returns the toString of a
 * ResponseType. Exceptions are logged and rethrown as FaultException.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Account;
import com.zenderex.core.Models.User;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Utility.Enum.SignUpStatus;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

public class UserProvider {
    private final String LOG_TAG = "UserProvider";
    public SignUpStatus signUp (Account account) throws FaultException {
        try{

            String url = RestServiceFactory.createPath("seeker/mobile/me");
            CoreRestService service = new CoreRestService(url, RequestMethod.POST,true,true);
            String json = JsonHelper.toJson(account);
            service.setEntity(json);
            String jsonResult = service.execute();
            Logger.d(LOG_TAG, "signUp Json" + json);
            Logger.d(LOG_TAG, "signUp" + jsonResult);

            // Data holds an integer, and a positive value with no meta message means the account
            // was created.
            SingleResponse<Integer> singleResponse =JsonHelper.fromSingleResponseJson(Integer.class,jsonResult);
            if(singleResponse != null) {
                // valueOf needs the meta message to match a SignUpStatus constant name exactly.
                // Any other text throws IllegalArgumentException, which the catch below turns into
                // a FaultException.
                if(singleResponse.data != null) {
                    // A message in the meta names the sign-up status.
                    if(singleResponse.meta.message != null)
                        return SignUpStatus.valueOf(singleResponse.meta.message);

                    // A non-positive value such as 0 with no message falls through to
                    // UnknownError, and so does a missing reply or missing data.
                    if(singleResponse.data > 0)
                        return SignUpStatus.Success;
                }
            }
        }
        catch (Exception exception)        {
            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
        return SignUpStatus.UnknownError;
    }
    
    public String updateUserProfile(User user) throws FaultException  {

        try{
            String url = RestServiceFactory.createPath("seeker/mobile/me");
            CoreRestService service = new CoreRestService(url, RequestMethod.PUT,true,true);
            String json=JsonHelper.toJson(user);
            service.setEntity(json);
            String jsonResult = service.execute();
            Logger.d(LOG_TAG, "Update Profile Json" + json);
            Logger.d(LOG_TAG, "Update Profile" + jsonResult);
            SingleResponse<Boolean> singleResponse =JsonHelper.fromSingleResponseJson(Boolean.class,jsonResult);
            if(singleResponse !=  null && singleResponse.data != null) {
                // Either true data or a Success meta type counts as success, so a Success reply
                // with false data still returns Success.
                if(singleResponse.data || singleResponse.meta.type.equals(ResponseType.Success)){
                    return ResponseType.Success.toString();
                }
                // Every other outcome is Failure, except that the info text "Email is in use.",
                // matched ignoring case, maps to EmailInUse.
                if(singleResponse.meta.info !=null && singleResponse.meta.info.equalsIgnoreCase("Email is in use."))
                   return ResponseType.EmailInUse.toString();
                return ResponseType.Failure.toString();
            }
            return ResponseType.Failure.toString();
        }
        catch (Exception exception)        {

            Logger.e(LOG_TAG, Log.getStackTraceString(exception));
            throw new FaultException(exception);
        }
    }
}
