/*
 * A singleton that reads the active network from the system ConnectivityManager and polls it to
 * decide whether the device is online. getInstance must run before either method, since it stores
 * the context that getNetworkInfo uses, and each call replaces that static context. isOnline
 * checks up to three times, sleeping between checks, and returns false instead of throwing when
 * every check fails.
 */
package com.dormelor.network.Services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dormelor.framework.Log.Logger;

import java.io.IOException;

public class NetworkStateManager
{
    /**
     * Three checks with 250 ms pauses mean a device that never connects blocks the caller for
     * about 750 ms, because the sleep also follows the last failed check.
     */
    private static final int MAX_RETRIES = 3;
    private static final int BREAK_TIME  = 250;

    private static final String NETWORK_UNAVAILABLE = "Unavailable";

    private static String LOG_TAG = NetworkStateManager.class.getSimpleName();

    private static NetworkStateManager mInstance;
    private static Context mContext;

    public static synchronized NetworkStateManager getInstance(Context context)
    {
        // Keeps the application context rather than the caller's, so the static field holds no
        // Activity.
        mContext = context.getApplicationContext();
        if(mInstance == null)
            mInstance = new NetworkStateManager();

        return mInstance;
    }

    public NetworkInfo getNetworkInfo()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public boolean isOnline()
    {
        NetworkInfo networkInfo = getNetworkInfo();
        try
        {
            boolean isOnline;
            for(int i=0; i < MAX_RETRIES; i++)
            {
                if (i > 0)
                    networkInfo = getNetworkInfo();

                // Online only when info exists and is both available and connected; a network that
                // is still connecting counts as offline.
                isOnline = networkInfo != null && (networkInfo.isAvailable()) && networkInfo.isConnected();

                if(isOnline)
                    return true;

                Thread.sleep(BREAK_TIME);
            }
                 
            String networkState = NETWORK_UNAVAILABLE;
            if (networkInfo != null)
                networkState = networkInfo.getDetailedState().toString();
            
            throw new IOException("Network connection could not be established. Network state : " + networkState);
        }
        catch (Exception e)
        {
            Logger.e(LOG_TAG, "NAT", e);
            try
            {
                return false;
            }
            catch (Exception e1)
            {
                Logger.e(LOG_TAG, "NAT", e1);
            }
        }
        return false;
    }
}
