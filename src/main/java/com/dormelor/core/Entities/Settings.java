/*
 * Wraps the message center settings; the no-argument constructor leaves them null until
 * setMessageCenter is called.
 */
package com.dormelor.core.Entities;

public class Settings {

    private MessageCenterSettings mMessageCenter;

    public Settings()
    {

    }

    public Settings(MessageCenterSettings messageCenterSettings)
    {
        mMessageCenter = messageCenterSettings;
    }

    public MessageCenterSettings getMessageCenter()
    {
        return mMessageCenter;
    }

    public void setMessageCenter(MessageCenterSettings messageCenter)
    {
        this.mMessageCenter = messageCenter;
    }

}
