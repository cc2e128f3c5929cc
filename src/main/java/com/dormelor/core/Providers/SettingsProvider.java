package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.MessageCenterSettings;
import com.dormelor.core.Entities.Settings;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

/**
 * <p>This is a provider class that includes methods that manage settings for the current authenticated user.
 * This class consists of methods for getting and setting message center email frequency</p>
 */
public class SettingsProvider {

    /**
     * @return MessageCenterSettings an object representing message center settings
     */
    public MessageCenterSettings getMessageCenterEmailFrequency() throws Exception {
        // Stays null when there is no body or the data is missing.
        MessageCenterSettings result = null;

        // The same me/settings resource is read with GET and written with POST.
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/settings"), RequestMethod.GET);

        RawResponse response = client.execute();
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Settings> res = JsonHelper.fromSingleResponseJson(Settings.class, response.getResult());
            if (res != null && res.data != null) {
                // Only the message center part of the settings is returned.
                result = res.data.getMessageCenter();
            }
        }

        return result;
    }

    /**
     * <p>This method takes MessageCenterSettings object as input parameter and sets
     * the emailFrequency received in the object to backend.</p>
     *
     * @param messageCenterSettings The MessageCenterSettings object containing information about message center email frequency
     * @return boolean result.
     */
    public boolean setMessageCenterEmailFrequency(MessageCenterSettings messageCenterSettings) throws Exception {
        boolean result = false;
        //Setting the requested MessageCenterSettings in Settings object
        Settings settings = new Settings(messageCenterSettings);

        // The whole Settings wrapper built from the message center settings is POSTed.
        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("me/settings"), RequestMethod.POST);
        client.setEntity(JsonHelper.toJson(settings));

        RawResponse response = client.execute();
        // Returns false unless the server reports true.
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<Boolean> res = JsonHelper.fromSingleResponseJson(Boolean.class, response.getResult());
            if (res != null && res.data != null) {
                result = res.data;
            }
        }

        return result;
    }
}
