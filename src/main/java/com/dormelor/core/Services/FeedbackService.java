/*
 * Sends user feedback through FeedbackProvider, logging errors under the SET category.
 */
package com.dormelor.core.Services;

import com.dormelor.core.Entities.Feedback;
import com.dormelor.core.Providers.FeedbackProvider;

public class FeedbackService extends BaseService {

    public FeedbackService() {
        mLogCategory = "SET";
    }

    /**
     * False means either the provider reported failure or an exception was thrown and logged.
     */
    public boolean sendFeedback(Feedback message) {
        boolean outcome = false;

        try {
            FeedbackProvider provider = new FeedbackProvider();
            outcome = provider.sendFeedback(message);
        } catch (Exception ex) {
            logException(ex);
        }

        return outcome;
    }

}
