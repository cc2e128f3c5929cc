package com.dormelor.framework.Web;

import com.dormelor.network.Client.SecureSocketFactory;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Creates OkHttpClient
 */
public class HttpClientFactory {

    /**
     * @param debugMode whether the debug SSL socket factory is used
     * @return Configured instance of OkHttpClient
     */
    public static OkHttpClient createOkClient(boolean debugMode) {
        OkHttpClient okHttpClient = new OkHttpClient();

        if (debugMode) {
            okHttpClient.setSslSocketFactory(SecureSocketFactory.getSocket(true));
        }

        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);

        return okHttpClient;
    }
}
