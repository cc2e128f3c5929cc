/*
 * Three notification modes, each with a fixed integer id and a string resource for its display
 * label.
 */
package com.zenderex.android.Models;

import android.content.res.Resources;

import com.zenderex.android.Views.R;

/**
 * Represents push notification types
 */
public enum PushNotification {
    Default(0),
    Silent(1),
    None(2);

    private int notificationTypePosition;

    PushNotification(int value) {
        this.notificationTypePosition = value;
    }

    /**
     * Unknown ids fall back to Default, so findNotificationType(7) returns Default rather than
     * null.
     */
    public static PushNotification findNotificationType(int value) {
        for (PushNotification pushNotification : PushNotification.values()) {
            if (pushNotification.getId() == value) {
                return pushNotification;
            }
        }

        return PushNotification.Default;
    }

    /**
     * Default, and any constant not listed, maps to the default label. A null argument throws
     * NullPointerException from the switch.
     */
    public static int getResourceId(PushNotification pushNotification) {
        switch (pushNotification) {
            case Silent:
                return R.string.push_notification_silent;
            case None:
                return R.string.push_notification_none;
            default:
                return R.string.push_notification_default;
        }
    }

    public static String getValue(Resources resources, PushNotification pushNotification) {
        return resources.getString(getResourceId(pushNotification));
    }

    public int getId() {
        return notificationTypePosition;
    }
}
