package com.dormelor.android.core.Web;

import com.dormelor.android.core.ServiceContext;

import java.util.Map;

import retrofit.RequestInterceptor;

/**
 * Adds the session headers (WebHeadersBuilder) to every request, built anew for each request so
 * that a token set after the adapter was created is sent too.
 */
public class SessionRequestInterceptor implements RequestInterceptor {
    private final ServiceContext mServiceContext;

    public SessionRequestInterceptor(ServiceContext serviceContext) {
        mServiceContext = serviceContext;
    }

    @Override
    public void intercept(RequestFacade request) {
        for (Map.Entry<String, String> header : WebHeadersBuilder.newInstance(mServiceContext).build().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }
}
