package com.dormelor.network.Entities;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy
{

    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     */
    public boolean retry();

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    public boolean hasAttemptRemaining();

    /**
     * Sets the maximum number of retries this policy allows.
     */
    public void setMaxRetries(int maxRetries);
}
