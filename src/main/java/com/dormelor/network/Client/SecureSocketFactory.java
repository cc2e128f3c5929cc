/*
 * Chooses the SSL socket factory for HTTPS connections: the platform default when trustAll is
 * false, otherwise one from a TLS SSLContext initialized with a CustomX509TrustManager. If that
 * context cannot be obtained or initialized, the error is logged and the default factory is
 * returned instead, so callers always receive a factory.
 */
package com.dormelor.network.Client;

import android.util.Log;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Creates Secure socket
 */
public class SecureSocketFactory {
	
	private static final String LOG_TAG = SecureSocketFactory.class.getCanonicalName();

    /**
     * @param trustAll
     *            all ssl certificates
     * @return HttpsURLConnection socket factory
     */
    public static SSLSocketFactory getSocket(Boolean trustAll) {
        SSLSocketFactory socketFactory;

        // trustAll is a boxed Boolean unboxed here, so a null argument throws
        // NullPointerException.
        if (!trustAll) { // default certificate validation
            socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        } else {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, new TrustManager[] { new CustomX509TrustManager() }, new SecureRandom());
                socketFactory = ctx.getSocketFactory();
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                Log.e(LOG_TAG, "Exception: " + Log.getStackTraceString(e));
                socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            }
        }

        return socketFactory;
    }
}
