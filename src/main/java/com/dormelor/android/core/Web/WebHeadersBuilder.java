/*
 * Collects the HTTP headers sent with API requests into one map. newInstance starts from the JSON
 * content headers and the context's domain. It then adds the user agent and the application and
 * device details. Last it adds either the auth-token headers or, when the context has no token, a
 * Cache-Control header. Each with-method puts into the same map and returns the builder, so calls
 * can be chained, and a later put replaces an earlier value for the same name.
 */
package com.dormelor.android.core.Web;

import com.dormelor.android.core.ServiceContext;
import com.dormelor.framework.Application;
import com.dormelor.framework.Device;
import com.dormelor.framework.Security.AuthenticationToken;

import java.util.HashMap;
import java.util.Map;

public final class WebHeadersBuilder {
    /**
     * AuthorizationInterceptor sets these same two header names when it retries a request with a
     * new token.
     */
    public static final String TOKEN_HEADER = "x-auth-claim-token";
    public static final String TOKEN_DATE_HEADER = "x-auth-issue-instant";

    private Map<String, String> mHeaders = new HashMap<>();

    private WebHeadersBuilder(String domain) {
        // Runs the no-argument constructor first so the JSON headers are in place before x-domain
        // is added.
        this();
        mHeaders.put("x-domain", domain);
    }

    private WebHeadersBuilder() {
        mHeaders.put("Content-Type", "application/json; charset=utf-8");
        mHeaders.put("Accept", "application/json");
    }

    public static WebHeadersBuilder newInstance(ServiceContext serviceContext) {
        WebHeadersBuilder builder = new WebHeadersBuilder(serviceContext.getDomain());
        builder.withCustomUserAgent(serviceContext)
                .withApplicationInformation(serviceContext.getApplication())
                .withDeviceInformation(serviceContext.getDevice());
        if (serviceContext.getAuthToken() != null) {
            builder.withAuthenticationToken(serviceContext.getAuthToken());
        } else {
            builder.withCacheControl();
        }
        return builder;
    }

    public WebHeadersBuilder withCacheControl() {
        // 28 days in seconds: 60*60*24*28 = 2,419,200.
        int STALE_MARGIN = 60 * 60 * 24 * 28; // four weeks

        // accept cached responses up to STALE_MARGIN seconds stale
        mHeaders.put("Cache-Control", "max-stale=" + STALE_MARGIN);
        return this;
    }

    public WebHeadersBuilder withApplicationInformation(Application application) {
        if (application != null) {
            mHeaders.put("x-brand", String.valueOf(application.getApplicationBrand().getId()));
            mHeaders.put("x-ver", application.getFullVersion());
        }
        return this;
    }

    public WebHeadersBuilder withDeviceInformation(Device device) {
        if (device != null) {
            // x-uid and x-device-token are added only when present, while the model and OS version
            // are put as their getters return them.
            if (device.getId() != null) {
                mHeaders.put("x-uid", device.getId().toString());
            }
            mHeaders.put("x-device", String.valueOf(device.getType().getId()));
            mHeaders.put("x-device-model", device.getModel());
            mHeaders.put("x-os-ver", device.getVersion());
            if (device.getToken() != null && !device.getToken().isEmpty()) {
                mHeaders.put("x-device-token", device.getToken());
            }
        }
        return this;
    }

    /**
     * Unlike the other with-methods this has no null checks, so the context must supply an
     * application and a device; the brand is appended in its string form, not by its id as in
     * x-brand.
     */
    public WebHeadersBuilder withCustomUserAgent(ServiceContext serviceContext) {
        // brand/version/channelId/osVersion/model
        StringBuilder sb = new StringBuilder();
        sb.append(serviceContext.getApplication().getApplicationBrand()).append("/");
        sb.append(serviceContext.getApplication().getFullVersion()).append("/");
        sb.append(serviceContext.getChannelId()).append("/");
        sb.append(serviceContext.getDevice().getVersion()).append("/");
        sb.append(serviceContext.getDevice().getModel());
        mHeaders.put("User-Agent", sb.toString());
        return this;
    }

    public WebHeadersBuilder withAuthenticationToken(AuthenticationToken token) {
        if (token != null) {
            mHeaders.put("x-auth-issuer", "auth-issuer.example");
            mHeaders.put(TOKEN_HEADER, token.getClaimToken());
            mHeaders.put(TOKEN_DATE_HEADER, Formatter.formatIsoDate(token.getDateIssued()));
            // x-userid is sent only for a positive user id; zero or a negative id leaves it out.
            if (token.getUserId() > 0) {
                mHeaders.put("x-userid", String.valueOf(token.getUserId()));
            }
        }
        return this;
    }

    public Map<String, String> build() {
        // Returns the builder's own map, not a copy.
        return mHeaders;
    }
}
