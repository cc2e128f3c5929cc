/*
 * Saves the message-center email frequency from the first settings argument and returns the
 * service's result, or false when no settings were passed.
 */
package com.zenderex.android.AsyncTask;

import com.dormelor.core.Entities.MessageCenterSettings;
import com.dormelor.core.Services.SettingsService;

public class MessageCenterSettingsAsyncTask extends BaseAsyncTask<MessageCenterSettings, Void, Boolean> {

	@Override
	protected Boolean doInBackground(MessageCenterSettings... mcSettings) {
		// The base class step runs first, before the service call.
		super.doInBackground(mcSettings);
		
		Boolean retVal = false;
		
		if(mcSettings != null && mcSettings.length >= 1 ) {
			SettingsService settingsService = new SettingsService();
			retVal = settingsService.setMessageCenterEmailFrequency(mcSettings[0]);
		}
		
		return retVal;
	}
}
