/*
 * Handles Google Cloud Messaging intents on the IntentService worker thread. Registration
 * broadcasts start a NotificationAsyncTask that registers or unregisters the stored ID, and
 * received messages become status-bar notifications. For a message, the JSON itemizedCount extra
 * is parsed and its four counts are saved to default preferences. A notification is then posted
 * only when the app is in the background and isNotificationValid passes. The collapse_key extra
 * picks the text, the tap extras and the notification ID. getPendingIntent both builds the tap
 * intent and sets mNotificationID, so it has to run before notify reads that field.
 */
package com.zenderex.android.Utility;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenderex.android.Activities.SplashActivity;
import com.zenderex.android.Application.ApplicationDelegate;
import com.zenderex.android.AsyncTask.NotificationAsyncTask;
import com.zenderex.android.UserContext;
import com.zenderex.android.Views.R;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.ItemizedCount;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Tracking.TrackingHelper;
import com.zenderex.core.Webservices.WebServiceConfig;

public class GCMIntentService extends IntentService {
    /**
     * Shared by all three job message types, so a newer job notification replaces the previous
     * one; message-center notifications use their own ID and appear beside it.
     */
    private static final int NEW_JOBS_NOTIFICATION_ID = 5641625;
    private static final int NEW_MESSAGES_NOTIFICATION_ID = 6641625;
    /**
     * Set by getPendingIntent and read by notify right after; starts at 0 and keeps its last
     * assigned value when a collapse key matches no known type.
     */
    private int mNotificationID;
    private static final String GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String GCM_MESSAGE_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        // The name passed to IntentService names its worker thread, where intents are handled one
        // at a time.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        // Intents whose extras are empty are ignored entirely.
        if (!extras.isEmpty()) {

            // Blocks the worker thread for five seconds before the stored registration state is
            // read; an interruption is only logged, and handling goes on.
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Logger.e(TAG, "Exception: " + Log.getStackTraceString(e));
            }

            // Both values come from the private PREF_GCM file; when nothing was saved, the ID
            // defaults to empty and the flag to false.
            String registrationId = getSharedPreferences("PREF_GCM", 0).getString("registration_id", "");
            boolean isRegistered = getSharedPreferences("PREF_GCM", 0).getBoolean("isRegistered", false);

            // A registration broadcast is routed by the stored isRegistered flag, not by the
            // intent's own extras: true registers the stored ID with the server, and false
            // unregisters it.
            if (intent.getAction().equals(GCM_REGISTRATION) && isRegistered) {
                onRegistered(this, registrationId);
            } else if (intent.getAction().equals(GCM_REGISTRATION) && !isRegistered) {
                onUnregistered(this, registrationId);
                // The stored ID is cleared only after the unregister task has been started with
                // the old value; commit writes synchronously.
                SharedPreferences.Editor editor = getSharedPreferences("PREF_GCM", 0).edit();
                editor.putString("registration_id", "").commit();
            } else if (intent.getAction().equals(GCM_MESSAGE_RECEIVE)) {

                Logger.d(TAG, "Intent Result: " + intent.getExtras().toString());

                // When the user setting has notifications off, the message is dropped without
                // saving its counts.
                boolean isUserNotificationSet = Utility.getUserSetting().getUserWantsNotification();

                if (isUserNotificationSet) {
                    int icon = R.drawable.ic_launcher;
                    String contentText;

                    try {
                        long when = System.currentTimeMillis();
                        String ns = Context.NOTIFICATION_SERVICE;

                        String collapseKey = extras.getString("collapse_key");
                        String title = extras.getString("title");
                        // A null parse result is replaced by a default ItemizedCount, so the
                        // getters below never run on null.
                        ItemizedCount itemizedCount = JsonHelper.fromJson(ItemizedCount.class, extras.getString("itemizedCount"));

                        if (itemizedCount == null) {
                            itemizedCount = new ItemizedCount();
                        }

                        // A null collapse_key makes getContentText throw; the catch below logs it,
                        // and nothing is then stored or shown.
                        contentText = getContentText(collapseKey, itemizedCount);

                        // The counts and the shouldGetNewNotification flag are stored whether or
                        // not a notification is shown afterwards; apply writes them
                        // asynchronously.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        editor.putBoolean("shouldGetNewNotification", true);
                        editor.putInt("RecentSearchCount", itemizedCount.getRecentSearch());
                        editor.putInt("JobSearchAgentCount", itemizedCount.getJobSearchAgent());
                        editor.putInt("RecommendationsCount", itemizedCount.getRecommendations());
                        editor.putInt("MessagesCount", itemizedCount.getMessageCenter());
                        editor.apply();

                        // Posted only while the app is in the background and, for message-center
                        // keys, only when isNotificationValid allows it.
                        if (!shouldHideNotification() && isNotificationValid(collapseKey)) {
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

                            // getPendingIntent runs while this builder chain is evaluated, so
                            // mNotificationID is already set when notify uses it below.
                            Notification localNotification = builder.setContentIntent(getPendingIntent(this, collapseKey))
                                    .setSmallIcon(icon)
                                    .setTicker(contentText)
                                    .setWhen(when)
                                    .setAutoCancel(true)
                                    .setContentTitle(title)
                                    .setContentText(contentText)
                                    .build();

                            NotificationManager mNotificationManager;
                            mNotificationManager = (NotificationManager) getSystemService(ns);
                            // Posting with an ID that is already on screen replaces that
                            // notification instead of adding another.
                            mNotificationManager.notify(mNotificationID, localNotification);

                            TrackingHelper.trackPushNotification();
                        }

                    } catch (Exception e) {
                        // Any failure while parsing, storing or posting is logged, and the message
                        // is dropped.
                        Logger.e(TAG, "Exception: " + Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    /**
     * Starts an asynchronous task that sends the given ID with the Register action; the method
     * returns without waiting for it.
     */
    public void onRegistered(Context context, String registrationId) {
        NotificationAsyncTask notificationAsyncTask = new NotificationAsyncTask(context, Enum.NotificationAction.Register);
        notificationAsyncTask.execute(registrationId);
    }

    /**
     * Same as onRegistered but with the Unregister action; the caller clears the stored ID right
     * after this returns.
     */
    public void onUnregistered(Context context, String registrationId) {
        NotificationAsyncTask notificationController = new NotificationAsyncTask(context, Enum.NotificationAction.Unregister);
        notificationController.execute(registrationId);
    }

    /**
     * Builds the tap intent that opens SplashActivity and also chooses mNotificationID. Any of the
     * three job types adds startAsNewJobsNotification and uses the jobs ID; MessageCenter adds
     * startAsMessageCenterNotification and uses the messages ID. Keys are matched
     * case-insensitively against the enum names.
     */
    private PendingIntent getPendingIntent(Context context, String messageType) {

        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, SplashActivity.class);

        if (messageType.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.JobSearchAgent.toString()) ||
                messageType.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.RecentSearch.toString()) ||
                messageType.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.Recommendations.toString())) {
            notificationIntent.putExtra("startAsNewJobsNotification", true);
            mNotificationID = NEW_JOBS_NOTIFICATION_ID;
        } else if (messageType.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.MessageCenter.toString())) {
            notificationIntent.putExtra("startAsMessageCenterNotification", true);
            mNotificationID = NEW_MESSAGES_NOTIFICATION_ID;
        }

