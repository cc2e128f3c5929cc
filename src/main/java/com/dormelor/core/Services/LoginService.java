/*
 * Signs users in either with username and password or with FacebookUser data through
 * LoginProvider, parses the JSON reply with JsonHelper, and on success publishes the token to both
 * ServiceContext classes through setAuthenticationToken. The password path is synchronous and
 * reports problems as FaultException. The FacebookUser path comes as a blocking call and as an
 * async call whose reply arrives through LoginCompleteHandler on a Handler. Both FacebookUser
 * calls send expiresIn divided by 1000 and then put the caller's value back.
 */
package com.dormelor.core.Services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dormelor.android.core.Models.Credentials;
import com.dormelor.android.core.Models.FacebookSignInResponse;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.MonsterSignInResponse;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.ErrorCode;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Providers.LoginProvider;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Security.AuthenticationToken;

import java.io.IOException;

public class LoginService extends BaseService {
    private static final String LOG_TAG = LoginService.class.getSimpleName();
    private static final String DEFAULT_ISSUER = "issuer.example";

    private final LoginProvider mProvider;

    public LoginService() {
        super();
        mLogCategory = "LOGIN";

        mProvider = new LoginProvider();
    }

    public MonsterSignInResponse authenticate(final Credentials credentials) throws FaultException {
        MonsterSignInResponse tokenObject = null;

        // A missing or empty username or password returns null without contacting the server.
        if( (credentials != null)
                && (credentials.getUsername() != null)
                && (credentials.getUsername().length() != 0)
                && (credentials.getPassword() != null)
                && (credentials.getPassword().length() != 0) ) {

            try {
                Class<MonsterSignInResponse> modelType = MonsterSignInResponse.class;
                final String jsonResponse = mProvider.authenticate(credentials);
                final SingleResponse<MonsterSignInResponse> result = JsonHelper.fromSingleResponseJson(modelType, jsonResponse);

                // A failed parse, or no data and no meta, gives Failure; no data but meta present
                // gives the Login code, which callers can tell apart from a general Failure.
                if (result == null) {
                    throw new FaultException(ErrorCode.Failure);
                } else if (result.data == null) {
                    if( result.meta != null) {
                        throw new FaultException(ErrorCode.Login);
                    } else {
                        throw new FaultException(ErrorCode.Failure);
                    }
                }

                tokenObject = result.data;
                tokenObject.setUsername(credentials.getUsername());
                tokenObject.setPassword(credentials.getPassword());

                // If the token has no user id (below 1) but the response does, the response's id
                // is copied into the token before it is published; for example, token 0 and
                // response 42 give token 42.
                if (tokenObject.getToken().getUserId() < 1 && tokenObject.getUserId() > 0) {
                    tokenObject.getToken().setUserId(tokenObject.getUserId());
                }

                setAuthenticationToken(tokenObject.getToken(), tokenObject.isAuthenticated());

            } catch (FaultException fe) {
                // Fault codes raised above keep their ErrorReturnType; any other exception is
                // logged and wrapped as a new FaultException.
                throw new FaultException(fe.ErrorReturnType);
            } catch (Exception ex) {
                logException(ex);
                throw new FaultException(ex);
            }
        }

        return tokenObject;
    }

    public void loginAsync(Context ctx, FacebookUser user, IAsyncResponseHandler<FacebookSignInResponse> responseHandler) {
        // Handler's no-argument constructor binds to the calling thread's Looper, so loginAsync
        // must run on a thread that has one, and the reply is handled on that thread.
        Handler onLoginComplete = new LoginCompleteHandler(responseHandler);
        // Sent in seconds, for example 3600000 becomes 3600; the caller's object keeps
        // milliseconds once the request body is written.
        final long originalExpiresIn = user.expiresIn;
        user.expiresIn /= 1000;

        try {
            mProvider.login(ctx, onLoginComplete, user);
        } catch (Exception fe) {
            // Errors while starting the request go to onFailure as Exception instead of being
            // thrown.
            responseHandler.onFailure(ResponseType.Exception, fe.getMessage());
        } finally {
            user.expiresIn = originalExpiresIn;
        }
    }

