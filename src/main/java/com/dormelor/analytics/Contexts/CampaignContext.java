package com.dormelor.analytics.Contexts;

import android.net.Uri;

import java.util.Set;

/**
 * Adobe campaign context built from the utm query parameters of an incoming Uri.
 */
public final class CampaignContext extends SCTrackingContext {
    private static final String CAMPAIGN_TAG = "campaign";
    private static final String CAMPAIGN_REFERRER_TAG = "a.referrer.campaign.";

    /**
     * Get string Campaign Event Name.
     *
     * @return Or empty string, because campaign event has no name.
     */
    @Override
    public String getEventName() {
        // This empty name becomes the state name passed in SCTracker.trackCampaign.
        return "";
    }

    /**
     * Validate "Campaign" context data.
     *
     * @return true - if data holds more than the timestamp that getData always adds
     */
    public boolean isValid() {
        return getData().size() > 1;
    }

    /**
     * Extract campaign tags from Uri query as referrer.
     *
     * @param uri Uri.
     */
    private void parseQueryForCampaignTags(final Uri uri) {
        // A null Uri, or one with a missing or empty query, adds nothing.
        if (uri == null || uri.getQuery() == null || uri.getQuery().length() < 1) {
            return;
        }
        String tag;
        String value;
        Set<String> queryKeys = uri.getQueryParameterNames();
        for (String key : queryKeys) {
            // The prefix match ignores case but the replacements do not. "utm_source" becomes
            // "a.referrer.campaign.source" and "utm_campaign" becomes "a.referrer.campaign.name",
            // but "UTM_SOURCE" is kept unchanged.
            if (key.toLowerCase().startsWith("utm")) {
                tag = key.replace("campaign", "name").replace("utm_", CAMPAIGN_REFERRER_TAG);
                value = uri.getQueryParameter(key);
                addData(tag, value);
            }
        }
    }

    /**
     * Add Uri query params to point as Campaign tags.
     *
     * @param uri Uri.
     */
    public void addReferrerCampaignTags(final Uri uri) {
        parseQueryForCampaignTags(uri);
    }

    /**
     * Add utm_campaign query param to Uri as Campaign tag.
     *
     * @param uri Uri.
     */
    public void addCampaignTag(final Uri uri) {
        // Expects a non-null uri that contains utm_campaign, because the backing Hashtable rejects
        // a null value.
        addData(CAMPAIGN_TAG, uri.getQueryParameter("utm_campaign"));
    }
}
