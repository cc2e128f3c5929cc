/*
 * Builds full service URLs from path templates by formatting the template with its arguments and
 * prefixing the base URL that ServiceContext holds for that endpoint. When the context uses the
 * MobileServices endpoint type, an "authentication" segment is swapped for a fixed login path. The
 * lookup helpers convert locales such as "en_US" to "en-US" before formatting.
 */
package com.dormelor.core.Factories;

import com.dormelor.android.core.Models.EndpointTypes;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.ServiceEndpoint;

public class RestServiceFactory
{
    private static final String URL_FORMAT           = "%s/%s";
    private static final String HTTP_URL_FORMAT      = "http://%s/%s";
    private static final String GATEWAY_AUTHENTICATION_PATH = "authentication";

    public static String createPath(String endpoint)
    {
        // Passing null makes param a null array, so the template is used as is with no formatting.
        return createPath(endpoint, null);
    }

    public static String createPath(String endpoint, Object... param)
    {
        String servicePath = endpoint;

        if(param != null)
        {
            servicePath = String.format(endpoint, param);
        }

        // The lookup key is the raw template, not the formatted path, so every call for one
        // template resolves to the same endpoint.
        ServiceEndpoint serviceEndpoint = ServiceContext.getInstance().getUri(endpoint);

        if(ServiceContext.getInstance().getEndpointType() == EndpointTypes.MobileServices && servicePath.contains(GATEWAY_AUTHENTICATION_PATH))
        {
            // Any occurrence of the word is replaced, not just a leading segment.
            servicePath = servicePath.replace(GATEWAY_AUTHENTICATION_PATH, "login/monster/internal");
        }

        return String.format(URL_FORMAT, serviceEndpoint.getUrl(), servicePath);
    }

    /**
     * Skips ServiceContext and always builds an http URL on the given domain.
     */
    public static String createHttpPath(String endpoint, String domain, Object... param)
    {
        String servicePath = String.format(endpoint, param);

        return String.format(HTTP_URL_FORMAT, domain, servicePath);
    }

    public static String getCountriesEndpoint(String locale)
    {
        return createPath("lookups/countries?locale=%s", locale.replace('_', '-'));
    }

    public static String getFullCountriesEndpoint(String locale)
    {
        return createPath("lookups/countries?locale=%s&options=full", locale.replace('_', '-'));
    }

    public static String getStatesEndpoint(String countryAbbrev, String locale)
    {
        return createPath("lookups/%s/states?locale=%s", countryAbbrev, locale.replace('_', '-'));
    }

}
