/*
 * Sends one Feedback entity through the feedback service on a background thread and returns
 * whether sending succeeded.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.core.Entities.Feedback;
import com.dormelor.core.Services.FeedbackService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class FeedbackAsyncTask extends BaseAsyncTask<Feedback, Void, Boolean> {

    public FeedbackAsyncTask(Activity activity, IAsyncTaskListener<Void, Boolean> listener) {
        super(activity, listener);
    }

    @Override
    protected Boolean doInBackground(Feedback... params) {
        // With a null or empty argument array the service is never called and false is returned.
        if (params == null || params.length == 0) {
            return false;
        }

        FeedbackService feedbackService = new FeedbackService();
        return feedbackService.sendFeedback(params[0]);
    }
}
