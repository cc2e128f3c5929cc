/*
 * Wraps the authentication API in RxJava observables for sign-in with a username and password,
 * sign-in with a Facebook user, and re-login. Both login paths return an empty observable when
 * there is nothing to send. On success they store the returned token in the shared ServiceContext.
 * refreshAuthToken reads the login type and the stored user data back from that context and
 * replays the matching login, reducing its result to a boolean. Refresh can therefore only succeed
 * after the context holds a login type and credentials.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.ApplicationErrors;
import com.dormelor.android.core.Models.Credentials;
import com.dormelor.android.core.Models.FacebookSignInResponse;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.LoginType;
import com.dormelor.android.core.Models.MonsterSignInResponse;
import com.dormelor.android.core.Providers.AuthenticationApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Web.MonsterResponse;
import com.dormelor.network.Exception.UnauthorizedException;

import rx.Observable;

/**
 * Service for apis to handle authentication
 */
public class LoginService extends BaseService {
    private final static String LOG_TAG = LoginService.class.getSimpleName();
    private ServiceContext mContext;
    private AuthenticationApi mAuthenticationApi;

    public LoginService(final ServiceContext context) {
        // Unlike the two-argument createService calls in the other services, this builds the
        // client against the context's authentication URI.
        this(context, RESTClient.createService(AuthenticationApi.class, context, context.getAuthenticationUri()));
    }

    /**
     * Inject the Api class
     */
    public LoginService(final ServiceContext context, final AuthenticationApi authenticationApi) {
        super("LOGIN");
        mContext = context;
        mAuthenticationApi = authenticationApi;
    }

    /**
     * This method calls the API to authenticate the user
     * credentials.
     * 
     * @throws UnauthorizedException
     */
    public Observable<MonsterSignInResponse> login(Credentials credentials) throws UnauthorizedException {
        // An empty observable completes without emitting, so a caller such as refreshAuthToken's
        // map receives no value at all, not false.
        if (credentials == null) {
            return Observable.empty();
        }

        if (credentials.getUsername() == null || credentials.getUsername().length() == 0 || credentials.getPassword() == null
                || credentials.getPassword().length() == 0) {
            return Observable.empty();
        }

        // Each upstream error is logged and then replaced by a new UnauthorizedException raised
        // inside onErrorReturn, so the stream still ends in error: Login for a rejected login,
        // Failure for anything else.
        return mAuthenticationApi.authenticate(credentials).doOnError(throwable -> logException(throwable)).onErrorReturn(error -> {
            if (error instanceof UnauthorizedException) {
                throw new UnauthorizedException(ApplicationErrors.Login);
            }
            throw new UnauthorizedException(ApplicationErrors.Failure);
        }).map(monsterSignInResponse -> {
            // A response wrapper with no data is treated as a rejected login when the server sent
            // meta, and as a general failure when it sent neither.
            if (monsterSignInResponse == null) {
                throw new UnauthorizedException(ApplicationErrors.Failure);
            }
            MonsterSignInResponse responseData = monsterSignInResponse.data;
            if (responseData == null) {
                if (monsterSignInResponse.meta != null) {
                	throw new UnauthorizedException(ApplicationErrors.Login);
                }
                throw new UnauthorizedException(ApplicationErrors.Failure);
            }
            // Copies the user id onto the token when only the outer response carries it, e.g.
            // token id 0 and response id 42 gives the token id 42.
            if (responseData.getToken().getUserId() < 1 && responseData.getUserId() > 0) {
                responseData.getToken().setUserId(responseData.getUserId());
            }

            // The token is stored in the context only after the id fix-up above, so later requests
            // use the completed token.
            responseData.setCredential(credentials);
            mContext.setAuthenticationToken(responseData.getToken());
            return responseData;
        });
    }

    /**
     * This method calls the API to authenticate the Facebook login
     */
    public Observable<FacebookSignInResponse> login(FacebookUser fbUser) throws UnauthorizedException {
        if (fbUser == null) {
            return Observable.empty();
        }
        // adjust the expiration milliseconds to seconds, and back once the request has ended
        final long expiresIn = fbUser.expiresIn;
        // The caller's object is changed in place when login is called, e.g. 3600000 becomes 3600;
        // doAfterTerminate restores the saved value once the request completes or fails.
        fbUser.expiresIn /= 1000;
        return mAuthenticationApi.authenticateFacebook(fbUser).doAfterTerminate(() -> fbUser.expiresIn = expiresIn).doOnError(throwable -> logException(throwable))
                        .map(facebookResponse -> {
                            // Unlike the credential path, missing data does not raise an error. It
                            // emits a blank response whose errorMessage comes from meta when
                            // present, and the context token is updated only when data is present.
                            FacebookSignInResponse response = null;
                            if (facebookResponse != null && facebookResponse.data != null) {
                                FacebookSignInResponse data = facebookResponse.data;
                                mContext.setAuthenticationToken(data.getAuthenticationToken());
                                response = facebookResponse.data;
                            } else {
                                response = new FacebookSignInResponse();
                                if (facebookResponse != null && facebookResponse.meta != null) {
                                    response.errorMessage = facebookResponse.meta.getMessage();
                                }
                            }
                            return response;
                        });
    }

    /**
     * Relogin to get a new authtoken if current authtoken expired.
     */
    public Observable<Boolean> refreshAuthToken() {
        LoginType loginType = mContext.getLoginType();
        Observable<Boolean> observable;

        // LoginType.None and a missing Facebook user emit false at once; errors from either login
        // call still reach the subscriber as errors.
        if (loginType == LoginType.None) {
            // Not logged in
            observable = Observable.just(false);
        } else if (loginType == LoginType.Facebook) {
            FacebookUser user = mContext.getFacebookUser();
            if (user == null) {
                observable = Observable.just(false);
            } else {
                observable = login(user).map(result -> {
                    if (result == null) {
                        return false;
                    }
                    return (result.isAuthenticated && result.getAuthenticationToken() != null);
                });
            }
        } else {
            // Every login type other than None and Facebook falls through to a username and
            // password login using the values stored in the context.
            Credentials credentials = new Credentials(mContext.getUserName(), mContext.getPassword());

            if (credentials == null) {
                observable = Observable.just(false);
            } else {
                // If the stored username or password is null or empty, login returns an empty
                // observable and this emits nothing.
                observable = login(credentials).map(result -> {
                    if (result == null) {
                        return false;
                    }
                    return (result.isAuthenticated() && result.getToken() != null);
                });
            }
        }

        return observable;
    }
}
