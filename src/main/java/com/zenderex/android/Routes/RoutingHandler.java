/*
 * Maps a deep-link URI, or the extras of an intent launched from a notification, to a registered
 * ActivityRoute, then works out which loading step the app should jump to for that route. The
 * URI's host and path are compared with the routes from RoutingTable in order, and the first match
 * is returned with the URI's path segments and source attached. getRouteStep only replaces a
 * pending Login or JobSearch step (only JobSearch for MessageCenter), so any other pending step is
 * kept. setOldApplicationContextRouteTarget copies a route kind into the start flags of
 * OldApplicationContext.
 */
package com.zenderex.android.Routes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Models.ActivityRoute;
import com.zenderex.android.Models.LoadingSteps;
import com.zenderex.android.Models.RouteKind;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.RoutingTable;

import java.util.List;

public class RoutingHandler
{
    private static final String LOG_TAG = RoutingHandler.class.getSimpleName();

    /**
     * Example: a JobView route with pending step Login gives JobView, while the same route with
     * any other pending step returns that step unchanged. Route kinds missing from the switch also
     * leave the step as it is.
     */
    public static LoadingSteps getRouteStep(ActivityRoute route, LoadingSteps pendingSteps)
    {
        LoadingSteps nextStep = pendingSteps;

        switch (route.getKind())
        {
            case JobView:
                if (nextStep == LoadingSteps.Login || nextStep == LoadingSteps.JobSearch)
                {
                    nextStep = LoadingSteps.JobView;
                }
                break;
            case Settings:
                if (nextStep == LoadingSteps.Login || nextStep == LoadingSteps.JobSearch)
                {
                    nextStep = LoadingSteps.Settings;
                }
                break;
            // Unlike the other kinds, a message-center link does not replace a pending Login step.
            case MessageCenter:
                if (nextStep == LoadingSteps.JobSearch)
                {
                    nextStep = LoadingSteps.MessageCenter;
                }
                break;
            // A reset-password link only redirects when its route carries at least one param; a
            // null or empty param list keeps the pending step.
            case ResetPassword:
                if (nextStep == LoadingSteps.Login || nextStep == LoadingSteps.JobSearch)
                {
                    if (route.getParams() != null && route.getParams().size() > 0)
                    {
                        nextStep = LoadingSteps.ResetPassword;
                    }
                }
                break;
        }
        return nextStep;
    }

    /**
     * All three flags are cleared first, so at most one is set afterwards; any other kind leaves
     * all three false.
     */
    public static void setOldApplicationContextRouteTarget(RouteKind routeKind)
    {
        OldApplicationContext.setStartAsMessageCenter(false);
        OldApplicationContext.setStartAsSettings(false);
        OldApplicationContext.setStartAsJobViewRedirection(false);

        switch (routeKind)
        {
            case MessageCenter:
                OldApplicationContext.setStartAsMessageCenter(true);
                break;
            case Settings:
                OldApplicationContext.setStartAsSettings(true);
                break;
            case JobView:
                OldApplicationContext.setStartAsJobViewRedirection(true);
                break;
        }
    }

    public static ActivityRoute processDeepLink(String message)
    {
        ActivityRoute targetRouteInfo = null;

        // A null or empty string gives null without being parsed.
        if (message != null && message.length() >= 1)
        {
            try
            {

                Uri data = Uri.parse(message);
                targetRouteInfo = getIntentTarget(data, null);

            }
            catch (NullPointerException npe)
            {
                // A NullPointerException while resolving the URI is only logged at debug level,
                // and the method then returns null.
                Logger.d(LOG_TAG, npe.getMessage());
            }
        }

        return targetRouteInfo;
    }

    public static ActivityRoute processDeepLink(Intent intent)
    {
        ActivityRoute targetRouteInfo = null;

        Uri data = intent.getData();
        Bundle extras = intent.getExtras();

        targetRouteInfo = getIntentTarget(data, extras);

        return targetRouteInfo;
    }

    private static ActivityRoute getIntentTarget(Uri data, Bundle extras)
    {
        ActivityRoute route = null;

        String host = null;
        String path = null;

        if (data != null || extras != null)
        {

            if (data != null)
            {
                host = data.getHost();

                // A URI without a host cannot match any registered route, so it gives null at
                // once.
                if (host == null || host.isEmpty())
                {
                    return null;
                }

                host = host.trim().toLowerCase();
                path = data.getPath().trim();
            }
            else
            {
                // Without a URI, only the flag that NotificationListenerService puts into its
                // notification intents is recognised; it maps to the messagecenter host and the
                // /inbox path.
                if (extras.getBoolean("startAsMessageCenterNotification"))
                {
                    host = "messagecenter";
                    path = "/inbox";
                }
            }

            if (host != null && !host.isEmpty())
            {
                List<ActivityRoute> routes = RoutingTable.getRegisteredRoutes();

                for (ActivityRoute loopRoute : routes)
                {
                    // The host is compared ignoring case, path matching is left to the route, and
                    // the first matching registered route is taken.
                    if (loopRoute.getHost().equalsIgnoreCase(host) && loopRoute.isPathIdentical(path))
                    {
                        route = loopRoute;
                        break;
                    }
                }
            }
        }

        if (route != null)
        {
            if (data != null && data.getPathSegments() != null)
            {
                route.setParams(data.getPathSegments());
            }

            // For a match found from extras alone, the source is set to null.
            route.setSource(data);
        }

        return route;
    }

}
