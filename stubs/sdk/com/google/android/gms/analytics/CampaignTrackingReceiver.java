// Stand-in for Google Analytics' CampaignTrackingReceiver: there is no Google Analytics to credit the
// install campaign to, so the base receiver does nothing.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
