/*
 * Callback receiving the loading step to continue with and the resolved route, possibly null.
 */
package com.zenderex.android.Routes;

import com.zenderex.android.Models.ActivityRoute;
import com.zenderex.android.Models.LoadingSteps;

public interface RouteListener
{
    void onRouteComplete(LoadingSteps loadingSteps, ActivityRoute resolvedRoute);
}
