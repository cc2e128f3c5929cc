/*
 * Runs the base class's background step, then loads the message center email-frequency settings
 * from the settings service and returns them as the task result. The listener is handed to the
 * base class.
 */
package com.zenderex.android.AsyncTask;

import com.dormelor.core.Entities.MessageCenterSettings;
import com.dormelor.core.Services.SettingsService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class GetMessageCenterSettingsAsyncTask extends BaseAsyncTask<Void, Void, MessageCenterSettings> {

    public GetMessageCenterSettingsAsyncTask(IAsyncTaskListener<Void, MessageCenterSettings> listener) {
        super(listener);
    }

    @Override
    protected MessageCenterSettings doInBackground(Void... params) {
        super.doInBackground(params);

        SettingsService service = new SettingsService();
        return service.getMessageCenterEmailFrequency();
    }
}
