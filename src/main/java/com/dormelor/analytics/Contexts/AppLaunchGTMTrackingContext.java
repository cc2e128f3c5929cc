/*
 * Builds a Tag Manager data-layer map marked as an app launch: every getData call rewrites the
 * inherited "event" key to "appLaunch" while keeping channel and brand.
 */
package com.dormelor.analytics.Contexts;

import java.util.Map;

public class AppLaunchGTMTrackingContext extends GTMTrackingContext {
    private static final String APP_LAUNCH = "appLaunch";

    public AppLaunchGTMTrackingContext(final int channelID, final String applicationBrand) {
        super(channelID, applicationBrand);
    }

    @Override
    public Map<String, Object> getData() {
        if (mData.containsKey(eventName)) {
            mData.remove(eventName);
        }
        mData.put(eventName, APP_LAUNCH);
        return mData;
    }
}
