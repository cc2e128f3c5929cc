/*
 * Reacts to each received broadcast by logging the active network's type and, when the polling
 * online check fails, a one-word state description. It only logs and changes no state.
 */
package com.dormelor.network.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.dormelor.framework.Log.Logger;

public class NetworkStatusBroadcastReceiver extends BroadcastReceiver
{
    private static final String LOG_TAG =
            NetworkStatusBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Reads the network info fresh through the singleton rather than from the intent's extras.
        NetworkInfo networkInfo =
                NetworkStateManager.getInstance(context).getNetworkInfo();

        if (networkInfo == null)
            Logger.d(LOG_TAG, "Unable to retrieve network info");
        else
        {
            // Logs general network type - wifi, mobile
            Logger.d(LOG_TAG,
                     "Network connectivity change - " + networkInfo.getTypeName());

            // Logs network state for more details
            Boolean isOnline =
                    NetworkStateManager.getInstance(context).isOnline();

            // isOnline can block for roughly 750 ms inside onReceive while the network stays down.
            if (!isOnline)
                Logger.d(LOG_TAG, getNetworkStateDesc(networkInfo));
        }
    }

    private String getNetworkStateDesc(NetworkInfo networkInfo)
    {
        // The checks run in priority order, so a connected roaming network reports Connected, and
        // Roaming appears only when every earlier check is false.
        return networkInfo.isConnected() ? "Connected" :
               (networkInfo.isConnectedOrConnecting() ? "Connecting" :
                (networkInfo.isFailover() ? "Failover" :
                 (networkInfo.isAvailable() ? "Available" :
                  (networkInfo.isRoaming() ? "Roaming" :
                   "Unknown"))));
    }
}
