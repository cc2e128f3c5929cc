/*
 * Wraps one MessageCenterSettings value, which stays null after the no-argument constructor until
 * the setter supplies one.
 */
package com.zenderex.core.Models;

public class Settings
{
	private MessageCenterSettings mMessageCenter;

	public Settings()
	{
		super();
	}

	public Settings(MessageCenterSettings messageCenter)
	{
		super();
		mMessageCenter = messageCenter;
	}

	public MessageCenterSettings getMessageCenter()
	{
		return mMessageCenter;
	}

	public void setMessageCenter(MessageCenterSettings messageCenter)
	{
		mMessageCenter = messageCenter;
	}

}
