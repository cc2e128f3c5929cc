/*
 * Thin wrappers around SettingsProvider that read and write the user's message-center email
 * frequency on the server. A new provider is made for each call, and nothing is cached locally.
 */
package com.dormelor.core.Services;

import com.dormelor.core.Entities.MessageCenterSettings;
import com.dormelor.core.Providers.SettingsProvider;

public class SettingsService extends BaseService {

    public SettingsService() {
        this.mLogCategory = "SET";
    }

    /**
     * Getting user settings from server
     * 
     * @return
     */
    public MessageCenterSettings getMessageCenterEmailFrequency() {
        MessageCenterSettings settings;

        try {
            SettingsProvider provider = new SettingsProvider();
            settings = provider.getMessageCenterEmailFrequency();
        } catch (Exception ex) {
            this.logException(ex);
            // A failure returns null, so callers must check the result before using it.
            settings = null;
        }
        return settings;
    }

    public boolean setMessageCenterEmailFrequency(MessageCenterSettings messageCenterSettings) {
        boolean results;

        try {
            SettingsProvider provider = new SettingsProvider();
            results = provider.setMessageCenterEmailFrequency(messageCenterSettings);
        } catch (Exception ex) {
            // An exception returns false; otherwise the provider's answer is returned.
            results = false;
            this.logException(ex);
        }

        return results;
    }
}
