/*
 * Keeps process-wide channel and user state for Adobe Mobile analytics: callers set the channel
 * and user id, then trackCampaign merges those values into a campaign context's data and sends it
 * as a state with an empty name. The single instance is created on the first getInstance call, and
 * both ids stay 0 until updated.
 */
package com.dormelor.analytics;

import com.adobe.mobile.Analytics;
import com.dormelor.analytics.Contexts.CampaignContext;

import java.util.Map;

public final class SCTracker {
    private static final String CHANNEL_KEY = "channel";
    private static final String USER_ID_KEY = "userID";
    private static final String USER_STATE_KEY = "userState";

    private static final String USER_STATE_AUTHENTICATED_VALUE = "authenticated";
    private static final String USER_STATE_UNRECOGNIZED_VALUE = "unrecognized";

    private static final String DEFAULT_CHANNEL_ALIAS = "MONS";

    private static SCTracker sInstance = null;

    private int mChannelId;
    private int mUserId;
    private String mChannelAlias;

    public static SCTracker getInstance() {
        if (sInstance == null) {
            sInstance = new SCTracker();
        }
        return sInstance;
    }

    public void updateChannel(final int id, final String alias) {
        mChannelId = id;
        mChannelAlias = alias;
    }

    public void updateGlobalContextData(final int userId) {
        mUserId = userId;
    }

    /**
     * Fills only keys that are missing, so values the context already set win. The map belongs to
     * the context and is changed in place. Example: user id 0 gives userState "unrecognized"; user
     * id 42 gives "authenticated".
     */
    private Map<String, Object> injectGlobalContextData(final Map<String, Object> contextData) {
        if (!contextData.containsKey(CHANNEL_KEY)) {
            contextData.put(CHANNEL_KEY, mChannelId);
        }
        if (!contextData.containsKey(USER_ID_KEY)) {
            contextData.put(USER_ID_KEY, mUserId);
        }
        if (!contextData.containsKey(USER_STATE_KEY)) {
            contextData.put(USER_STATE_KEY, (mUserId > 0) ? USER_STATE_AUTHENTICATED_VALUE : USER_STATE_UNRECOGNIZED_VALUE);
        }
        return contextData;
    }

    public boolean trackCampaign(final CampaignContext campaignContext) {
        boolean trackSuccessful = false;
        // Returns false without sending when the context is null or holds nothing besides the
        // timestamp that getData adds.
        if (campaignContext != null && campaignContext.isValid()) {
            Map<String, Object> contextData = injectGlobalContextData(campaignContext.getData());
            Analytics.trackState(campaignContext.getEventName(), contextData);
            trackSuccessful = true;
        }
        return trackSuccessful;
    }
}
