/*
 * Describes one notification: a message, a title, an itemized count and a type string. isValid
 * checks that there is something to show. getNotificationTypeId folds the type into one of two
 * fixed ids: every message center notification shares one id, and every job-related one shares the
 * other.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Models.NotificationMessageTypes;

public class NotificationData {

    public static final int NEW_MESSAGES_NOTIFICATION_ID = 6641625;
    public static final int NEW_JOBS_NOTIFICATION_ID = 5641625;

    private String mMessage;
    private String mTitle;
    private ItemizedCount itemizedCount;
    private String mNotificationType;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public ItemizedCount getItemizedCount() {
        return itemizedCount;
    }

    public void setItemizedCount(ItemizedCount itemizedCount) {
        this.itemizedCount = itemizedCount;
    }

    public String getNotificationType() {
        return mNotificationType;
    }

    public void setNotificationType(String type) {
        mNotificationType = type;
    }

    /**
     * Calls isEmpty on mMessage directly, so mMessage must be non-null. Valid means a non-empty
     * message plus an itemized count that is present and not empty.
     */
    public boolean isValid() {
        return !mMessage.isEmpty() && itemizedCount != null && !itemizedCount.isEmpty();
    }

    /**
     * Compares the type string with each enum constant's toString(), ignoring case, so
     * mNotificationType must be non-null. A match with MessageCenter gives
     * NEW_MESSAGES_NOTIFICATION_ID. JobSearchAgent, RecentSearch or Recommendations give
     * NEW_JOBS_NOTIFICATION_ID, and anything else gives 0.
     */
    public int getNotificationTypeId() {
        if (mNotificationType.equalsIgnoreCase(NotificationMessageTypes.MessageCenter.toString())) {
            return NEW_MESSAGES_NOTIFICATION_ID;
        } else if (mNotificationType.equalsIgnoreCase(NotificationMessageTypes.JobSearchAgent.toString())
                || mNotificationType.equalsIgnoreCase(NotificationMessageTypes.RecentSearch.toString())
                || mNotificationType.equalsIgnoreCase(NotificationMessageTypes.Recommendations.toString())) {
            return NEW_JOBS_NOTIFICATION_ID;
        } else {
            return 0;
        }
    }

}