        // The new-task flag is required because the activity is started from a service context
        // rather than from an activity.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification ID doubles as the request code, so with FLAG_UPDATE_CURRENT a later
        // intent of the same kind overwrites the extras of the existing PendingIntent instead of
        // creating a second one.
        return PendingIntent.getActivity(context, mNotificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns the pluralised text for the count that matches the collapse key, or an empty string
     * when the key is none of the four known types.
     */
    private String getContentText(String collapseKey, ItemizedCount itemizedCount) {
        String contentText = "";

        if (collapseKey.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.JobSearchAgent.toString()) ||
                collapseKey.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.RecentSearch.toString()) ||
                collapseKey.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.Recommendations.toString())) {

            // Picks the count for the job key type. For example, a Recommendations key with three
            // recommendations yields notification_new_jobs in its form for 3, with 3 filled in. A
            // RecentSearch key falls through to the last branch.
            int jobsCount = collapseKey.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.JobSearchAgent.toString()) ? itemizedCount.getJobSearchAgent()
                    : collapseKey.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.Recommendations.toString()) ? itemizedCount.getRecommendations()
                    : itemizedCount.getRecentSearch();
            contentText = getResources().getQuantityString(R.plurals.notification_new_jobs, jobsCount, jobsCount);

        } else if (collapseKey.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.MessageCenter.toString())) {

            contentText = getResources().getQuantityString(R.plurals.notification_new_messages, itemizedCount.getMessageCenter(), itemizedCount.getMessageCenter());

        }

        return contentText;
    }

    /**
     * Returns true while the app is in the foreground, which stops onHandleIntent from posting the
     * notification.
     */
    public boolean shouldHideNotification() {
        boolean shouldShowNotification = ApplicationDelegate.MonsterActivityLifecycleCallbacks.isApplicationInForeground();
        return shouldShowNotification;
    }

    /**
     * Only MessageCenter keys can be rejected; every other key counts as valid.
     */
    private boolean isNotificationValid(String collapseKey) {
        boolean isNotificationValid = true;

        if (collapseKey.equalsIgnoreCase(com.zenderex.core.Utility.Enum.NotificationMessageTypes.MessageCenter.toString())) {
            try {
                // When the user is logged in, or when the channel lacks the MessageCenter feature,
                // validity follows the user's hasMessageCenter; otherwise it stays true. Any
                // exception here makes the notification invalid.
                if (WebServiceConfig.isLoggedIn() || !Utility.getUserSetting().getChannelInfo().hasFeature(com.zenderex.core.Utility.Enum.Features.MessageCenter)) {
                    isNotificationValid = UserContext.getUserInfo().hasMessageCenter();
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception: " + Log.getStackTraceString(e));
                isNotificationValid = false;
            }
        }

        return isNotificationValid;
    }

    /**
     * False for a null count or for one whose four counts are all zero; true otherwise.
     */
    private boolean isItemizedCountValid(ItemizedCount itemizedCount) {
        boolean isItemizedCountValid = true;

        if (itemizedCount == null) {
            isItemizedCountValid = false;
        } else if (itemizedCount.getRecentSearch() == 0 &&
                itemizedCount.getJobSearchAgent() == 0 &&
                itemizedCount.getRecommendations() == 0 &&
                itemizedCount.getMessageCenter() == 0) {

            isItemizedCountValid = false;
        }
        return isItemizedCountValid;
    }

}
