package com.dormelor.android.core.Factories;

import com.dormelor.android.core.Models.EndpointTypes;

import java.net.URI;

/**
 * Factory responsible for creating base and authentication URI based off of provided EndpointTypes.
 */
public class UriFactory {

    /**
     * Generates base URI based off of provided EndpointType.
     *
     * @param endpointTypes  enum specifying specific endpoint type.
     * @param endpointSource base URI.
     * @return URI created based off of base URI and endpoint type.
     */
    public static URI createBaseUri(EndpointTypes endpointTypes, URI endpointSource) {
        URI endpointUri;
        if (endpointTypes == EndpointTypes.MobileServices) {
            endpointUri = URI.create(String.format("%s/MobileServices", endpointSource.toString()));
        } else if (endpointTypes == EndpointTypes.MessageCenter) {
            endpointUri = URI.create(String.format("%s/public", endpointSource.toString()));
        } else {
            // Every other type, including null, falls through to the seeker path.
            endpointUri = URI.create(String.format("%s/seeker/mobile", endpointSource.toString()));
        }
        return endpointUri;
    }

    /**
     * Generates authentication URI based off of provided EndpointType.
     *
     * @param endpointTypes  enum specifying specific endpoint type.
     * @param endpointSource authentication URI.
     * @return URI created based off of authentication URI and endpoint type.
     */
    public static URI createAuthenticationUri(EndpointTypes endpointTypes, URI endpointSource) {
        URI endpointUri;
        if (endpointTypes == EndpointTypes.MobileServices) {
            endpointUri = URI.create(String.format("%s/MobileServices", endpointSource.toString()));
        } else {
            // Only MobileServices gets a suffix; any other type returns the same URI object that
            // was passed in.
            endpointUri = endpointSource;
        }
        return endpointUri;
    }
}
