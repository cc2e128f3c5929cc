/*
 * Builds a new list of four routes on each call, each pairing a target activity with a string such
 * as "jobs", an optional second string and a route kind. Inbox and settings both target the main
 * activity, so only their strings and kinds tell them apart; only the inbox route passes a
 * non-null second string.
 */
package com.zenderex.android;

import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.ResetPasswordActivity;
import com.zenderex.android.Models.ActivityRoute;
import com.zenderex.android.Models.RouteKind;

import java.util.ArrayList;
import java.util.List;

public class RoutingTable
{
    public static List<ActivityRoute> getRegisteredRoutes()
    {
        List<ActivityRoute> routes = new ArrayList<ActivityRoute>();

        ActivityRoute resetRoute = new ActivityRoute(ResetPasswordActivity.class, "password", null, RouteKind.ResetPassword);
        routes.add(resetRoute);

        ActivityRoute inboxRoute = new ActivityRoute(MainActivity.class, "messagecenter", "/inbox", RouteKind.MessageCenter);
        routes.add(inboxRoute);

        ActivityRoute settingsRoute = new ActivityRoute(MainActivity.class, "settings", null, RouteKind.Settings);
        routes.add(settingsRoute);

        ActivityRoute jobView = new ActivityRoute(JobViewActivity.class, "jobs", null, RouteKind.JobView);
        routes.add(jobView);

        return routes;
    }
}
