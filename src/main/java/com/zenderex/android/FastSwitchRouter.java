/*
 * Turns incoming routes into the next step: intents for the login and reset-password screens, or
 * search startup tasks that can be seeded with a job id. Only the first route parameter is ever
 * read. A missing route or an empty parameter list falls back to an empty token or to the default
 * criteria.
 */
package com.zenderex.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.zenderex.android.Activities.LoginOptionsActivity;
import com.zenderex.android.Activities.ResetPasswordActivity;
import com.zenderex.android.AsyncTask.SearchStartupAsyncTask;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.android.Models.ActivityRoute;

public class FastSwitchRouter
{

    public static Intent proceedToLogin(Activity source)
    {
        Intent i = new Intent();
        i.setClass(source, LoginOptionsActivity.class);
        // Suppresses the transition animation when the login screen opens.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return i;
    }

    public static Intent proceedToResetPassword(Activity source, ActivityRoute route)
    {
        String resetPasswordToken = "";

        if (route != null && route.getParams() != null && route.getParams().size() > 0)
        {
            // The token is the first route parameter, taken as it is without parsing.
            resetPasswordToken = route.getParams().get(0);
        }

        Intent i = new Intent();
        i.setClass(source, ResetPasswordActivity.class);

        i.putExtra("resetPasswordToken", resetPasswordToken);
        return i;
    }

    public static SearchStartupAsyncTask getJobViewTask(Activity source, ActivityRoute route)
    {
        JobSearchCriteria config = SearchCriteriaFactory.createDefault();
        if (route != null && route.getParams() != null && route.getParams().size() > 0)
        {
            // Keeps only the URI's path and strips every slash, so "/12345/" becomes "12345"; a
            // multi-segment path collapses, so "/a/b" gives "ab".
            String jobId = Uri.parse(route.getParams().get(0)).getPath();
            jobId = jobId.replace("/", "");
            config.setJobId(jobId.toString().trim());
        }

        return new SearchStartupAsyncTask(source, config);
    }

    public static SearchStartupAsyncTask getSearchTask(Activity source)
    {
        return new SearchStartupAsyncTask(source);
    }
}
