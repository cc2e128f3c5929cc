/*
 * Signs a user in through LoginProvider and records the returned token in WebServiceConfig's
 * process-wide settings. Two routes exist: username and password through authenticate, and
 * Facebook through login or loginAsync. Each parses a single-response JSON envelope with
 * JsonHelper. When data is present, setAuthenticationToken stores the user id, token, issuer,
 * issue time and login flag.
 */
package com.zenderex.core.Services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenderex.core.DTOs.ResponseType;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.AuthenticationToken;
import com.zenderex.core.Models.Credentials;
import com.zenderex.core.Models.ErrorCode;
import com.zenderex.core.Models.FacebookSignInResponse;
import com.zenderex.core.Models.FacebookUser;
import com.zenderex.core.Models.MonsterSignInResponse;
import com.zenderex.core.Providers.LoginProvider;
import com.zenderex.core.Restful.IAsyncResponseHandler;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.core.Webservices.WebServiceConfig;

import java.io.IOException;

public class LoginService {

    private final String LOG_TAG = "LoginService";
    /**
     * Written as the token issuer on every successful sign-in, whatever the response holds.
     */
    private final String DEFAULT_ISSUER = "jobsite.example";
    private final LoginProvider _provider;

    public LoginService() {
        _provider = new LoginProvider();
    }

    /**
     * Returns null without calling the provider when credentials are null or the username or
     * password is empty. A response with data stores the token and returns it. Without data, a
     * present meta block gives ErrorCode.Login and an absent one gives Failure. An unparsable or
     * null envelope also gives Failure.
     */
    public MonsterSignInResponse authenticate(Credentials credentials) throws FaultException {
        MonsterSignInResponse data = null;
        if(credentials!= null && credentials.username.length() != 0 && credentials.password.length() != 0) {
            try {
                Class<MonsterSignInResponse> responseClass = MonsterSignInResponse.class;

                String jsonResponse = this._provider.authenticate(credentials);
                SingleResponse<MonsterSignInResponse> result = JsonHelper.fromSingleResponseJson(responseClass, jsonResponse);
                if(result != null) {
                    if(result.data != null) {
                        data = result.data;

                        setAuthenticationToken(data.userId, data.token, data.isAuthenticated);
                    } else {
                        if(result.meta != null) {
                            throw new FaultException(ErrorCode.Login);
                        } else {
                            throw new FaultException(ErrorCode.Failure);
                        }
                    }
                } else {
                    throw new FaultException(ErrorCode.Failure);
                }
            } catch (FaultException fe) {
                throw fe;
            } catch (Exception ex) {
                Logger.e(LOG_TAG, "", ex);
                throw new FaultException(ex);
            }
        }
        return data;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the caller needs one, and
     * responseHandler callbacks run on that thread.
     */
    public void loginAsync(final Context ctx, FacebookUser fbUser, final IAsyncResponseHandler<FacebookSignInResponse> responseHandler) {
        Handler onLoginComplete = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A message without a payload is reported as InvalidArgument rather than being
                // parsed.
                if(msg.obj == null) {
                    responseHandler.onFailure(ResponseType.InvalidArgument, "Message is null");
                } else {
                    try {
                        FacebookSignInResponse validatedResponse = validateFacebookLoginResponse(msg.obj.toString());
                        responseHandler.onSuccess(validatedResponse);
                    } catch (IOException ex) {
                        Logger.w(LOG_TAG, ex);
                        responseHandler.onFailure(ResponseType.Exception, ex.getMessage());
                    }
                }
            }
        };
        // Changes the caller's FacebookUser in place: 3600000 becomes 3600. Calling twice with the
        // same object divides twice.
        fbUser.expiresIn /= 1000;
        try {
            _provider.login(ctx, onLoginComplete, fbUser);
        } catch (FaultException fe) {
            responseHandler.onFailure(ResponseType.Exception, fe.getMessage());
        }
    }

    /**
     * Synchronous version of loginAsync. A FaultException from the provider propagates as is; only
     * parsing IOExceptions are wrapped.
     */
    public FacebookSignInResponse login(FacebookUser fbUser) throws FaultException {
        fbUser.expiresIn /= 1000;
        String response = this._provider.login(fbUser);
        FacebookSignInResponse data;
        try {
            data = validateFacebookLoginResponse(response);
        } catch (IOException ex) {
            Logger.e(LOG_TAG, "", ex);
            throw new FaultException(ex);
        }
        return data;
    }

    /**
     * A null or empty response, or an envelope without data, gives an empty FacebookSignInResponse
     * rather than an error, and no token is stored. Only a response with data updates
     * WebServiceConfig.
     */
    private FacebookSignInResponse validateFacebookLoginResponse(String jsonResponse) throws IOException {
        FacebookSignInResponse data;
        if (jsonResponse != null && jsonResponse.length() >= 1) {
            SingleResponse<FacebookSignInResponse> result = JsonHelper.fromSingleResponseJson(FacebookSignInResponse.class, jsonResponse);
            if (result != null && result.data != null) {
                data = result.data;
                // No user id is taken from this response, so 0 is stored.
                setAuthenticationToken(0, data.monsterToken, data.isAuthenticated);
            } else {
                data = new FacebookSignInResponse();
            }
        } else {
            data = new FacebookSignInResponse();
        }
        return data;
    }

    /**
     * token is dereferenced, so it must be non-null. The issue time is stored as dateIssued's
     * toString text.
     */
    private void setAuthenticationToken(int userId, AuthenticationToken token, boolean isLoggedIn) {

        WebServiceConfig.setUserId(userId);
        WebServiceConfig.setClaimToken(token.accessToken);
        WebServiceConfig.setTokenIssuer(DEFAULT_ISSUER);
        WebServiceConfig.setIssueInstant(token.dateIssued.toString());
        WebServiceConfig.setIsLoggedIn(isLoggedIn);

    }
}
