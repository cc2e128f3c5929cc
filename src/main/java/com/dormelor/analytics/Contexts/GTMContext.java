/*
 * Holds a mutable map of Tag Manager fields seeded with channel id, brand and an optional screen
 * name, plus an event string kept outside that map.
 */
package com.dormelor.analytics.Contexts;

import java.util.HashMap;
import java.util.Map;

public class GTMContext {
    // GTM fields
    private final String CHANNEL_ID = "channel_id";
    private final String APP_BRAND = "app_brand";
    private final String SCREEN_NAME = "screen_name";
    protected Map<String, Object> mData;

    //GTM Event
    protected String mEvent;

    public GTMContext(final int channelId, final String applicationBrand,
                      final String screenName) {
        mData = new HashMap<>();
        mData.put(CHANNEL_ID, channelId);
        mData.put(APP_BRAND, applicationBrand);
        // A null screen name leaves the key absent rather than mapping it to null.
        if (null != screenName) {
            mData.put(SCREEN_NAME, screenName);
        }
    }

    public GTMContext(final int channelId, final String applicationBrand) {
        this(channelId, applicationBrand, null);
    }

    public void setEvent(final String event) {
        mEvent = event;
    }

    public String getEvent() {
        return mEvent;
    }

    /**
     * Returns the live map, so edits by the caller change this context.
     */
    public Map<String, Object> getData() {
        return mData;
    }
}
