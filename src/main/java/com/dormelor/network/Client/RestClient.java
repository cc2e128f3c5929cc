/*
 * Builds one HTTP request from a URL, a method, headers and an optional UTF-8 body, and sends it
 * on an HttpURLConnection from ConnectionFactory. Statuses below 400 yield a RawResponse whose
 * result is the body. Statuses of 400 and above carry the error body, or else the status text, as
 * the message and no result. executeAsync needs the handler given to the four-argument
 * constructor.
 */
package com.dormelor.network.Client;

import android.content.Context;
import android.os.Handler;

import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Utils.InputStreamConvertor;
import com.dormelor.network.Entities.ParcelableNameValuePair;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;
import com.dormelor.network.Exception.NoConnectionException;
import com.dormelor.network.Services.NetworkStateManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Sends one request through ConnectionFactory, either on the calling thread (execute) or on a
 * worker thread whose reply body goes to the handler as the message object (executeAsync).
 */
public class RestClient {
    private static final String LOG_TAG = RestClient.class.getSimpleName();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Headers are applied in the order added; setRequestProperty replaces any earlier value, so
     * for a repeated name the last value wins.
     */
    protected ArrayList<ParcelableNameValuePair> headers = new ArrayList<ParcelableNameValuePair>();

    private final String mUrl;
    private final RequestMethod mRequestMethod;
    private Handler mHandler;
    /**
     * Null after the two-argument constructor, in which case execute skips the connectivity check.
     */
    private Context mContext;
    private String mEntity;

    public RestClient(Handler handler, Context context, String url, RequestMethod requestMethod) {
        this(url, requestMethod);
        mHandler = handler;
        mContext = context;
    }

    public RestClient(String url, RequestMethod requestMethod) {
        mUrl = url;
        mRequestMethod = requestMethod;
    }

    public void addHeader(String name, String value) {
        headers.add(new ParcelableNameValuePair(name, value));
    }

    /**
     * The request body, sent as UTF-8.
     */
    public void setEntity(String entity) {
        mEntity = entity;
    }

    public RawResponse execute() throws IOException {
        if (mContext != null && !NetworkStateManager.getInstance(mContext).isOnline()) {
            throw new NoConnectionException();
        }

        HttpURLConnection connection = ConnectionFactory.getInstance().create(mUrl);
        try {
            // The method is the enum constant's name, so constants must be spelled as HTTP verbs.
            connection.setRequestMethod(mRequestMethod.name());
            for (ParcelableNameValuePair header : headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }

            if (mEntity != null) {
                byte[] body = mEntity.getBytes(UTF_8);
                connection.setDoOutput(true);
                // The fixed length is the byte count, not the character count: héllo is 5
                // characters but 6 bytes in UTF-8.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            int responseCode = connection.getResponseCode();
            // Any code below 400, 304 for instance, takes the success path and reads the input
            // stream, while 404 or 500 read the error stream.
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                return new RawResponse(responseCode, connection.getResponseMessage(),
                        read(connection, connection.getInputStream()), connection.getHeaderFields());
            }

            // For 4xx and 5xx the body is on the error stream, which is null when the server sent
            // none.
            String error = read(connection, connection.getErrorStream());
            // An empty or missing error body falls back to the status text, such as Not Found for
            // 404.
            return new RawResponse(responseCode, error != null && error.length() > 0 ? error : connection.getResponseMessage(),
                    null, connection.getHeaderFields());
        } finally {
            // Disconnect runs on every path, including exceptions, after the body has been read in
            // full.
            connection.disconnect();
        }
    }

    /**
     * The handler gets the reply body, or null when the request failed or the body was empty.
     */
    public void executeAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = execute().getResult();
                } catch (IOException ex) {
                    Logger.e(LOG_TAG, ex);
                }
                // The message has what 0 and obj the body string, and it is delivered on the
                // handler's own thread.
                mHandler.sendMessage(mHandler.obtainMessage(0, result));
            }
        }).start();
    }

    private static String read(HttpURLConnection connection, InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        // The stream is inflated only when the reply's Content-Encoding is gzip, compared without
        // regard to case.
        if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
            stream = new GZIPInputStream(stream);
        }
        byte[] bytes = InputStreamConvertor.toBytes(stream);
        // The bytes are decoded as UTF-8, whatever charset the reply declares.
        return bytes == null ? null : new String(bytes, UTF_8);
    }
}
