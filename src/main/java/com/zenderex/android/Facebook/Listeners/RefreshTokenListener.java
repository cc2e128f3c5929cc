/*
 * Passes the result of a Facebook token refresh to a Handler, always with message code 1. Success
 * sends an empty message. SDK errors and general errors send a message whose obj holds the error
 * text, so receivers tell the outcomes apart by whether obj is null.
 */
package com.zenderex.android.Facebook.Listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class RefreshTokenListener implements
		Facebook.ServiceListener {

	private Handler mHandler;

	public RefreshTokenListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onComplete(Bundle values) {
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onFacebookError(FacebookError e) {
		mHandler.sendMessage(createMessage(e.getMessage()));
	}

	@Override
	public void onError(Error e) {
		mHandler.sendMessage(createMessage(e.getMessage()));
	}
	
	private Message createMessage(String errorMsg){
		Message msg = new Message();
		msg.obj = errorMsg;
		msg.what = 1;
		return msg;
	}
}
