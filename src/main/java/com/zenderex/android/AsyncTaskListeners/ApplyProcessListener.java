package com.zenderex.android.AsyncTaskListeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.ApplyResponse;
import com.dormelor.core.Entities.JobApply;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Activities.WebViewActivity;
import com.zenderex.android.Utility.Enum.WebViewSource;

/**
 * Handles the result of a job apply task. On success it either opens the returned redirect URL or
 * hands the JobApply back to the caller. On failure it shows the response message.
 */
public class ApplyProcessListener implements IAsyncTaskListener<Void, ApplyResponse> {
    private Activity mActivity;
    private JobApply mJobApply;

    /**
     * Constructor.
     *
     * @param activity    The activity to pass in.
     * @param jobApply    The JobApply related to this process.
     */
    public ApplyProcessListener(Activity activity, JobApply jobApply) {
        this.mActivity = activity;
        this.mJobApply = jobApply;
    }

    @Override
    public void onPreExecuteCallBack() {
    }

    @Override
    public void onProgressUpdate(Void progress) {
    }

    @Override
    public void onPostExecuteCallBack(ApplyResponse result) {
        // Only a Success status counts as applied. Any other status leaves the activity open with
        // an error banner.
        if (result.getStatus().equals(ResponseType.Success)) {
            TrackingHelper.trackApplyComplete(mJobApply.getJob());
            // A job offering both ApplyWithMonster and OffSite still needs the off-site step. When a
            // redirect URL is returned, the caller gets no result and the redirect page is shown instead.
            if (mJobApply.getJob().getApplyMethodSet().contains(ApplyMethods.ApplyWithMonster) && mJobApply.getJob().getApplyMethodSet().contains(ApplyMethods.OffSite)) {
                // Check if a redirect URL was returned in the ApplyResponse object
                if (result.getRedirectURL() != null && !result.getRedirectURL().isEmpty()) {
                    // Creating intent to open Job Apply URL in WebViewActivity
                    Intent i = new Intent(mActivity, WebViewActivity.class);

                    // Creating a bundle to pass parameters to WebViewActivity
                    Bundle bundle = new Bundle();
                    bundle.putString("url", result.getRedirectURL());
                    bundle.putString("source", WebViewSource.JobApply.toString());

                    i.putExtras(bundle);

                    // Starting WebViewActivity
                    mActivity.startActivity(i);
                    // Finishing after the start removes this screen, so going back from the web
                    // page skips it.
                    mActivity.finish();
                } else {
                    // No redirect URL; return result code and finish.
                    Intent intent = new Intent();
                    intent.putExtra("jobApply", mJobApply);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            } else {
                // Apply done; return result code and finish.
                Intent intent = new Intent();
                // The caller reads the applied job from the "jobApply" extra, so keep the key in
                // step with it.
                intent.putExtra("jobApply", mJobApply);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        } else {
            // Display the error message from the response.
            BannerMessage.show(mActivity, BannerMessage.BannerType.Error, result.getMessage());
        }

    }

    /**
     * Navigate to the parent activity to present confirmation message.
     */
    private void navigateToParentForConfirmation() {
        // Setting intent
        Intent upIntent = NavUtils.getParentActivityIntent(mActivity);

        // Setting Intent Flag to clear top
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Adding JobApply Object to extra
        upIntent.putExtra("jobApply", mJobApply);

        if (NavUtils.shouldUpRecreateTask(mActivity, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.create(mActivity)
                    // Add all of this activity's parents to the back stack
                    .addNextIntentWithParentStack(upIntent)
                            // Navigate up to the closest parent
                    .startActivities();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.

            NavUtils.navigateUpTo(mActivity, upIntent);
        }
    }
}
