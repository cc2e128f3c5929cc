/*
 * Sends the action given at construction for one message to the message-center service and reports
 * whether it succeeded.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.core.Services.MessageCenterService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;

public class MessageCenterAsyncTask extends BaseAsyncTask<String, Void, Boolean> {
	private MessageCenterService mService;
	private MessageActions mActions;
	private String mMessageCenterDomain;
	
	public MessageCenterAsyncTask(MessageActions messageActions, Activity activity, IAsyncTaskListener<Void, Boolean> listener) {
		super(activity, listener);
		mService = new MessageCenterService();
		mActions = messageActions;
		// The message-center domain is read from the channel settings when the task is built, not
		// when it runs.
		mMessageCenterDomain = Utility.getUserSetting().getChannelInfo().getDomain("MessageCenter");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Boolean result = false;
		// With no message id the service is never called and the result stays false.
		if(params != null && params.length != 0) {
			String messageId = params[0];
			// The access token is read from the current user context on the background thread,
			// each time the task runs.
			result = mService.performAction(mMessageCenterDomain, 
					UserContext.getUserInfo().getMessageCenterContext().getAuthenticationInfo().getAccessToken(),
					messageId, 
					mActions);
		}
		
		return result;
	}
}
