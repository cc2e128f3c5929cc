/*
 * Notification message kinds with int codes from 0 to 4, read through getValue.
 */
package com.dormelor.android.core.Models;

public enum NotificationMessageTypes {
    None(0), JobSearchAgent(1), RecentSearch(2), Recommendations(3), MessageCenter(4);

    private int mValue;

    private NotificationMessageTypes(int value){
        mValue = value;
    }

    public int getValue(){
        return mValue;
    }
}
