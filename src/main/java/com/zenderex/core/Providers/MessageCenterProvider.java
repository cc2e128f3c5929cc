/*
 * Talks to a message-center service at a base URL the caller supplies, passing an access token in
 * the query string instead of using a RestServiceFactory path. getUnreadCount reads a badge count,
 * and performAction sends an action for a set of source ids. Both methods log every exception and
 * swallow it, then fall back to 0 or false. Callers therefore can't tell a failure from an empty
 * or refused answer.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Utility.Enum.MessageActions;
import com.zenderex.network.Restful.RequestMethod;

public class MessageCenterProvider {
	private final String LOG_TAG = "MessageCenterProvider";	
	
	public int getUnreadCount (String baseUrl, String accessToken) {
		
		String mcUnReadBadgeCountEndPoint;
		String mcUnReadBadgeCountResponse;
		int count = 0;
		try {
			// The token is trimmed before use; a null token throws here, and the method returns 0
			// through the catch.
			mcUnReadBadgeCountEndPoint = String.format(
					"public/unread?token=%s", accessToken.trim());
			
			// Joins the base URL and the relative path with one slash, so base B and token abc
			// give B/public/unread?token=abc.
			mcUnReadBadgeCountEndPoint = String.format("%1$s/%2$s",baseUrl, mcUnReadBadgeCountEndPoint);
			
			CoreRestService mcUnReadBadgeCountService = new CoreRestService(mcUnReadBadgeCountEndPoint, RequestMethod.GET, false, false);
			mcUnReadBadgeCountService.addHeader("Content-Type", "application/json; charset=UTF-8");
			mcUnReadBadgeCountResponse = mcUnReadBadgeCountService.execute();
			
			Logger.d("MessageCenterProvider", 
					"MCUnReadBadgeCountProvider Get UnRead Badge Count Response: " + mcUnReadBadgeCountResponse);
			
			// A null or empty body skips parsing and leaves the count at 0.
			if (mcUnReadBadgeCountResponse != null && !mcUnReadBadgeCountResponse.equalsIgnoreCase("")) {
				count = JsonHelper.getMCUnReadBadgeCountFromJson(mcUnReadBadgeCountResponse);				
			}			
		}
		catch (Exception ex) {
				Logger.e(LOG_TAG, Log.getStackTraceString(ex));
		}
		
		return count;
		
	}

	public boolean performAction (
		String baseUrl, 
		String accessToken, 
		String sourceIds,
		MessageActions action) {

		boolean result = false;
	
		try {
			Class<Boolean> clazz = Boolean.class;
			// sourceIds is inserted verbatim, so the caller must supply it already in the form the
			// endpoint expects; the action is sent as its getValue() form.
			String performActionPath = String.format("public/action?token=%1$s&sourceIds=%2$s&action=%3$s",
					accessToken.trim(), sourceIds, action.getValue());
			
			performActionPath = String.format("%1$s/%2$s",baseUrl, performActionPath);
			
			CoreRestService mcUnReadBadgeCountService = new CoreRestService(performActionPath, RequestMethod.GET, true, false);
			String response = mcUnReadBadgeCountService.execute();
			SingleResponse<Boolean> singleResponse = JsonHelper.fromSingleResponseJson(clazz, response);
			// A missing envelope or missing data reads as false, the same result as a refusal or a
			// caught exception.
			result = singleResponse != null && singleResponse.data != null ? singleResponse.data : false;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
		}
		
		return result;
	}		
}
