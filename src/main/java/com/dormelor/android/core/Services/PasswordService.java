/*
 * Calls the password API to reset or change a password and maps each raw HTTP response to a
 * PasswordStatusType. API errors are logged and turned into null, which the map step reports as
 * PasswordUpdateFailed, so a network failure emits a status instead of an error. The response body
 * is parsed with Jackson through getBodyAs into a response wrapper. Reset reads the status from
 * the wrapper's meta, while change parses a numeric code from its data.
 */
package com.dormelor.android.core.Services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dormelor.core.Entities.ChangePassword;
import com.dormelor.android.core.Models.PasswordStatusType;
import com.dormelor.android.core.Models.ResponseType;
import com.dormelor.android.core.Providers.PasswordApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Web.JsonParser;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.client.Response;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

import rx.Observable;

/**
 * This service to manage password such as change password, forgot password.
 */
public class PasswordService extends BaseService {
    private final static String LOG_TAG = PasswordService.class.getSimpleName();
    private PasswordApi mPasswordApi;

    public PasswordService() {
        this(ServiceContext.getInstance());
    }

    public PasswordService(final ServiceContext context) {
        this(RESTClient.createService(PasswordApi.class, context));
    }

    /**
     * Inject the api object
     */
    public PasswordService(PasswordApi passwordApi) {
        // Uses the same "LOGIN" tag as LoginService.
        super("LOGIN");
        mPasswordApi = passwordApi;
    }

    /**
     * This method calls the API to reset the password.
     */
    public Observable<PasswordStatusType> resetPassword(String email) {
        // A null or empty email is logged and yields an empty observable that emits no status.
        if (email == null || email.isEmpty()) {
            Logger.w(LOG_TAG, "email is invalid");
            return Observable.empty();
        }

        // RxJava 1 allows null items, so an error becomes a null response that the map step below
        // turns into PasswordUpdateFailed.
        return mPasswordApi.resetPassword(email).doOnError(throwable -> logException(throwable)).onErrorReturn(error -> {
            return null;
        }).map(response -> {
            if (response == null) {
                return PasswordStatusType.PasswordUpdateFailed;
            }

            MonsterResponse<PasswordStatusType> result = (MonsterResponse) getBodyAs(response, new TypeReference<MonsterResponse<PasswordStatusType>>() {
            });

            if (result != null && result.meta != null) {
                // A meta type equal to Success, ignoring case, wins over any message. A missing
                // message gives PasswordUpdateFailed, and "InvalidArgument" gives InvalidEmail.
                if (result.meta.getType().equalsIgnoreCase(ResponseType.Success.toString())) {
                    return PasswordStatusType.Success;
                }
                else if (result.meta.getMessage() == null) {
                    return PasswordStatusType.PasswordUpdateFailed;
                }
                else if (result.meta.getMessage().equalsIgnoreCase("InvalidArgument")) {
                    return PasswordStatusType.InvalidEmail;
                }
                // valueOf needs the message to match a constant name exactly; a message that
                // matches none ends the stream with an error.
                return PasswordStatusType.valueOf(result.meta.getMessage());

            }
            else {
                return PasswordStatusType.PasswordUpdateFailed;
            }
        });
    }

    /**
     * This method calls the API to change the password. It returns an empty
     * observable if changePassword is null.
     *
     * @param changePassword - api param - identifier, new and current password
     */
    public Observable<PasswordStatusType> changePassword(ChangePassword changePassword) {
        if (changePassword == null) {
            Logger.w(LOG_TAG, "changePassword is invalid");
            return Observable.empty();
        }

        return mPasswordApi.changePassword(changePassword).doOnError(throwable -> logException(throwable)).onErrorReturn(error -> {
            return null;
        }).map(response -> {
            if (response == null) {
                return PasswordStatusType.PasswordUpdateFailed;
            }

            MonsterResponse<String> result = (MonsterResponse) getBodyAs(response, new TypeReference<MonsterResponse<String>>() {
            });

            if (result != null && result.data != null) {
                // An "InvalidArgument" message reports failure even when data is present.
                if (result.meta.getMessage() != null && result.meta.getMessage().equalsIgnoreCase("InvalidArgument")) {
                    return PasswordStatusType.PasswordUpdateFailed;
                }
                // The data field holds the status as a numeric string, e.g. "3" is parsed to 3 and
                // then mapped to a status by getName. A non-numeric string ends the stream with a
                // NumberFormatException.
                int statusCode = Integer.parseInt(result.data);
                return PasswordStatusType.getName(statusCode);
            }
            else {
                return PasswordStatusType.PasswordUpdateFailed;
            }
        });
    }

    /*
     * Converts the response body to the given type with Jackson; returns null
     * if there is no body or the conversion fails.
     */
    private Object getBodyAs(Response response, TypeReference typeReference) {

        Object respObject = null;
        if (response != null) {
            TypedInput body = response.getBody();
            if (body != null) {
                try {
                    // A new converter is built for each call over the shared JsonParser instance.
                    // Conversion errors are logged and leave respObject null.
                    JacksonConverter jsonConverter = new JacksonConverter(JsonParser.getInstance());
                    respObject = jsonConverter.fromBody(body, typeReference.getType());
                } catch (Exception e) {
                    logException(e);
                }
            }
        }
        return respObject;
    }
}
