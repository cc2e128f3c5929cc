/*
 * Wraps the signed-in user's REST resources: sign-up, fetching the profile, updating it and
 * recording acceptance of terms. Each method builds a fresh REST client for a path from
 * RestServiceFactory, sends any body as JSON from JsonHelper, runs the request synchronously and
 * turns the single-response envelope into a plain result. No state is kept between calls. Network
 * and parsing exceptions are thrown to the caller, while an empty or null response makes the
 * value-returning methods give null.
 */
package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.EndpointTypes;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.Account;
import com.dormelor.core.Entities.User;
import com.dormelor.core.Enum.SignUpStatus;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.framework.Log.Logger;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

public class UserProvider {

    private final static String TAG = UserProvider.class.getSimpleName();

    /**
     * Returns null when the server sends nothing. Otherwise a message in meta takes priority over
     * the returned user id, so a reply carrying both a message and id 42 yields the status named
     * by the message. SignUpStatus.valueOf throws IllegalArgumentException if the message matches
     * no constant.
     */
    public SignUpStatus signUp(Account newAccount) throws Exception {
        SignUpStatus outcome = null;
        RawResponse response = null;
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me"), RequestMethod.POST);
        String body = JsonHelper.toJson(newAccount);
        client.setEntity(body);

        response = client.execute();

        if(response != null && !response.isResultEmpty()) {
            SingleResponse<Integer> userIdResponse = JsonHelper.fromSingleResponseJson(Integer.class, response.getResult());

            if(userIdResponse != null && userIdResponse.data != null){
                if(userIdResponse.meta.message != null){
                    outcome = SignUpStatus.valueOf(userIdResponse.meta.message);
                } else if(userIdResponse.data > 0){
                    outcome = SignUpStatus.Success;
                } else {
                    outcome = SignUpStatus.UnknownError;
                }
            } else {
                outcome = SignUpStatus.UnknownError;
            }
        }

        return outcome;

    }

    public User getUserDetail() throws Exception {
        User outcome = null;
        SingleResponse<User> result = null;

        String userWebService = "me?fields=contactinformation,workexperience,applysettings,photourl,careerleveleducationid";

        // The MobileServices endpoint type needs a slash after me before the query string; the
        // requested field list is the same in both forms.
        if(ServiceContext.getInstance().getEndpointType() == EndpointTypes.MobileServices) {
            userWebService = "me/?fields=contactinformation,workexperience,applysettings,photourl,careerleveleducationid";
        }
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath(userWebService), RequestMethod.GET);
        RawResponse response = client.execute();

        if(response != null && !response.isResultEmpty()) {
            result = JsonHelper.fromSingleResponseJson(User.class, response.getResult());

            if(result != null && result.data != null) {
                // A parsed user is discarded unless meta reports Success; any other type is only
                // logged, and null is returned.
                if (!result.meta.type.equals(ResponseType.Success)) {
                    Logger.d(UserProvider.TAG, "Retrieving User info error: " + result.meta.type.toString());
                }
                else {
                    outcome = result.data;
                }
            }
            else {
                Logger.d(UserProvider.TAG, "result is null or empty");
            }
        }
        else {
            Logger.d(UserProvider.TAG, "response is null");
        }

        return outcome;
    }

    public ResponseType updateUserProfile(User newUserData) throws Exception {
        ResponseType outcome = null;
        RawResponse response = null;
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me"), RequestMethod.PUT);
        String body = JsonHelper.toJson(newUserData);

        client.setEntity(body);

        response = client.execute();

        if(response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> result = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if(result != null && result.data != null) {
                // Failure is reported only when data is false and the type is not Success. So data
                // true with a failure type, or data false with type Success, both end as Success.
                if(!result.data && !result.meta.type.equals(ResponseType.Success))  {
                    // The email case is recognised by comparing meta.info with a fixed text,
                    // ignoring case; any other info becomes a plain Failure.
                    if(result.meta.info != null && result.meta.info.equalsIgnoreCase("Email is in use.")) {
                        outcome = ResponseType.EmailInUse;
                    }
                    else {
                        outcome = ResponseType.Failure;
                    }
                }
                else {
                    outcome = ResponseType.Success;
                }
            }
            else {
                outcome = ResponseType.Failure;
            }
        }


        return outcome;
    }

    /**
     * Posts the JSON literal true to me/terms and ignores the response, so only a thrown exception
     * signals a problem.
     */
    public void saveTerms() throws Exception {
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/terms"), RequestMethod.POST);
        String body = JsonHelper.toJson(true);
        client.setEntity(body);

        client.execute();
    }
}
