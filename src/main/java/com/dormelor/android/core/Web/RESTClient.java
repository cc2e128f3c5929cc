package com.dormelor.android.core.Web;

import com.dormelor.android.core.ServiceContext;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Web.HttpClientFactory;
import com.dormelor.framework.Web.JsonParser;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

/**
 * Retrofit-based REST client helper for building and maintaining REST service requests.
 *
 */
public class RESTClient {
    private static ConcurrentHashMap<String, RestAdapter> sRestAdapters = new ConcurrentHashMap<>(3);
    /**
     * Shared by every non-authentication adapter, and carries the AuthorizationInterceptor when
     * built here.
     */
    private static Client sClient;
    /**
     * Has no AuthorizationInterceptor, so an unauthorized login response is never retried.
     */
    private static Client sAuthenticationClient;
    private static AuthorizationInterceptor sAuthorizationInterceptor;
    private static Cache sCache;

    /**
     * Overrides the default HTTPClient implementation wrapper to be used by the Retrofit REST clients.
     *
     * @param client The new HTTPClient implementation this REST client should use.
     */
    public static void setClient(Client client) {
        // Clearing forces new adapters onto the new client. Authentication adapters keep using
        // sAuthenticationClient.
        sClient = client;
        // reset the previous adapters cache
        sRestAdapters.clear();
    }

    /**
     * Returns a {@link retrofit.RestAdapter} object ready to be used to service a {@link retrofit.http} annotated
     * service interface for making REST requests. This method uses the
     * {@link ServiceContext#getBaseUri()} URL by default.
     *
     * This method attempts to load from cache (currently just an in-memory Map) and
     * when not found, builds and caches a new adapter.
     * @param serviceContext The service context supplying the base endpoint.
     * @return A {@link retrofit.RestAdapter} object to be used for making REST calls.
     */
    public static RestAdapter getDefaultAdapter(ServiceContext serviceContext) {
        return getAdapter(serviceContext, serviceContext.getBaseUri());
    }

    /**
     * Returns a {@link retrofit.RestAdapter} ready to be used for servicing REST request
     * calls against.
     *
     * This method attempts to load from cache (currently just an in-memory Map) and
     * when not found, attempts to build and cache an adapter using the given
     * {@link ServiceEndpoint} object which should specify a valid HTTP(s) URL
     * to the REST service endpoint.
     *
     * @param serviceContext The service context used to configure a new adapter.
     * @param endpoint A simple description of the web endpoint to service a given called service.
     * @return A {@link retrofit.RestAdapter} object to be used for making REST calls.
     */
    public static RestAdapter getAdapter(ServiceContext serviceContext,
                                         ServiceEndpoint endpoint) {

        // check if endpoint is not present
        if (endpoint == null) {
            throw new IllegalArgumentException("ServiceEndpoint is null");
        }
        if (endpoint.getUrl() == null) {
            throw new IllegalArgumentException("ServiceEndpoint URL is null");
        }
        // check if cached adapter by url exists
        String objectKey = endpoint.getUrl().toLowerCase();
        if (!isValidUrl(objectKey)) {
            throw new IllegalArgumentException("Invalid URL '" + objectKey + "'");
        }
        RestAdapter serviceAdapter;
        // Two threads that miss at once may each build an adapter. putIfAbsent keeps the first one
        // stored, and the other caller still uses its own uncached adapter.
        if (sRestAdapters.containsKey(objectKey)) {
            serviceAdapter = sRestAdapters.get(objectKey);
        } else {
            // TODO: This is in-memory only - let's cache this to an offline store
            Logger.d("RESTClient", "Creating RestAdapter for " + objectKey);
            // ServiceEndpoint defines no equals, so only the instance returned by
            // getAuthenticationUri selects the authentication client.
            boolean isAuthenticationRequest = endpoint.equals(serviceContext.getAuthenticationUri());
            serviceAdapter = createAdapter(serviceContext, endpoint, isAuthenticationRequest);
            sRestAdapters.putIfAbsent(objectKey, serviceAdapter);
        }
        return serviceAdapter;
    }

    private static boolean isValidUrl(String url) {
        // HttpUrl.parse returns null for malformed URLs and for schemes other than http and https.
        return HttpUrl.parse(url) != null;
    }

