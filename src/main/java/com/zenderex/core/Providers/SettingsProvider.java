/*
 * Reads and writes the seeker's message-center e-mail settings through the single settings
 * endpoint. It GETs the whole Settings object to pull out its message-center part, and POSTs a
 * Settings built from a MessageCenterSettings. Both methods call execute rather than
 * executeWithRetry. Both also catch every exception and only log it, so callers get null or false
 * instead of a FaultException and cannot tell a network error from an empty reply.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.MessageCenterSettings;
import com.zenderex.core.Models.Settings;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.network.Restful.RequestMethod;

public class SettingsProvider {

    private static final String LOG_TAG = "settingsProvider";

    public MessageCenterSettings	getMessageCenterEmailFrequency (){
        String json = null;
        MessageCenterSettings messageCenterSettings = null;
        try {
            String url = RestServiceFactory.createPath("seeker/mobile/me/settings");
            CoreRestService service = new CoreRestService(url, RequestMethod.GET,true,true);
            json = service.execute();
            // The reply is parsed as a full Settings, but only its message-center section is
            // handed back. Null is returned when the reply or its data is missing.
            SingleResponse<Settings> response = JsonHelper.fromSingleResponseJson(Settings.class,json);

            if(response!=null)
            {
                if(response.data !=null)
                {
                    messageCenterSettings = response.data.getMessageCenter();
                }
            }
        }
        catch (Exception se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
        }

        return messageCenterSettings;
    }

    public boolean setMessageCenterEmailFrequency (MessageCenterSettings messageCenterSettings){

        String json = null;       
        boolean isSuccess = false;

        try {
        	
        	// The message-center settings are wrapped in a Settings so the POST body has the same
        	// shape as the object the GET returns.
        	Settings sett = new Settings(messageCenterSettings);
            String url = RestServiceFactory.createPath("seeker/mobile/me/settings");
            CoreRestService service = new CoreRestService(url, RequestMethod.POST,true,true);
         
            service.setEntity(JsonHelper.toJson(sett));
            
            json = service.execute();
            SingleResponse<Boolean> response = JsonHelper.fromSingleResponseJson(Boolean.class,json);

            if(response!=null)
            {
                if(response.data !=null)
                {                      
                    // The result stays false unless the server returns non-null data. A thrown
                    // exception also leaves it false.
                    isSuccess = response.data;
                }
            }
        }
        catch (Exception se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
        }        

        return isSuccess;
    }
}
