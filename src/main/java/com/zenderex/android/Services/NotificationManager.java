/*
 * Registers and unregisters this device for GCM push messages, both with the instance ID service
 * and with the NotificationService backend, and records the outcome in NotificationContext.
 * getInstance returns one process-wide instance, so the stored subscription stays on a single
 * object for subscribe and unsubscribe. updateNotificationToken is the reconciling entry point: it
 * re-registers an obsolete ID, and otherwise subscribes or unsubscribes to match the enabled
 * setting. refreshToken unsubscribes before it subscribes, and each public operation catches and
 * logs its own exceptions instead of throwing.
 */
package com.zenderex.android.Services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.dormelor.core.Services.NotificationService;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Interfaces.PushNotification;
import com.zenderex.android.NotificationContext;
import com.zenderex.android.Utility.Utility;

import rx.Subscription;

public class NotificationManager implements PushNotification
{
    private static String TAG = NotificationManager.class.getName();
    private static NotificationManager mNotificationManagerService;
    private NotificationContext mNotificationContext;
    private Subscription mNotificationSubscription;
    private NotificationService mNotificationService;
    private Context mContext;

    public NotificationManager(Context context)
    {
        this.mContext = context;
        this.mNotificationService = new NotificationService();
        this.mNotificationContext = NotificationContext.getInstance(context);
    }

    /* This is our singleton we need because we want to avoid dealing with two instances of this mNotificationManagerService one for subscribe and after for unsubscribe*/
    public static synchronized NotificationManager getInstance(Context c)
    {
        // The context passed on the first call is kept for the life of the process; later calls
        // ignore their argument.
        if (mNotificationManagerService == null)
        {
            mNotificationManagerService = new NotificationManager(c);
        }
        return mNotificationManagerService;
    }

    public Subscription getNotificationSubscription()
    {
        return mNotificationSubscription;
    }

    public void setNotificationSubscription(Subscription m)
    {
        this.mNotificationSubscription = m;
    }

    @Override
    public void subscribeNotification()
    {
        String regID;

        try
        {
            InstanceID instanceID = InstanceID.getInstance(this.mContext);
            // getToken blocks on network I/O; GCMInstanceIDListenerService reaches this path on an
            // IO scheduler.
            regID = instanceID.getToken(NotificationContext.getSenderId(), GoogleCloudMessaging.INSTANCE_ID_SCOPE);

            Log.d(TAG, "GCM Registration Token received");

            if (regID != null && !regID.isEmpty())
            {
                // Register only if the token is generated
                Logger.d(TAG, "Enabling notification for device on Monster server");

                // The backend registration is tied to the channel locale, and its boolean outcome
                // is passed with the token to storeRegistrationId.
                boolean isRegistered = mNotificationService.registerDevice(regID, Utility.getUserSetting().getChannelInfo().getLocale());

                mNotificationContext.storeRegistrationId(this.mContext, regID, isRegistered);

                Logger.d(TAG, "Subscribing notification Done!");
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, e);
            // On failure the flag is written straight into the PREF_GCM preferences file rather
            // than through NotificationContext.
            SharedPreferences prefs = this.mContext.getSharedPreferences("PREF_GCM", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("isRegistered", false).apply();
        }
    }

    public void unregisterOnGCM()
    {
        try
        {
            InstanceID instanceID = InstanceID.getInstance(this.mContext);
            // The instance ID token is deleted before the backend unregister, which then uses the
            // stored registration ID.
            instanceID.deleteToken(NotificationContext.getSenderId(), GoogleCloudMessaging.INSTANCE_ID_SCOPE);

            unSubscribeNotification(mNotificationContext.getRegistrationId());
        }
        catch (Exception ioe)
        {
            Logger.e(TAG, ioe);
        }
    }

    @Override
    public void unSubscribeNotification(String token)
    {
        try
        {
            // An empty token skips every step; a null token throws NullPointerException, which the
            // catch logs.
            if (!token.isEmpty())
            {
                this.mNotificationContext.resetNotificationCount();

                // If the backend unregister throws, the stored registration ID is not cleared, but
                // the counts have already been reset.
                this.mNotificationService.unregisterDevice(token);

                NotificationContext.getInstance(this.mContext).clearRegistrationId(this.mContext);

                Logger.d(TAG, "UnSubscribing notification Done!");
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void refreshToken(String currentRegID)
    {
        unSubscribeNotification(currentRegID);
        subscribeNotification();
    }

    public void updateNotificationToken()
    {
        // Checking the device. If there is a Google Play services APK, we can use GCM.
        if (checkPlayServices())
        {
            // Deal with regIDs not being registered.
            if (this.mNotificationContext.isGCMRegIDObsolete() && !this.mNotificationContext.getRegistrationId().isEmpty())
            {
                // Unregister the old regID and register a new one in refreshToken()
                Logger.i(TAG, "App version changed. Attempt to re-register");
                refreshToken(mNotificationContext.getRegistrationId());
            }
            else
            {
                //we want enabled and registered
                boolean isEnabled = mNotificationContext.isNotificationEnabled();
                boolean isRegistered = mNotificationContext.isRegistered();
                // Example: enabled and not registered subscribes, and disabled and registered
                // unsubscribes; the two matching states do nothing.
                if (isEnabled && !isRegistered)
                {
                    //we want to register but we are not, subscribe the notification

                    Logger.d(TAG, "registering device token");

                    subscribeNotification();
                }
                else if (!isEnabled && isRegistered)
                {
                    Logger.d(TAG, "Notification not yet registered");
                    //we don't want and we are registered, unsubscribe the notification
                    unSubscribeNotification(mNotificationContext.getRegistrationId());
                }
            }
        }

    }

    public boolean checkPlayServices()
    {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Any status other than SUCCESS, including ones the user could resolve by updating Play
        // services, counts as unavailable, and updateNotificationToken then does no token work.
        int result = apiAvailability.isGooglePlayServicesAvailable(this.mContext);

        return result == ConnectionResult.SUCCESS;
    }
}
