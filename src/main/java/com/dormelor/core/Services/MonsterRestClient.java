/*
 * Extends RestClient so that requests carry the headers WebHeadersBuilder builds from the
 * ServiceContext. It also adds executeWithRetry, which retries once after refreshing the auth
 * token when a response looks unauthenticated. The header list is rebuilt before that retry, so
 * the second request goes out with headers built after the refresh.
 */
package com.dormelor.core.Services;

import android.content.Context;
import android.os.Handler;

import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.WebHeadersBuilder;
import com.dormelor.framework.Log.Logger;
import com.dormelor.network.Client.RestClient;
import com.dormelor.network.Entities.ParcelableNameValuePair;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

import java.util.ArrayList;
import java.util.Map;

public class MonsterRestClient extends RestClient {

    public MonsterRestClient(Handler handler, Context context, String url,
                             RequestMethod requestType) {
        super(handler, context, url, requestType);
        initHeaders();
    }

    public MonsterRestClient(String url, RequestMethod requestType) {
        this(url, requestType, true);
    }

    /**
     * Passing false skips initHeaders and leaves the headers as the superclass set them up.
     */
    public MonsterRestClient(String url, RequestMethod requestType, boolean initializeDefaultHeaders) {
        super(url, requestType);
        if (initializeDefaultHeaders) {
            initHeaders();
        }
    }

    /**
     * Retries at most once. A 401 code or the server's unauthenticated message triggers
     * AuthService.refreshAuthToken, and if the refresh fails the first response is returned; the
     * retried response is returned whatever its status.
     */
    public RawResponse executeWithRetry() throws Exception {

        RawResponse result = execute();

        if (result != null && (result.getResponseCode() == 401 || (result.getMessage() != null && result.getMessage().contains("User not authenticated after processing headers/query parameters.")))) {

            Logger.w("MonsterRestClient", "Authentication Token may have expire. Attempting to re-login");
            AuthService authService = AuthService.getInstance();
            boolean validated = authService.refreshAuthToken();

            if (validated) {
                initHeaders();
                result = execute();
            } else
                return result;
        }

        return result;
    }

 private void initHeaders(){

	  // Replaces the list rather than appending to it, so rebuilding before a retry does not
	  // duplicate headers; a null or empty header map leaves the list empty.
	  headers = new ArrayList<ParcelableNameValuePair>();	  	 
      Map<String, String> headerList = WebHeadersBuilder.newInstance(ServiceContext.getInstance()).build();
      
      if (headerList != null) {
          if (!headerList.isEmpty()) {
             for (Map.Entry<String, String> entry : headerList.entrySet()) {
                   headers.add(new ParcelableNameValuePair(entry.getKey(), entry.getValue()));
             }
          } 
      }	       
}


}
