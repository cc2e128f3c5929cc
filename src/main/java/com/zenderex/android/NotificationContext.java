/*
 * A singleton that keeps push registration state and notification settings in shared preferences.
 * Registration data (id, app version code and a server-registered flag) lives in a private file
 * named PREF_GCM, while the counters and the selected notification type live in the default
 * preferences. Storing, clearing and reading the registration id each also push it into the device
 * token in ServiceContext. Notification support needs both an enabled type and a passing Play
 * Services check.
 */
package com.zenderex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormelor.android.core.ServiceContext;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Models.PushNotification;
import com.zenderex.android.Services.NotificationManager;

public class NotificationContext
{
    public static final String EXTRA_MESSAGE = "message";
    public static final String PREF_GCM = "PREF_GCM";
    public static final String GCM_REG_ID = "registration_id";
    public static final String GCM_APP_VERSION = "appVersion";
    public static final String GCM_IS_REGISTERED = "isRegistered";

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static final String LOG_CATEGORY = "NC";

    private static NotificationContext mNotificationContext = null;
    private static Context mContext;
    private static SharedPreferences mPref;
    private static final String TAG = NotificationContext.class.getSimpleName();

    /**
     * The context and preferences are static and set only by the first getInstance call; contexts
     * passed on later calls are ignored.
     */
    private NotificationContext(Context context)
    {
        mContext = context;
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NotificationContext getInstance(Context context)
    {
        if (mNotificationContext == null)
        {
            mNotificationContext = new NotificationContext(context);
        }
        return mNotificationContext;
    }

    public static String getSenderId()
    {

        return SENDER_ID;
    }

    public boolean isRegistered()
    {
        String regId = getRegistrationId();
        final SharedPreferences prefs = getGCMPreferences(mContext);

        boolean isRegisteredOnAppServer =
                prefs.getBoolean(GCM_IS_REGISTERED, false);

        // Registered only when a non-empty id exists and the server flag is true; an id stored
        // without server confirmation counts as unregistered.
        return !(regId == null || regId.isEmpty()) && isRegisteredOnAppServer;
    }

    public void clearRegistrationId(Context context)
    {
        SharedPreferences prefs = getGCMPreferences(context);
        Logger.d(TAG, "Clearing registrationId");
        SharedPreferences.Editor editor = prefs.edit();
        // Writes an empty id rather than removing the key, which getRegistrationId treats the same
        // as a missing one.
        editor.putString(GCM_REG_ID, "");
        editor.putBoolean(GCM_IS_REGISTERED, false);
        editor.apply();

        ServiceContext.getInstance().getDevice().setToken("");
    }

    public void storeRegistrationId(Context context, String regId, boolean isGCMRegistered)
    {
        final SharedPreferences prefs = getGCMPreferences(context);

        // Stores the current version code with the id so that isGCMRegIDObsolete can detect an app
        // update.
        int appVersion = ApplicationContext.getInstance().getAppVersionCode();
        Logger.d(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(GCM_REG_ID, regId);
        editor.putInt(GCM_APP_VERSION, appVersion);
        editor.putBoolean(GCM_IS_REGISTERED, isGCMRegistered);
        editor.apply();

        ServiceContext.getInstance().getDevice().setToken(regId);
    }

    public void resetNotificationCount()
    {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt("RecentSearchCount", 0);
        editor.putInt("JobSearchAgentCount", 0);
        editor.putInt("RecommendationsCount", 0);
        editor.putInt("MessagesCount", 0);
        editor.apply();
    }

    public String getRegistrationId()
    {
        String registrationId = getGCMPreferences(mContext).getString(GCM_REG_ID, "");
        // Reading also overwrites the device token, so an empty stored id clears it.
        ServiceContext.getInstance().getDevice().setToken(registrationId);
        if (registrationId.isEmpty())
        {
            Logger.i(TAG, "Registration Id is empty");
            registrationId = "";
        }

        return registrationId;
    }

    public boolean isGCMRegIDObsolete()
    {
        // The MIN_VALUE default differs from any valid version code, so an id whose version was
        // never stored reads as obsolete.
        int registeredVersion = getGCMPreferences(mContext).getInt(GCM_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = ApplicationContext.getInstance().getAppVersionCode();
        return registeredVersion != currentVersion;
    }

    private SharedPreferences getGCMPreferences(Context context)
    {
        // The Context argument may differ from the stored one, but the same private file name is
        // used either way.
        return context.getSharedPreferences(PREF_GCM, Context.MODE_PRIVATE);
    }

    public void setNotificationStatus(PushNotification notificationOption)
    {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt("notificationConfigSelected", notificationOption.getId());
        editor.apply();
    }

    public PushNotification getSelectedNotificationType()
    {
        checkForOldNotificationOptionKey();

        // Reads the stored type id and falls back to the Default type's id when nothing is stored.
        return PushNotification.findNotificationType(mPref.getInt("notificationConfigSelected",
                                                                  PushNotification.Default.getId()));
    }

    private void checkForOldNotificationOptionKey()
    {
        // A one-time migration that removes the old boolean key; only a stored false maps to the
        // None type, and true leaves the new key untouched.
        boolean isOldNotificationFlagAvailable = mPref.contains("subscribeNotifications");

        if (isOldNotificationFlagAvailable)
        {
            boolean isOldNotificationEnabled = mPref.getBoolean("subscribeNotifications", true);
            final SharedPreferences.Editor editor = mPref.edit();
            // Remove the old key
            editor.remove("subscribeNotifications");
            // Reset the old notification option value in new SharedPreferences key
            if (!isOldNotificationEnabled)
            {
                editor.putInt("notificationConfigSelected",
                              PushNotification.None.getId());
            }
            editor.apply();
        }
    }

    public boolean isNotificationEnabled()
    {

        // Enabled for Default or Silent, while every other type, None included, counts as
        // disabled; each comparison reruns the lookup and the migration check.
        return getSelectedNotificationType() == PushNotification.Default ||
               getSelectedNotificationType() == PushNotification.Silent;
    }

    public boolean supportsNotifications()
    {
        // Short-circuits, so the Play Services check runs only when notifications are enabled.
        return isNotificationEnabled() &&
               NotificationManager.getInstance(mContext).checkPlayServices();
    }
}
