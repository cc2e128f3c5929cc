/*
 * Sends a tracking context to Google Tag Manager by pushing its getData map onto the data layer,
 * so subclass overrides such as the event stamp apply.
 */
package com.dormelor.analytics;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.dormelor.analytics.Contexts.GTMTrackingContext;

public class GTMTracker {
    public static void track(final Context applicationContext, final GTMTrackingContext eventContext) {
        DataLayer dataLayer = TagManager.getInstance(applicationContext).getDataLayer();
        dataLayer.push(eventContext.getData());
    }
}
