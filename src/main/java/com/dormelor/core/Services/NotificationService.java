/*
 * Registers and unregisters the device for push notifications and marks notifications as read.
 * Each call goes through a new NotificationProvider, and failures are logged and reported as
 * false.
 */
package com.dormelor.core.Services;

import com.dormelor.android.core.ServiceContext;
import com.dormelor.core.Providers.NotificationProvider;

public class NotificationService extends BaseService {

    public NotificationService() {
        super();
        mLogCategory = "NC";
    }

    public boolean registerDevice(String registrationId, String phoneLocale) {
        boolean success = false;
        try {
            // The token is stored on the device before the provider call, so it stays set even if
            // registration fails.
            ServiceContext.getInstance().getDevice().setToken(registrationId);
            NotificationProvider mcp = new NotificationProvider();
            success = mcp.register(registrationId, phoneLocale);
        } catch (Exception ex) {
            logException(ex);
        }

        return success;
    }

    public boolean unregisterDevice(String deviceId) {
        boolean success = false;
        try{
            // Clears the stored token first, so it is emptied even when the unregister call fails.
            ServiceContext.getInstance().getDevice().setToken("");
            NotificationProvider mcp = new NotificationProvider();
            success = mcp.unregister(deviceId);
        } catch (Exception ex) {
            logException(ex);
        }

        return success;
    }

    public boolean setAsRead(String monsterMessages) {
        boolean success = false;
        try
        {
            NotificationProvider mcp = new NotificationProvider();
            success = mcp.setNotificationRead(monsterMessages);
        } catch (Exception ex){
            logException(ex);
        }

        return success;
    }
}
