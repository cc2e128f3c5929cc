/*
 * Posts a Facebook user's details to the server to set a default account profile, and reports the
 * Boolean reply through an asynchronous callback. mergeAccount first builds a Handler that parses
 * the reply, then serializes the user into the body of a POST whose path carries the profile type
 * name. The reply reaches the handler as message.obj and is read as a SingleResponse<Boolean> with
 * upper-camel-case property names. Parse errors, a missing payload and request setup errors are
 * all reported through onFailure with a ResponseType.
 */
package com.zenderex.core.Services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Models.AccountProfileTypes;
import com.zenderex.core.Models.FacebookUser;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.Formatter.UpperCamelCaseNamingStrategy;
import com.zenderex.core.Restful.IAsyncResponseHandler;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.network.Restful.RequestMethod;

import java.io.IOException;

public class AccountService {

	public AccountService() {
	}
	
	public void mergeAccount(Context context, FacebookUser fu, final AccountProfileTypes profileType, final IAsyncResponseHandler<Boolean> responseHandler) {
		
		// The no-argument Handler binds to the calling thread's Looper, so mergeAccount must run
		// on a thread that has one. The annotation silences the lint warning about inner Handlers.
		@SuppressWarnings("HandlerLeak")
		Handler handler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                // A null payload is reported as an invalid argument rather than as a parse
                // failure.
                if (message.obj == null) {
                    responseHandler.onFailure(ResponseType.InvalidArgument, "Message is null");
                } else {
                    try {
                        String jsonStr = message.obj.toString();

                        ObjectMapper objectMapper = new ObjectMapper();
                        // JSON keys are matched in upper camel case rather than as the field names
                        // are written.
                        objectMapper.setPropertyNamingStrategy(new UpperCamelCaseNamingStrategy());

                        // The anonymous subclass keeps the generic Boolean argument, which erasure
                        // would otherwise drop.
                        TypeReference<SingleResponse<Boolean>> jsonType = new TypeReference<SingleResponse<Boolean>>() {
                        };

                        SingleResponse<Boolean> jsonResult = objectMapper.readValue(jsonStr, jsonType);

                        // A Boolean false still counts as success. Only missing data is a failure,
                        // and then the server's meta message is passed on.
                        if (jsonResult != null && jsonResult.data != null) {
                            responseHandler.onSuccess(jsonResult.data);
                        } else {
                            String statusMsg = jsonResult == null ? "DeSerialization Error" : jsonResult.meta.message;
                            responseHandler.onFailure(ResponseType.Failure, statusMsg);
                        }

                    } catch (JsonParseException e) {
                        responseHandler.onFailure(ResponseType.Exception, e.getMessage());
                    } catch (JsonMappingException e) {
                        responseHandler.onFailure(ResponseType.Exception, e.getMessage());
                    } catch (IOException e) {
                        responseHandler.onFailure(ResponseType.Exception, e.getMessage());
                    }
                }
            }
		};
		
		try {
			
			String servicePath = RestServiceFactory.createPath("seeker/mobile/me/defaultprofile/%s", profileType.name());
			CoreRestService restService = new CoreRestService(handler, context, servicePath, RequestMethod.POST);
			
			// The caller's object is changed in place: 3600000 becomes 3600, and passing the same
			// object again divides it again.
			fu.expiresIn = fu.expiresIn / 1000;		//property expectation
			
			ObjectMapper mapper = new ObjectMapper();
			
			// A plain mapper is used here, so fields go out under their declared names, unlike the
			// naming strategy used to read the reply.
			String json = mapper.writeValueAsString(fu);
			
			restService.setEntity(json);
			restService.executeAsync();
			
		} catch(Exception e) {
			// Errors while building or starting the request reach onFailure synchronously on the
			// calling thread.
			responseHandler.onFailure(ResponseType.Exception, e.getMessage());
		}
	}
}
