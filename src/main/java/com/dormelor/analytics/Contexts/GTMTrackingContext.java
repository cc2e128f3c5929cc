package com.dormelor.analytics.Contexts;

import java.util.HashMap;
import java.util.Map;

/**
 * Base data-layer payload holding channel_id and app_brand. getData() returns the live map, so
 * later addData() calls also change a map returned earlier.
 */
public class GTMTrackingContext {
    // GTM fields
    private final String CHANNEL_ID = "channel_id";
    private final String APP_BRAND = "app_brand";
    protected Map<String, Object> mData;

    // GTM default event name
    protected String eventName = "event";

    public GTMTrackingContext(final int channelId, final String applicationBrand) {
        mData = new HashMap<>();
        // Common GTM tag fields
        mData.put(CHANNEL_ID, channelId);
        mData.put(APP_BRAND, applicationBrand);
    }

    public Map<String, Object> getData() {
        return mData;
    }

    /**
     * Add custom data to GTMTrackingContext.
     * If data already exists it will overwrite.
     *
     * @param tag   String Data tag.
     * @param value Object Data value.
     */
    public void addData(final String tag, final Object value) {
        // Removing first gives the same result as a plain put. HashMap accepts null tags and
        // values here.
        if (mData.containsKey(tag)) {
            mData.remove(tag);
        }
        mData.put(tag, value);
    }
}
