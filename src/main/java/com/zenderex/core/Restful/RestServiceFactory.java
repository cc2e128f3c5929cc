package com.zenderex.core.Restful;

import com.dormelor.network.Entities.ParcelableNameValuePair;
import com.zenderex.core.Webservices.WebServiceConfig;

import java.util.ArrayList;

public class RestServiceFactory {
    public static final String HTTP_URL_FORMAT = "http://%s/%s";
    private static final String URL_FORMAT = "https://%s/%s";

    /**
     * Makes a new list on each call, so callers may change it. x-device-token is added only when
     * the token is non-empty. The three gateway headers go in only when includeGatewayHeaders is
     * true.
     */
    public static ArrayList<ParcelableNameValuePair> getDefaultHeaders(boolean includeGatewayHeaders) {
        ArrayList<ParcelableNameValuePair> headers = new ArrayList<>();
        headers.add(new ParcelableNameValuePair("Content-Type", "application/json"));
        headers.add(new ParcelableNameValuePair("x-domain", WebServiceConfig.getChannelURI()));
        headers.add(new ParcelableNameValuePair("x-brand", WebServiceConfig.getApplication().getBrand().toString()));
        headers.add(new ParcelableNameValuePair("x-device", "31"));
        headers.add(new ParcelableNameValuePair("x-ver", WebServiceConfig.getApplication().getVersionName()));
        headers.add(new ParcelableNameValuePair("x-os-ver", WebServiceConfig.getApplication().getOsVersion()));
        headers.add(new ParcelableNameValuePair("x-device-model", WebServiceConfig.getApplication().getDeviceModel()));
        headers.add(new ParcelableNameValuePair("x-uid", WebServiceConfig.getUUID()));
        if(WebServiceConfig.getDeviceToken() != null && WebServiceConfig.getDeviceToken().length() > 0) {
            headers.add(new ParcelableNameValuePair("x-device-token", WebServiceConfig.getDeviceToken()));
        }
        if(includeGatewayHeaders) {
            headers.add(new ParcelableNameValuePair("x-auth-claim-token", WebServiceConfig.getClaimToken()));
            headers.add(new ParcelableNameValuePair("x-auth-issuer", WebServiceConfig.getTokenIssuer()));
            headers.add(new ParcelableNameValuePair("x-userid", Integer.toString(WebServiceConfig.getUserId())));
        }

        return headers;
    }

    /**
     * Puts the endpoint in without formatting, so any placeholders it holds stay unfilled.
     */
    public static String createPath(String endpoint) {
        return String.format(URL_FORMAT, getWebserviceDomain(), endpoint);
    }

    public static String createPath(String endpoint, Object... params) {

        String servicePath = String.format(endpoint, params);
        return String.format(URL_FORMAT, getWebserviceDomain(), servicePath);
    }

    /**
     * Uses plain http and the domain the caller passes in, not the configured target.
     */
    public static String createHttpPath(String endpoint, String domain, Object... params) {
        String servicePath = String.format(endpoint, params);
        return String.format(HTTP_URL_FORMAT, domain, servicePath);
    }

    private static String getWebserviceDomain() {
        return WebServiceConfig.getTargetURI();
    }

    public static String getCountriesEndpoint(String locale) {
        return createPath(ServiceRoute.LOOKUPS_COUNTRIES, locale.replace('_', '-'));
    }

    public static String getFullCountriesEndpoint(String locale) {
        // Same as the countries route, with &options=full added after the locale.
        return createPath(ServiceRoute.LOOKUPS_COUNTRIES_FULL, locale.replace('_', '-'));
    }

    public static String getStatesEndpoint(String countryAbbrev, String locale) {
        return createPath(ServiceRoute.LOOKUPS_STATES, countryAbbrev, locale.replace('_', '-'));
    }
}
