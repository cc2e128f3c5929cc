/*
 * Merges a social sign-in account into a chosen default profile type with an asynchronous POST.
 * mergeAccount builds an Android Handler that receives the raw reply text, then posts the user
 * object as JSON to a path containing the profile name. The handler turns the reply into a call on
 * the caller's IAsyncResponseHandler. Every failure, whether thrown while sending or while reading
 * the reply, is logged under the LOGIN category and passed to onFailure.
 */
package com.dormelor.core.Services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.AccountProfileTypes;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.network.Entities.RequestMethod;
import com.fasterxml.jackson.databind.PropertyNamingStrategies.UpperCamelCaseStrategy;

public class AccountService extends BaseService {

    public AccountService() {
        mLogCategory = "LOGIN";
    }

    public void mergeAccount(Context ctx, FacebookUser fbUser, AccountProfileTypes selectedProfile,
                               final IAsyncResponseHandler<Boolean> responseHandler) {

        // The no-argument Handler binds to the Looper of the thread that calls mergeAccount, so
        // that thread must have one, and the callbacks run on it.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.obj == null) {
                    responseHandler.onFailure(ResponseType.InvalidArgument, "Message is null");
                    return;
                }

                try {
                    String messageText = message.obj.toString();

                    ObjectMapper mapper = new ObjectMapper();
                    // Reply keys are read in UpperCamelCase, while the request below is written
                    // with the mapper's default naming.
                    mapper.setPropertyNamingStrategy(new UpperCamelCaseStrategy());

                    TypeReference<SingleResponse<Boolean>> typeRef = new TypeReference<SingleResponse<Boolean>>() {
                    };

                    SingleResponse<Boolean> jsonResult = mapper.readValue(messageText, typeRef);
                    if (jsonResult == null || jsonResult.data == null){
                        // A null envelope is reported as a deserialisation error; a null data
                        // field passes meta.message on as the reason.
                        responseHandler.onFailure(ResponseType.Failure, jsonResult == null ? "DeSerialization Error" : jsonResult.meta.message);
                    } else {
                        responseHandler.onSuccess(jsonResult.data);
                    }
                } catch (Exception ex) {
                    logException(ex);
                    responseHandler.onFailure(ResponseType.Exception, ex.getMessage());
                }
            }
        };

        MonsterRestClient client = null;

        try {
            String url = RestServiceFactory.createPath("me/defaultprofile/%s", selectedProfile.name());
            client = new MonsterRestClient(handler, ctx, url, RequestMethod.POST);

            // This changes the caller's fbUser in place: an expiresIn of 3600000 becomes 3600
            // before sending and stays so afterwards.
            fbUser.expiresIn = fbUser.expiresIn / 1000; //Convert it to seconds
            ObjectMapper jsonObjectMapper = new ObjectMapper();
            String jsonData = jsonObjectMapper.writeValueAsString(fbUser);

            client.setEntity(jsonData);
            client.executeAsync();

        } catch (Exception ex) {
            // Failures up to executeAsync reach onFailure synchronously on the calling thread, not
            // through the handler.
            logException(ex);
            responseHandler.onFailure(ResponseType.Exception, ex.getMessage());
        }
    }

}
