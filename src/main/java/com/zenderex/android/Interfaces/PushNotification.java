/*
 * Push notification contract: refresh with a new token, subscribe, and unsubscribe a given token.
 */
package com.zenderex.android.Interfaces;

public interface PushNotification {
	
	public void refreshToken(String token);
	
	public void subscribeNotification();
	
	public void unSubscribeNotification(String token);
	
}
