/*
 * Fetches the signed-in Facebook user's profile through the Graph API and maps it to a
 * FacebookUser. getUser checks the session first, then sends a GET for the "me" node that asks
 * only for the listed fields. It maps the raw JSON with Jackson and copies the session's access
 * token and an expiry time, worked out by getValidEpochTime, onto the result. A closed or missing
 * session, an empty or failed response, or a mapping error each ends in null rather than an
 * exception.
 */
package com.zenderex.android.Facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.core.Services.BaseService;
import com.dormelor.framework.Log.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FacebookService extends BaseService {
    private static final String LOG_TAG = FacebookService.class.getSimpleName();
    /**
     * Sent as the comma-separated fields parameter, so the response carries only these keys for
     * Jackson to map onto FacebookUser.
     */
    private static final String USER_FIELDS = "id, first_name, last_name, email";
    private static final String GRAPH_VERSION = "v2.2";

    public FacebookService() {
        mLogCategory = "LOGIN";
    }

    public FacebookUser getUser(Session currentSession) {
        FacebookUser user = null;

        if (currentSession == null || currentSession.isClosed())
            return user;

        Bundle params = new Bundle();
        params.putString("fields", USER_FIELDS);

        Request request = new Request(currentSession, "me", params, HttpMethod.GET);

        request.setVersion(GRAPH_VERSION);
        // executeAndWait blocks the calling thread until the Graph call returns, so getUser has to
        // run off the UI thread.
        Response response = request.executeAndWait();

        if (response == null)
            return user;
        if (response.getError() != null) {
            Logger.w(LOG_TAG, response.getError().toString());
            return user;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            user = mapper.readValue(response.getRawResponse(), FacebookUser.class);
            user.accessToken = currentSession.getAccessToken();
            // Stored as milliseconds since the epoch, from Date.getTime, not as a count of
            // seconds.
            user.expiresIn = getValidEpochTime(currentSession.getExpirationDate());
        } catch (IOException ioe) {
            logException(ioe);
        }

        return user;
    }

    private long getValidEpochTime(Date expirationDate) {

        long expiresTime;

        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        sdf.setLenient(false);
        try {
            // Formats the date with Date.toString's pattern and parses it back strictly, which
            // drops the milliseconds; if the zone name will not parse, the catch sets the expiry
            // to one year after now.
            Date date = sdf.parse(expirationDate.toString());
            expiresTime = date.getTime();
        } catch (ParseException e) {
            // Default value is 1 year
            Date dt = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(dt);
            c.add(Calendar.YEAR, 1);
            dt = c.getTime();
            expiresTime = dt.getTime();
        }

        return expiresTime;
    }
}
