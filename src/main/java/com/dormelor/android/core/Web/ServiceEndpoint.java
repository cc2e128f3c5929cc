package com.dormelor.android.core.Web;

import java.net.URI;

import retrofit.Endpoint;

/**
 * A class to encapsulate a URL from a remote web service API endpoint.
 *
 */
public class ServiceEndpoint implements Endpoint {
    /**
     * Stays null when the URI-only constructor is used.
     */
    private String mServiceName;
    private URI mEndpointUrl;

    /**
     * Creates a new ServiceEndpoint object with the given endpoint url.
     *
     * @param endpointUri URL representing the endpoint.
     */
    public ServiceEndpoint(URI endpointUri) {
        setUrl(endpointUri);
    }

    /**
     * Creates a new ServiceEndpoint object with a given descriptive name
     * and url endpoint.
     *
     * @param serviceName Descriptive name of the endpoint service.
     * @param endpointUrl URL representing the endpoint.
     */
    public ServiceEndpoint(String serviceName, URI endpointUrl) {
        mServiceName = serviceName;
        setUrl(endpointUrl);
    }

    /**
     * Allows for the updating of the stored endpoint Uri.
     *
     * @param endpointUrl Updated endpoint Uri.
     */
    public void setUrl(URI endpointUrl) {
        // A null keeps the previous URL. On construction that leaves it null, and getUrl then
        // throws NullPointerException.
        if (endpointUrl != null) {
            mEndpointUrl = endpointUrl;
        }
    }

    /**
     * Returns the descriptive name of this service endpoint.
     *
     * @return Descriptive name of this service endpoint.
     */
    @Override
    public String getName() {
        return mServiceName;
    }

    /**
     * Returns the url for this service endpoint.
     *
     * @return the url for this service endpoint.
     */
    public URI getUri() {
        return mEndpointUrl;
    }

    /**
     * Retrofit reads the base URL from here. RESTClient lower-cases this value for its adapter
     * cache key.
     */
    @Override
    public String getUrl() {
        return mEndpointUrl.toString();
    }
}
