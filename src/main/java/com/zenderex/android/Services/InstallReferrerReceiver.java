package com.zenderex.android.Services;

import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.Analytics;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.dormelor.framework.Log.Logger;

import io.branch.referral.InstallListener;

public class InstallReferrerReceiver extends CampaignTrackingReceiver
{
    private static final String LOG_TAG = InstallReferrerReceiver.class.getSimpleName();

    /**
     * Read and then cleared by BranchRouteListener after the first Branch init. Being a static in
     * memory, it only lasts for the current process.
     */
    public static boolean isInstalledFromPlayStore = false;

    /**
     * Triggered when app is installed from the Play store. CampaignTrackingReceiver is a BroadcastReceiver so this
     * needs to be registered in the AndroidManifest.
     *
     * @param context Context for this receiver
     * @param intent Intent to be received
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // Only broadcasts with a referrer extra set the flag and reach Adobe Analytics.
            if (intent.hasExtra("referrer"))
            {
                isInstalledFromPlayStore = true;
                Logger.d(LOG_TAG, "Referrer: " + intent.getStringExtra("referrer"));

                Analytics.processReferrer(context, intent);
            }

            // Also register Branch install listener
            InstallListener listener = new InstallListener();
            // The Branch listener gets every broadcast, with or without a referrer.
            listener.onReceive(context, intent);

        }
        catch (Exception e)
        {
            Logger.e(LOG_TAG, e);
        }

        // Outside the try, so the base receiver still runs when the calls above throw.
        super.onReceive(context, intent);
    }
}
