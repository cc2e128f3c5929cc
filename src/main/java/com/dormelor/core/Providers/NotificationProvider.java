package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.MultipleResponse;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.Segments;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

import java.util.List;

/**
 * <p>This is a provider class that includes methods that manage notifications</p>
 * <p>This class provides interfaces for device registration and unregistry</p>
 */
public class NotificationProvider {

    /**
     * Registers user device on the backend server
     *
     * @param channelURI The device identifier, send over to backend server
     * @param locale     The user selected locale (e.g. en_US)
     * @return True if successful otherwise False
     * @throws Exception
     */
    public boolean register(String channelURI, String locale) throws Exception {
        boolean result = false;

        // String.format writes a null locale as the text "null" in the query string.
        MonsterRestClient client = new MonsterRestClient(String.format(RestServiceFactory.createPath("notifications/subscription?locale=%s"), locale), RequestMethod.POST);
        // The channel URI goes in the JSON body, not in the URL.
        client.setEntity(JsonHelper.toJson(channelURI));

        RawResponse response = client.execute();

        // The result is true only when the body parses to a non-null data value of true. No
        // response, an empty body or missing data all give false.
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if (res != null && res.data != null) {
                result = res.data;
            }
        }

        return result;
    }

    /**
     * Updates the registration on the backend server
     *
     * @param channelURI The device identifier, send over to backend server
     * @return True if successful otherwise False
     * @throws Exception
     */
    public boolean updateRegistration(String channelURI) throws Exception {
        boolean result = false;

        MonsterRestClient client = new MonsterRestClient(String.format(RestServiceFactory.createPath("notifications/subscription"), channelURI), RequestMethod.PUT);
        client.setEntity(JsonHelper.toJson(channelURI));
        RawResponse response = client.execute();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if (res != null && res.data != null) {
                result = res.data;
            }
        }

        return result;
    }

    /**
     * Unregisters the device
     *
     * @param channelURI The device identifier, send over to backend server
     * @return True if successful otherwise False
     * @throws Exception
     */
    public boolean unregister(String channelURI) throws Exception {
        boolean result = false;

        // The channel URI is sent as the token query parameter of the DELETE request.
        MonsterRestClient client = new MonsterRestClient(String.format(RestServiceFactory.createPath("notifications/subscription?token=%s"), channelURI), RequestMethod.DELETE);

        RawResponse response = client.execute();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if (res != null && res.data != null) {
                result = res.data;
            }
        }

        return result;
    }

    /**
     * Returns a list of available segments
     *
     * @return Collection of segments
     */
    public List<Segments> getSegments() throws Exception {
        // Stays null, not an empty list, when the body is empty or has no data, so callers must
        // check for null.
        List<Segments> result = null;

        MonsterRestClient client = new MonsterRestClient(String.format(RestServiceFactory.createPath("notifications/segments")), RequestMethod.GET);

        RawResponse response = client.execute();

        if (response != null && !response.isResultEmpty()) {
            MultipleResponse<Segments> res = JsonHelper.fromJsonCollection(Segments.class, response.getResult());
            if (res != null && res.data != null) {
                result = res.data;
            }
        }

        return result;
    }

    /**
     * Marks one notification as read with a GET request to notifications/{id}/read. Returns the
     * server's boolean, or false when there is no data.
     */
    public boolean setNotificationRead(String messageId) throws Exception{
        boolean result = false;
        MonsterRestClient client = new MonsterRestClient(String.format(RestServiceFactory.createPath("notifications/%s/read"), messageId), RequestMethod.GET);

        RawResponse response = client.execute();

        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if (res != null && res.data != null) {
                // Returns the same value that assigning it to result would give.
                return (res.data);
            }
        }

        return result;
    }
}
