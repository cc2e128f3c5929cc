/*
 * Opens HttpURLConnections through a single OkHttp-backed OkUrlFactory that is created lazily and
 * rebuilt whenever debug mode is set. The eager singleton's constructor sets JVM-wide HTTP
 * properties and reads the user agent once; create() then opens the URL through the current
 * factory, applies timeouts and headers, and for any non-http scheme installs a hostname verifier
 * and SSL socket factory chosen by the debug flag. setDebugMode should run before connections are
 * created, since a connection already opened keeps the client it came from.
 */
package com.dormelor.network.Client;

import com.dormelor.framework.Web.HttpClientFactory;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Creates HTTP connections
 */
public final class ConnectionFactory {
    private static final String LOG_TAG = ConnectionFactory.class.getCanonicalName();

    private static final int MAX_CONNECTIONS = 5;
    /**
     * 60 * 1000 ms = 60 000 ms, applied to both connect and read timeouts of each connection.
     */
    private static final int OPERATION_TIMEOUT = 60 * 1000; // 1 minute

    private static final int MAX_STALE = 60 * 60 * 24 * 28; // 4 weeks
    private static String mUserAgent = null;

    private static OkUrlFactory mOkUrlFactory;
    private static Boolean mDebugMode = false;
    private static final Object mOkUrlFactorySyncObj = new Object();

    /**
     * Must stay below the mUserAgent declaration: static initializers run in order, so moving it
     * above would let the later "= null" erase the user agent the constructor just read.
     */
    private static final ConnectionFactory mInstance = new ConnectionFactory();

    /**
     * Returns the shared instance of the Connection factory
     *
     * @return connection factory
     */
    public static ConnectionFactory getInstance() {
        return mInstance;
    }

    private ConnectionFactory() {
        System.setProperty("http.maxConnections", String.valueOf(MAX_CONNECTIONS));
        System.setProperty("sun.net.http.errorstream.enableBuffering", "true");
        // Read once; if the http.agent property is unset this stays null and is passed as the
        // User-Agent value.
        mUserAgent = System.getProperty("http.agent");
    }

    /**
     * Creates new instance of HttpUrlConnection
     *
     * @throws IOException An errors occurred during creating connection
     */
    public HttpURLConnection create(String requestUrl) throws IOException {
        URL url = new URL(requestUrl);
        OkUrlFactory okUrlFactory = getOkUrlFactory();

        HttpURLConnection connection = okUrlFactory.open(url);
        connection.setUseCaches(true);
        connection.setConnectTimeout(OPERATION_TIMEOUT);
        connection.setReadTimeout(OPERATION_TIMEOUT);

        connection.setRequestProperty("Content-length", "0");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("User-Agent", mUserAgent);

        // Every scheme other than http, such as https, is treated as TLS, so the connection is
        // cast to HttpsURLConnection.
        if (!url.getProtocol().equalsIgnoreCase("http")) { //ssl
            HttpsURLConnection ssl = (HttpsURLConnection) connection;
            if (mDebugMode) {
                // In debug mode the hostname check accepts every host, matching the trust-all
                // socket factory chosen below.
                ssl.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            }

            ssl.setSSLSocketFactory(SecureSocketFactory.getSocket(mDebugMode));

            return ssl;
        } else { // plain
            return connection;
        }
    }

    public static void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
        // Rebuilds the factory at once so later create() calls get a client configured for the new
        // mode.
        updateOkUrlFactory(mDebugMode);
    }

    private static OkUrlFactory getOkUrlFactory() {
        synchronized (mOkUrlFactorySyncObj) {
            if (mOkUrlFactory == null) {
                updateOkUrlFactory(mDebugMode);
            }
            return mOkUrlFactory;
        }
    }

    /**
     * Builds the client outside the lock and only swaps the reference inside it; getOkUrlFactory
     * calls this while already holding the same lock, which works because Java monitors are
     * reentrant.
     */
    private static void updateOkUrlFactory(boolean debugMode) {
        OkHttpClient okHttpClient = HttpClientFactory.createOkClient(debugMode);
        synchronized (mOkUrlFactorySyncObj) {
            mOkUrlFactory = new OkUrlFactory(okHttpClient);
        }
    }
}