    /**
     * Creates and returns a service implementation for the given interface, using the
     * base endpoint URL from the {@link ServiceContext} object.
     *
     * @param serviceInterface The service interface which will perform the request call.
     * @return A newly created service implementation ready for use.
     */
    public static <T> T createService(Class<T> serviceInterface,
                                      ServiceContext serviceContext) {
        return createService(serviceInterface, serviceContext, serviceContext.getBaseUri());
    }

    /**
     * Creates and returns a service implementation for the given interface and endpoint.
     *
     * @param serviceInterface The service interface which will perform the request call.
     * @param endpoint A simple description of the web endpoint to service a given called service.
     * @return A newly created service implementation ready for use.
     */
    public static <T> T createService(Class<T> serviceInterface,
                                      ServiceContext serviceContext,
                                      ServiceEndpoint endpoint) {
        RestAdapter restAdapter = getAdapter(serviceContext, endpoint);
        return restAdapter.create(serviceInterface);
    }

    /**
     * Creates and returns a Retrofit Converter
     * currently JSon, but could provide a switching method based on some service parity/type
     *
     * @return A Jackson-based {@link Converter}.
     */
    public static Converter createConverter() {
        return new JacksonConverter(JsonParser.getInstance());
    }

    /**
     * Clear currently cached {@link RestAdapter}s.
     */
    public static void clearCachedAdapters() {
        sRestAdapters.clear();
    }

    private static synchronized RestAdapter createAdapter(ServiceContext serviceContext,
                                             ServiceEndpoint endpoint,
                                             boolean authenticationAdapter) {
        SessionRequestInterceptor sessionInterceptor =
                new SessionRequestInterceptor(serviceContext);
        Client client;
        if (!authenticationAdapter) {
            // Clients are built once, lazily. Later service contexts' debug flags and cache
            // directories do not change them.
            if (sClient == null) {
                sClient = createDefaultClient(serviceContext.getApplication().debug(),
                        serviceContext.getCacheDir(), serviceContext, true);
            }
            client = sClient;
        } else {
            if (sAuthenticationClient == null) {
                sAuthenticationClient =
                        createDefaultClient(serviceContext.getApplication().debug(),
                                serviceContext.getCacheDir(), serviceContext);
            }
            client = sAuthenticationClient;
        }
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setErrorHandler(new CustomErrorHandler())
                .setRequestInterceptor(sessionInterceptor)
                .setClient(client)
                .setConverter(createConverter());
        // Request logging is switched on only in debug builds.
        if (serviceContext.getApplication().debug()) {
            builder.setLogLevel(RestAdapter.LogLevel.BASIC);
        }
        return builder.build();
    }

    private static OkClient createDefaultClient(final boolean debug, final File cacheDir, final ServiceContext serviceContext) {
        return createDefaultClient(debug, cacheDir, serviceContext, false);
    }

    private static OkClient createDefaultClient(final boolean debug, final File cacheDir, final ServiceContext serviceContext, boolean addAuthorizationInterceptor) {
        // create wrapper
        com.squareup.okhttp.OkHttpClient client = HttpClientFactory.createOkClient(debug);

        // add custom cache dir
        if (cacheDir != null) {
            // 10 * 1024 * 1024 = 10,485,760 bytes. With no cache directory there is no response
            // cache, so the max-stale header has nothing local to serve.
            long HTTP_CACHE_SIZE = 10 * 1024 * 1024;
            if (sCache == null || !sCache.getDirectory().equals(cacheDir)) {
                sCache = new Cache(cacheDir, HTTP_CACHE_SIZE);
            }
            client.setCache(sCache);
        }

        if (addAuthorizationInterceptor) {
            // The interceptor is a single static instance, bound to the first ServiceContext
            // passed in.
            client.interceptors().add(getAuthorizationInterceptor(serviceContext));
        }

        // return new OK client
        return new OkClient(client);
    }

    private static AuthorizationInterceptor getAuthorizationInterceptor(ServiceContext serviceContext) {
        if (sAuthorizationInterceptor == null) {
            sAuthorizationInterceptor = new AuthorizationInterceptor(serviceContext);
        }
        return sAuthorizationInterceptor;
    }
}
