/*
 * Listener with two outcomes, feedbackSent and postponed; Null is a shared do-nothing
 * implementation that callers can pass instead of null.
 */
package com.zenderex.android.Interfaces;

public interface FeedbackListener {
    public void feedbackSent();

    public void postponed();

    public static FeedbackListener Null = new FeedbackListener() {
        public void feedbackSent() {
        }

        public void postponed() {
        }
    };

}
