/*
 * Saves the message-center email frequency settings in the background through SettingsProvider and
 * returns its Boolean outcome. A null or empty argument array yields false without contacting the
 * provider.
 */
package com.zenderex.android.AsyncTask;

import com.zenderex.core.Models.MessageCenterSettings;
import com.zenderex.core.Providers.SettingsProvider;

public class SetMessageCenterSettingsAsyncTask extends BaseAsyncTask<MessageCenterSettings, Void, Boolean>{

	@Override
	protected Boolean doInBackground(MessageCenterSettings... params) {
		super.doInBackground(params);
		
		Boolean ret = false;
		
		if (params == null || params.length < 1)
			return false;
		
		SettingsProvider provider = new SettingsProvider();
		
		ret = provider.setMessageCenterEmailFrequency(params[0]);
		
		return ret;
	}
	
}
