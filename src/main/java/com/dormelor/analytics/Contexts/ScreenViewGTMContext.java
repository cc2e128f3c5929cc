/*
 * Produces Tag Manager payloads for screen-open events: getData stamps the inherited "event" key
 * with "openScreen" on each call, and the factory builds one already tagged with the job view
 * screen name.
 */
package com.dormelor.analytics.Contexts;

import java.util.Map;

public class ScreenViewGTMContext extends GTMTrackingContext {
    private static final String SCREEN_NAME = "screen_name";
    private static final String JOB_VIEW = "JobView";
    private static final String OPEN_SCREEN = "openScreen";

    public ScreenViewGTMContext(final int channelID, final String applicationBrand) {
        super(channelID, applicationBrand);
    }

    @Override
    public Map<String, Object> getData() {
        if (mData.containsKey(eventName)) {
            mData.remove(eventName);
        }
        mData.put(eventName, OPEN_SCREEN);
        return mData;
    }

    public static ScreenViewGTMContext createJobViewContext(final int channelId, final String applicationBrand) {
        ScreenViewGTMContext gtmContext = new ScreenViewGTMContext(channelId, applicationBrand);
        // Stored as an ordinary entry, so a later addData with screen_name replaces it.
        gtmContext.addData(SCREEN_NAME, JOB_VIEW);
        return gtmContext;
    }
}
