package com.dormelor.android.core.Web;

import com.dormelor.framework.Log.Logger;
import com.dormelor.network.Exception.ConnectionTimeoutException;
import com.dormelor.network.Exception.NoConnectionException;
import com.dormelor.network.Exception.UnauthorizedException;

import java.net.SocketTimeoutException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A custom implementation of {@link retrofit.ErrorHandler} for handling api errors by
 * translating them to standard {@link com.dormelor.network.Exception} types.
 *
 */
public class CustomErrorHandler implements ErrorHandler {
    private final String LOG_TAG = CustomErrorHandler.class.getSimpleName();

    /**
     * This implementation of {@code #handleError} will handle the translation of the
     * {@link retrofit.RetrofitError} error types to the common
     * {@link com.dormelor.network.Exception} types.
     *
     * @param e The original error from Retrofit.
     * @return The exception to be handled for the caller.
     */
    @Override
    public Throwable handleError(RetrofitError e) {
        // Errors that match no rule below are returned unchanged as the original RetrofitError.
        Exception ex = e;

        Logger.d(LOG_TAG, e.getUrl());
        Logger.d(LOG_TAG, e.getMessage());

        if (e.getKind() == RetrofitError.Kind.NETWORK) {
            // Network errors are split by cause: a socket timeout becomes
            // ConnectionTimeoutException, and every other network failure becomes
            // NoConnectionException.
            if (e.getCause() instanceof SocketTimeoutException) {
                ex = new ConnectionTimeoutException();
            } else {
                ex = new NoConnectionException();
            }
        } else if (unauthorizedRequest(e.getResponse())) {
            ex = new UnauthorizedException();
        }
        return ex;
    }

    private boolean unauthorizedRequest(Response response) {
        // Unauthorized means status 401, or a reason phrase with the message
        // AuthorizationInterceptor looks for in 400 bodies. No response means not unauthorized.
        return response != null && (response.getStatus() == 401 || (response.getReason() != null
                && response.getReason().length() > 0
                && response.getReason().contains("User not authenticated after processing headers/query parameters")));
    }
}
