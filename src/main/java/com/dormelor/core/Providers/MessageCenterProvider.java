/*
 * Calls two message center endpoints that sit under a caller-supplied domain rather than a path
 * from RestServiceFactory, passing the user token as a query parameter. Each method builds the
 * URL, runs a single MonsterRestClient request with no retry, and turns the body into a result
 * through JsonHelper, falling back to 0 or false when there is no usable body.
 */
package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

/**
 * <p>This is a provider class that includes methods that manage MessageCenter
 * It has methods for getting unread count and perform any MessageCenter action.</p>
 */
public class MessageCenterProvider {

    /**
     * Get the unread MessageCenter count
     *
     * @param domain The domain name
     * @param token  The user specific security token
     * @throws Exception
     */
    public int getUnreadCount(String domain, String token) throws Exception {
        int mcUnreadBadgeCount = 0;

        // trim() strips whitespace around the token, so with domain "d" and token " abc " the URL
        // becomes "d/public/unread?token=abc"; a null token throws NullPointerException here.
        String relatedPath = String.format("public/unread?token=%s", token.trim());
        String  url = String.format("%1$s/%2$s", domain, relatedPath);

        MonsterRestClient client = new MonsterRestClient(url, RequestMethod.GET, false);
        client.addHeader("Content-Type", "application/json; charset=UTF-8");

        RawResponse response = client.execute();
        if (response != null && !response.isResultEmpty()) {
            String jsonString = response.getResult();
            if (jsonString != null && !jsonString.equalsIgnoreCase("")) {
                mcUnreadBadgeCount = JsonHelper.getMCUnReadBadgeCountFromJson(jsonString);
            }
        }

        // Stays 0 when the response is null, its body is empty or the result string is null or
        // empty.
        return mcUnreadBadgeCount;
    }


    public boolean performAction(String domain, String token, String sourceIds, MessageActions messageAction) throws Exception {
        boolean result = false;

        // The action goes in as the value from MessageActions.getValue(), and sourceIds is placed
        // into the query as given.
        String relatedPath = String.format("public/action?token=%1$s&sourceIds=%2$s&action=%3$s", token.trim(), sourceIds, messageAction.getValue());
        String  url = String.format("%1$s/%2$s", domain, relatedPath);

        MonsterRestClient client = new MonsterRestClient(url, RequestMethod.GET);

        RawResponse response = client.execute();
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if (res != null && res.data != null) {
                result = res.data;
            }
        }

        return result;
    }

}
