/*
 * Handles incoming GCM push messages: it builds a NotificationData from the message bundle, stores
 * the per-category counts in default shared preferences, and posts a system notification that
 * opens SplashActivity when the app is not visible and both the user and the message type allow
 * it. The bundle must carry a non-empty collapse_key naming a NotificationMessageTypes constant
 * and an itemizedCount JSON payload; if either is missing or cannot be read, no counts are stored
 * and nothing is shown. Any exception along this path is caught and logged in onMessageReceived.
 */
package com.zenderex.android.Services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.NotificationMessageTypes;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.core.Entities.ItemizedCount;
import com.dormelor.core.Entities.NotificationData;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.MainApplication;
import com.zenderex.android.Models.PushNotification;
import com.zenderex.android.NotificationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.Arrays;

public class NotificationListenerService extends GcmListenerService
{
    private static final String LOG_CATEGORY = "NC";
    private static final String LOG_TAG = NotificationListenerService.class.getSimpleName();

    /**
     * Called when a message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     */
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        // Messages are ignored entirely while notifications are unsupported, and a null bundle is
        // dropped.
        if (data != null && NotificationContext.getInstance(this).supportsNotifications())
        {
            try
            {
                NotificationData notificationData = getNotificationData(data);

                if (notificationData != null)
                {
                    // Counts are stored before the visibility and type checks, so the saved counts
                    // update even when no notification is posted.
                    updatePreferences(notificationData.getItemizedCount());

                    if (isNotificationValid(notificationData.getNotificationType()))
                    {
                        sendNotification(notificationData);
                    }
                }
            }
            catch (Exception e)
            {
                Logger.e(LOG_CATEGORY, e);
            }
        }
    }

    private void sendNotification(NotificationData notificationData)
    {
        final int icon = R.drawable.ic_launcher;
        final long when = System.currentTimeMillis();
        final int notificationTypeId = notificationData.getNotificationTypeId();

        PendingIntent resultPendingIntent = createPendingIntent(notificationTypeId);

        final android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(icon)
                .setTicker(notificationData.getMessage())
                .setWhen(when)
                .setAutoCancel(true)
                .setContentTitle(notificationData.getTitle())
                .setContentText(notificationData.getMessage());

        // On API 19 and above, the default sound, vibration and lights apply unless the user chose
        // the Silent notification type; below 19 no defaults are set at all.
        if (Build.VERSION.SDK_INT >= 19 && NotificationContext.getInstance(this).getSelectedNotificationType() != PushNotification.Silent)
        {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        builder.setContentIntent(resultPendingIntent);

        // The type id doubles as the notification id, so a new message of the same type replaces
        // the notification already shown instead of adding another.
        mNotificationManager.notify(notificationTypeId, builder.build());

        TrackingHelper.trackPushNotification();
    }

    /**
     * Returns null whenever the collapse key or the count payload is missing or cannot be read.
     */
    private NotificationData getNotificationData(Bundle data) throws Exception
    {
        NotificationData notificationData = new NotificationData();
        // Collapse Key - NotificationKind.collapseKey
        String collapseKey = data.getString("collapse_key");

        if (collapseKey != null && !collapseKey.isEmpty())
        {
            // The collapse key is later passed to NotificationMessageTypes.valueOf, which throws
            // IllegalArgumentException for an unknown name; that exception rises to
            // onMessageReceived, and the message is dropped.
            notificationData.setNotificationType(collapseKey);

            // title - falls back to the application brand when missing
            String title = data.getString("title");

            if (title == null || title.isEmpty())
            {
                // For example, a message with no title is shown under the application brand name.
                title = ServiceContext.getInstance().getApplication().getApplicationBrand().toString();
            }

            notificationData.setTitle(title);


            // itemizedCount (json)
            String jsonResponseCountData = data.getString("itemizedCount");

            // A missing count payload discards the whole message, even though its type and title
            // were already set.
            if (jsonResponseCountData == null)
            {
                Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, Arrays.asList("getNotificationData", "itemizedCount", "null")));
                notificationData = null;
            }
            else
            {
                ItemizedCount itemizedCount = JsonHelper.fromJson(ItemizedCount.class, jsonResponseCountData);
                if (itemizedCount == null)
                {
                    Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, Arrays.asList("getNotificationData", "itemizedCount", "JsonDeserialization", "null")));
                    notificationData = null;
                }
                else
                {
                    notificationData.setItemizedCount(itemizedCount);
                    // The message text is built from the type and count, so it depends on a
                    // successful deserialization.
                    notificationData.setMessage(getContentText(notificationData.getNotificationType(), itemizedCount));
                }
            }
        }
        else
        {
            Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, new Exception("Notification received but there's no data " + notificationData)));
            notificationData = null;
        }

        return notificationData;
    }

    private void updatePreferences(ItemizedCount itemizedCount)
    {
        if (itemizedCount != null)
        {
            // All four counts are written in one editor batch, and apply() commits them
            // asynchronously.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("RecentSearchCount", itemizedCount.getRecentSearch());
            editor.putInt("JobSearchAgentCount", itemizedCount.getJobSearchAgent());
            editor.putInt("RecommendationsCount", itemizedCount.getRecommendations());
            editor.putInt("MessagesCount", itemizedCount.getMessageCenter());
            editor.apply();
        }
    }

    private PendingIntent createPendingIntent(int notificationTypeId)
    {
        final PendingIntent resultPendingIntent;

        final Intent resultIntent = new Intent(this, SplashActivity.class);

        // Message center notifications use their own request code
        if (notificationTypeId == NotificationData.NEW_MESSAGES_NOTIFICATION_ID)
        {
            // RoutingHandler.getIntentTarget reads this extra and maps it to the message-center
            // inbox route.
            resultIntent.putExtra("startAsMessageCenterNotification", true);

            resultPendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        else
        {
            resultIntent.putExtra("startAsNewJobsNotification", true);

            resultPendingIntent = PendingIntent.getActivity(
                    this,
                    1,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        return resultPendingIntent;
    }

    private String getContentText(String collapseKey, ItemizedCount itemizedCount)
    {
        String contentText = "";
        // Example: collapse key MessageCenter with a message-center count of 3 picks the plural
        // form for 3 from notification_new_messages. The three job types share
        // notification_new_jobs and differ only in which count they use, and any other type leaves
        // the text empty.
        switch (NotificationMessageTypes.valueOf(collapseKey))
        {
            case RecentSearch:
                contentText = getResources().getQuantityString(R.plurals.notification_new_jobs, itemizedCount.getRecentSearch(), itemizedCount.getRecentSearch());
                break;
            case JobSearchAgent:
                contentText = getResources().getQuantityString(R.plurals.notification_new_jobs, itemizedCount.getJobSearchAgent(), itemizedCount.getJobSearchAgent());
                break;
            case Recommendations:
                contentText = getResources().getQuantityString(R.plurals.notification_new_jobs, itemizedCount.getRecommendations(), itemizedCount.getRecommendations());
                break;
            case MessageCenter:
                contentText = getResources().getQuantityString(R.plurals.notification_new_messages, itemizedCount.getMessageCenter(), itemizedCount.getMessageCenter());
                break;

        }
        return contentText;
    }

    /**
     * @param notificationType
     * @return True if the notification must be shown otherwise false.
     */
    private boolean isNotificationValid(String notificationType)
    {
        boolean isValidNotification = false;

        // 1. Check to see if the app is active, we don't want to generate a system notification
        //    when the user is actively using the app.
        // 2. Check to see if the current user wants notifications.
        if (!MainApplication.getInstance().isActivityVisible() && Utility.getUserSetting().getUserWantsNotification())
        {
            // An unknown type name makes valueOf throw; the exception is caught in
            // onMessageReceived, and nothing is shown.
            isValidNotification = isNotificationTypeValid(NotificationMessageTypes.valueOf(notificationType));
        }

        return isValidNotification;
    }

    private boolean isNotificationTypeValid(NotificationMessageTypes notificationType)
    {
        // TODO What do we show if the user is guest but have a Message?
        boolean isValidNotificationType = true;

        // Only message-center notifications get extra checks; every other type counts as valid.
        if (notificationType == NotificationMessageTypes.MessageCenter)
        {
            try
            {
                // When the user is logged in, or the channel lacks the MessageCenter feature, the
                // user info must report a message center; a guest on a channel that has the
                // feature keeps the default true.
                if (com.dormelor.core.ServiceContext.isLoggedIn() || !Utility.getUserSetting().getChannelInfo().hasFeature(Features.MessageCenter))
                {
                    //noinspection ConstantConditions
                    isValidNotificationType = UserContext.getUserInfo().hasMessageCenter();
                }
            }
            catch (Exception e)
            {
                Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, e));
                // Any exception during these checks hides the message-center notification.
                isValidNotificationType = false;
            }
        }

        return isValidNotificationType;
    }
}
