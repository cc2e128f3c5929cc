package com.zenderex.android.AsyncTask;

import android.os.AsyncTask;

import com.dormelor.core.Entities.MessageCenterContext;
import com.dormelor.core.Providers.MessageCenterProvider;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;

/**
 * Fetches the unread Message Center count for the badge without BaseAsyncTask, reporting to an
 * optional listener.
 */
public class MessageCenterBadgeAsyncTask extends AsyncTask<Void, Void, Integer> {
	private static final String LOG_TAG = MessageCenterBadgeAsyncTask.class.getSimpleName();
	private final static String LOG_CATEGORY = "MC";
	
	private int mUnreadCount;
	private IAsyncTaskListener<Void, Integer> mListener;

	public MessageCenterBadgeAsyncTask(IAsyncTaskListener<Void, Integer> listener) {
		super();
		mUnreadCount = 0;
		mListener = listener;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		// Any failure, including a missing user context or token, is logged and the count stays 0,
		// since a task runs only once.
		try {
			MessageCenterContext.AuthenticationInfo authenticationInfo = 
					UserContext.getUserInfo().getMessageCenterContext().getAuthenticationInfo();
			MessageCenterProvider mcProviders = new MessageCenterProvider();
			int unreadCount =
				mcProviders.getUnreadCount(
					Utility.getUserSetting().getChannelInfo().getDomain("MessageCenter"), 
					authenticationInfo.getAccessToken());
			
			mUnreadCount = unreadCount;
		} catch(Exception ex) {
			Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, ex));
		}
		
		// Never null, so the listener can unbox it without a check.
		return mUnreadCount;
	}

	@Override
    protected void onPostExecute(Integer currentUnreadCount) {
		super.onPostExecute(currentUnreadCount);
		if(mListener != null) {
			mListener.onPostExecuteCallBack(currentUnreadCount);
		}
	}

	@Override
    protected void onPreExecute() {
	    super.onPreExecute();
	    mListener.onPreExecuteCallBack();
    }	
}
