package com.dormelor.analytics.Contexts;

import java.util.Hashtable;
import java.util.Map;

/**
 * Backed by a Hashtable, so a null tag or value passed to addData() throws NullPointerException.
 */
public abstract class SCTrackingContext {
    private static final String TIMESTAMP = "timestamp";
    private Map<String, Object> mContextData;

    protected SCTrackingContext() {
        this.mContextData = new Hashtable<>();
    }

    /**
     * Returns current unix timestamp  in seconds.
     *
     * @return long a current unix timestamp in seconds.
     */
    private static long getUnixTimestamp() {
        // Truncated to whole seconds; e.g. 12,999 ms gives 12.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * A name of event that will send in Context.
     *
     * @return String Event name.
     */
    public abstract String getEventName();

    /**
     * Returns context data.
     * "timestamp" tag added to context data by default.
     *
     * @return Map Context data.
     */
    public Map<String, Object> getData() {
        // Every call refreshes "timestamp", overwriting any value set under that tag, and returns
        // the live map.
        addData(TIMESTAMP, getUnixTimestamp());
        return mContextData;
    }

    /**
     * Add custom data to SCTrackingContext.
     * If data already exists it will overwrite.
     *
     * @param tag   String Data tag.
     * @param value Object Data value.
     */
    public void addData(final String tag, final Object value) {
        if (mContextData.containsKey(tag)) {
            mContextData.remove(tag);
        }
        mContextData.put(tag, value);
    }
}
