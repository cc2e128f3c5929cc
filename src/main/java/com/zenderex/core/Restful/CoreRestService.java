/*
 * Sends REST requests through the network layer's RestService with headers built by
 * RestServiceFactory. executeWithRetry checks the response text for an unauthenticated message,
 * refreshes the auth token, rebuilds the headers and sends the same request one more time.
 */
package com.zenderex.core.Restful;

import android.content.Context;
import android.os.Handler;

import com.zenderex.core.Framework.AuthenticationHelper;
import com.zenderex.network.Restful.RequestMethod;
import com.zenderex.network.Restful.RestService;

public class CoreRestService extends RestService {

    /**
     * Always adds the gateway auth headers, because it passes true to getDefaultHeaders.
     */
    public CoreRestService(Handler mHandler, Context mContext, final String url, final RequestMethod RequestType) {
        super(mHandler, mContext, url, RequestType);

        headers = RestServiceFactory.getDefaultHeaders(true);
    }

    public CoreRestService(final String url, final RequestMethod RequestType) {
        this(url, RequestType, true, true);
    }

    /**
     * When generateDefaultHeaders is false, headers keep whatever value the superclass constructor
     * set.
     */
    public CoreRestService(final String url, final RequestMethod RequestType, boolean generateDefaultHeaders, boolean includeGatewayHeaders) {
        super(url, RequestType);
        if (generateDefaultHeaders) {
            headers = RestServiceFactory.getDefaultHeaders(includeGatewayHeaders);
        }
    }

    public String executeWithRetry() throws Exception {
        String response = executeClient().getResponse();

        // Matches the server's exact message text, so any change to that wording turns off the
        // retry.
        if (response != null && response.contains("User not authenticated after processing headers/query parameters.")) {
            // If the refresh fails, the first unauthenticated response is returned unchanged, and
            // there is never more than one retry.
            if (AuthenticationHelper.refreshAuthToken()) {
                //re-generate headers since we refreshed the auth token
                headers = RestServiceFactory.getDefaultHeaders(true);

                //Retry the original request with the new auth token
                response = executeClient().getResponse();
            }
        }

        return response;
    }
}
