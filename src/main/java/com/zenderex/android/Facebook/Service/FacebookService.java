/*
 * Fetches the signed-in user's profile from the Graph API "me" endpoint, asking only for the
 * fields in USER_FIELDS, and maps the JSON onto FacebookUser with Jackson. A null result means
 * there is no usable user: the response was empty, the parsed object has an error field, or an
 * exception was thrown and logged. On success the client's current access token and expiry are
 * copied onto the user.
 */
package com.zenderex.android.Facebook.Service;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dormelor.framework.Log.Logger;
import com.zenderex.core.Models.FacebookUser;

import java.io.IOException;

public class FacebookService {

	private final String USER_FIELDS = "id, first_name, last_name, email";
	private static final String TAG = "FacebookService";

	public FacebookUser getUser(final Facebook facebook) {
		FacebookUser user = null;
		try {
			Bundle params = new Bundle();
			params.putString("fields", USER_FIELDS);
			String response = facebook.request("me", params);

			if (response == null || response.isEmpty()) {
				return user;
			}

			ObjectMapper mapper = new ObjectMapper();
			user = mapper.readValue(response, FacebookUser.class);
			
			if (user == null || user.error != null) {
				return null;
			}
			
			user.accessToken = facebook.getAccessToken();
			user.expiresIn = facebook.getAccessExpires();
		} catch (IOException ex) {
			Logger.e(TAG, "Exception: " + Log.getStackTraceString(ex));
			user = null;
		} catch (Exception ex) {
			Logger.e(TAG, "Exception: " + Log.getStackTraceString(ex));
			user = null;
		}
		return user;
	}
}
