package com.zenderex.android.Routes;

import android.net.Uri;

import com.dormelor.analytics.Contexts.CampaignContext;
import com.dormelor.analytics.SCTracker;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Models.ActivityRoute;
import com.zenderex.android.Models.LoadingSteps;
import com.zenderex.android.Services.InstallReferrerReceiver;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Branch init callback. It tracks the campaign from the referring link, then turns the deep link
 * into a route. Every path, including init errors, missing links and unmatched routes, ends in
 * exactly one onRouteComplete call.
 */
public class BranchRouteListener implements Branch.BranchReferralInitListener
{
    private static final String LOG_TAG = BranchRouteListener.class.getSimpleName();

    // Key under which the referring deep link is stored in the Branch referring params
    private static final String DATA_DEEPLINK_PATH = "$deeplink_path";

    // Key under which the destination link is stored in the Branch referring params
    private static final String DATA_LINK_PATH = "link_path";

    private static final String ENCODING_UTF8 = "UTF-8";

    // The Branch URL scheme for this app
    private static final String URL_SCHEME = "monsterjobsandroid";

    // The entry in the Branch referring params that contains the referring URI
    private static final String REFERRING_LINK = "~referring_link";

    private RouteListener mRouter;

    private LoadingSteps mPendingStep;

    public BranchRouteListener(LoadingSteps pendingStep, RouteListener listener)
    {
        mPendingStep = pendingStep;
        mRouter = listener;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error)
    {
        // referringParams is null when init fails (Branch unreachable or not set up).
        Logger.d(LOG_TAG, String.valueOf(referringParams));

        if (error != null)
        {
            List<String> errorMetadata = new ArrayList<>();
            errorMetadata.add(String.valueOf(error.getErrorCode()));
            errorMetadata.add(error.getMessage());
            LogData log = LogData.createLog("OTHER", errorMetadata);
            Logger.e(LOG_TAG, log);

            mRouter.onRouteComplete(mPendingStep, null);
        }
        else
        {
            try
            {
                // The flag is set by InstallReferrerReceiver. A Play Store install sends referrer
                // and campaign as two separate hits; otherwise they go in one hit.
                if (!InstallReferrerReceiver.isInstalledFromPlayStore)
                {
                    trackDeepLinkCampaign(referringParams);
                }
                else
                {
                    trackDeepLinkCampaignForFirstLaunch(referringParams);
                }
            }
            catch (Exception ex)
            {
                // Tracking failures are logged and swallowed so that routing below still runs.
                Logger.e(LOG_TAG, "OTHER", ex);
            }

            // Cleared after the first callback, so only the first init after a referred install
            // uses the two-hit tracking.
            InstallReferrerReceiver.isInstalledFromPlayStore = false;

            if (referringParams.has(DATA_DEEPLINK_PATH) || referringParams.has(DATA_LINK_PATH))
            {
                // The deep link the user clicked
                String referringDeepLink = referringParams.optString(DATA_DEEPLINK_PATH, null);

                // An empty $deeplink_path counts as missing, and link_path is tried next.
                if (referringDeepLink == null || referringDeepLink.length() < 1)
                {
                    // Provide a second chance in case the data is held in another string
                    referringDeepLink = referringParams.optString(DATA_LINK_PATH, null);
                }

                if (referringDeepLink == null || referringDeepLink.length() < 1)
                {
                    mRouter.onRouteComplete(mPendingStep, null);
                }
                else
                {
                    String routeUri = String.format("%s://%s", URL_SCHEME, decode(referringDeepLink));
                    ActivityRoute targetRoute = RoutingHandler.processDeepLink(routeUri);
                    if (targetRoute != null)
                    {
                        // Only a matched route may change the pending step; otherwise the original
                        // step is reported with a null route.
                        mPendingStep = RoutingHandler.getRouteStep(targetRoute, mPendingStep);
                    }
                    mRouter.onRouteComplete(mPendingStep, targetRoute);
                }
            }
            else
            {
                mRouter.onRouteComplete(mPendingStep, null);
            }
        }
    }

    /**
     * Referrer and campaign tags go out in a single tracking hit.
     */
    private void trackDeepLinkCampaign(JSONObject referringParams) throws Exception
    {
        if (referringParams.has(REFERRING_LINK))
        {
            String referringURI = referringParams.optString(REFERRING_LINK, "");
            Uri uri = Uri.parse(referringURI);

            // track referrer & campaign in the same hit
            CampaignContext context = new CampaignContext();
            context.addReferrerCampaignTags(uri);
            context.addCampaignTag(uri);
            SCTracker.getInstance().trackCampaign(context);
        }
    }

    /**
     * Referrer tags and campaign tags are sent as two separate hits.
     */
    private void trackDeepLinkCampaignForFirstLaunch(JSONObject referringParams) throws Exception
    {
        if (referringParams.has(REFERRING_LINK))
        {
            String referringURI = referringParams.optString(REFERRING_LINK, "");
            Uri uri = Uri.parse(referringURI);

            // track referrer in one hit & track campaign in the second hit
            CampaignContext context = new CampaignContext();
            context.addReferrerCampaignTags(uri);
            SCTracker.getInstance().trackCampaign(context);

            CampaignContext campaignCtx = new CampaignContext();
            campaignCtx.addCampaignTag(uri);
            SCTracker.getInstance().trackCampaign(campaignCtx);
        }
    }

    /**
     * Null or empty input is returned as is. URLDecoder also turns '+' into a space, and
     * lower-casing applies to the whole path, including its parameters. An encoding failure or a
     * malformed escape yields "".
     */
    private String decode(String encodedString)
    {
        // Null or empty input is returned unchanged
        if (encodedString != null && encodedString.length() >= 1)
        {
            try
            {
                // URL-decode the path and lower-case it
                encodedString = URLDecoder.decode(encodedString, ENCODING_UTF8).toLowerCase();
            }
            catch (UnsupportedEncodingException | IllegalArgumentException e)
            {
                Logger.e(LOG_TAG, e);
                encodedString = "";
            }
        }
        return encodedString;
    }
}