    /**
     * Blocking form of loginAsync; the same seconds conversion and restore apply, and any error is
     * logged and rethrown wrapped in a plain Exception.
     */
    public FacebookSignInResponse login(FacebookUser user) throws Exception{
        try {
            final long originalExpiresIn = user.expiresIn;
            user.expiresIn /= 1000;
            try {
                String response = mProvider.login(user);

                return validateFacebookLoginResponse(response);
            } finally {
                user.expiresIn = originalExpiresIn;
            }
        }
        catch (Exception ex) {
            logException(ex);
            throw new Exception(ex);
        }
    }

    private static FacebookSignInResponse validateFacebookLoginResponse(String response) throws IOException {
        FacebookSignInResponse tokenObj = null;

        // A null or empty reply, a failed parse or missing data all give a new
        // FacebookSignInResponse, with meta.message copied into errorMessage when present; only a
        // reply with data publishes the token.
        if ((response != null) && (response.length() >= 1)) {
            final Class<FacebookSignInResponse> modelType = FacebookSignInResponse.class;
            final SingleResponse<FacebookSignInResponse> result = JsonHelper.fromSingleResponseJson(modelType, response);

            if((result == null) || (result.data == null)) {
                tokenObj = new FacebookSignInResponse();

                if (result != null && result.meta != null)
                {
                    tokenObj.errorMessage = result.meta.message;
                }
            } else {
                tokenObj = result.data;
                setAuthenticationToken(tokenObj.getAuthenticationToken(), tokenObj.isAuthenticated);
            }
        }

        else {
            tokenObj = new FacebookSignInResponse();
        }

        return tokenObj;
    }

    /**
     * authToken must not be null and must carry an issue date, since both are dereferenced here
     * and in the log lines below.
     */
    private static void setAuthenticationToken(AuthenticationToken authToken, boolean isLoggedIn) {
        ServiceContext.setUserId(authToken.getUserId());
        ServiceContext.setClaimToken(authToken.getClaimToken());
        // The issuer is always DEFAULT_ISSUER, not taken from the token.
        ServiceContext.setTokenIssuer(DEFAULT_ISSUER);
        ServiceContext.setIsLoggedIn(isLoggedIn);
        com.dormelor.android.core.ServiceContext.getInstance().setAuthenticationToken(authToken);


        Logger.d(LOG_TAG, "Setting authentication token");
        Logger.d(LOG_TAG, "User Id: " + authToken.getUserId());
        Logger.d(LOG_TAG, "IsLoggedIn: " + isLoggedIn);
        Logger.d(LOG_TAG, "Date Issued: " + authToken.getDateIssued().toString());
    }

    /**
     * Static nested class, so it holds no reference to a LoginService instance, only to the
     * caller's response handler.
     */
    private final static class LoginCompleteHandler extends Handler {
        private final IAsyncResponseHandler<FacebookSignInResponse> mResponseHandler;

        public LoginCompleteHandler(IAsyncResponseHandler<FacebookSignInResponse> responseHandler) {
            super();
            mResponseHandler = responseHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                mResponseHandler.onFailure(ResponseType.InvalidArgument, "Message is null");
            } else {
                try {
                    // msg.obj's string form is parsed as the login reply, and isAuthenticated
                    // decides between onSuccess and onFailure with the parsed errorMessage, which
                    // can be null.
                    String rawData = msg.obj.toString();
                    FacebookSignInResponse validatedResponse = LoginService.validateFacebookLoginResponse(rawData);

                    if( validatedResponse.isAuthenticated ) {
                        mResponseHandler.onSuccess(validatedResponse);
                    } else {
                        mResponseHandler.onFailure(ResponseType.Failure, validatedResponse.errorMessage);
                    }
                } catch (IOException ex) {
                    Logger.w(LoginCompleteHandler.class.getCanonicalName(), Log.getStackTraceString(ex));

                    mResponseHandler.onFailure(ResponseType.Exception, ex.getMessage());
                }
            }
        }
    }
}
