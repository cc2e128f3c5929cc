/*
 * Retries an OkHttp request once, after signing in again, when the server says the caller is not
 * authenticated. intercept sends the request. If the URL is not an authentication URL and the
 * reply is a 401, or a 400 carrying the known unauthenticated text, it gets a new token through
 * LoginService. The context's login type chooses Facebook or username/password sign-in. The token
 * is stored in the ServiceContext and set on a copy of the request as the claim-token and
 * issue-date headers, and the request is sent a second time. If sign-in yields no token, the first
 * response is returned.
 */
package com.dormelor.android.core.Web;

import com.dormelor.android.core.Models.Credentials;
import com.dormelor.android.core.Models.FacebookSignInResponse;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.LoginType;
import com.dormelor.android.core.Models.MonsterSignInResponse;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Services.LoginService;
import com.dormelor.framework.Security.AuthenticationToken;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import okio.BufferedSource;

public class AuthorizationInterceptor implements Interceptor {
    private static final String UNAUTHORIZED_BODY = "User not authenticated after processing headers/query parameters";

    private final ServiceContext mServiceContext;

    private final LoginService mLoginService;

    public AuthorizationInterceptor(ServiceContext serviceContext) {
        this(serviceContext, new LoginService(serviceContext));
    }

    public AuthorizationInterceptor(ServiceContext serviceContext, LoginService loginService) {
        mServiceContext = serviceContext;
        mLoginService = loginService;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Sign-in calls are excluded, so a rejected login is returned as it is instead of starting
        // another login.
        if (!isAuthenticationEndpoint(request) && isUnauthorized(response)) {
            AuthenticationToken token = getAuthenticationToken();
            if (token != null) {
                mServiceContext.setAuthenticationToken(token);
                request = request.newBuilder()
                        .header(WebHeadersBuilder.TOKEN_HEADER, token.getClaimToken())
                        .header(WebHeadersBuilder.TOKEN_DATE_HEADER, Formatter.formatIsoDate(token.getDateIssued()))
                        .build();
                // The first response's body is closed before sending again so its connection is
                // released; only the second response is returned.
                if (response.body() != null) {
                    response.body().close();
                }
                response = chain.proceed(request);
            }
        }
        return response;
    }

    /**
     * Synchronized so that threads getting a 401 at the same time sign in one after another on
     * this interceptor, not at once.
     */
    private synchronized AuthenticationToken getAuthenticationToken() {
        AuthenticationToken token;
        // Any login type other than Facebook, null included, falls through to username/password
        // sign-in.
        if (mServiceContext.getLoginType() == LoginType.Facebook) {
            token = getFacebookUserAuthenticationToken();
        } else {
            token = getMonsterUserAuthenticationToken();
        }
        return token;
    }

    private AuthenticationToken getFacebookUserAuthenticationToken() {
        FacebookUser facebookUser = mServiceContext.getFacebookUser();
        // Blocks the calling thread until the sign-in observable emits; an empty result gives
        // null, which leaves the original response in place.
        FacebookSignInResponse signInResponse = mLoginService.login(facebookUser)
                .toBlocking()
                .firstOrDefault(null);
        return signInResponse != null ? signInResponse.getAuthenticationToken() : null;
    }

    private AuthenticationToken getMonsterUserAuthenticationToken() {
        Credentials credentials = new Credentials(mServiceContext.getUserName(),
                mServiceContext.getPassword());
        MonsterSignInResponse signInResponse = mLoginService.login(credentials)
                .toBlocking()
                .firstOrDefault(null);
        return signInResponse != null ? signInResponse.getToken() : null;
    }

    private boolean isAuthenticationEndpoint(Request request) {
        return request != null
                && request.urlString() != null
                && request.urlString().contains("/authentication");
    }

    private boolean isUnauthorized(Response response) {
        boolean unauthorized = false;
        if (response != null) {
            if (response.code() == 401) {
                unauthorized = true;
            } else {
                try {
                    // A 400 counts only when its body contains UNAUTHORIZED_BODY; an IOException
                    // while reading that body makes the response count as not unauthorized.
                    if (response.code() == 400 && response.body() != null && peekBodyString(response).contains(UNAUTHORIZED_BODY)) {
                        unauthorized = true;
                    }
                } catch (IOException e) {
                    unauthorized = false;
                }
            }
        }
        return unauthorized;
    }

    private static String peekBodyString(Response response) throws IOException {
        BufferedSource source = response.body().source();
        // Loads the whole body into the source's buffer and reads a clone of that buffer, so the
        // body is still unread for whoever receives the response from intercept.
        source.request(Long.MAX_VALUE);
        return source.buffer().clone().readUtf8();
    }
}
