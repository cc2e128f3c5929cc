/*
 * Outcome of an application: a status plus an optional message and redirect URL, chosen by which
 * of the three constructors is used. Each value can also be changed later through its setter.
 */
package com.dormelor.android.core.Models;

public class ApplyResponse {

    /**
     * Every constructor replaces the Failure default, so the status is whatever the caller passed,
     * even null.
     */
    private ResponseType mStatus = ResponseType.Failure;
    private String mErrorMessage = null;
    private String mRedirectURL = null;

    public ApplyResponse(ResponseType status) {
        mStatus = status;
    }

    public ApplyResponse(ResponseType status, String errorMessage) {
        mStatus = status;
        mErrorMessage = errorMessage;
    }

    public ApplyResponse(ResponseType status, String errorMessage, String redirectURL) {
        mStatus = status;
        mErrorMessage = errorMessage;
        mRedirectURL = redirectURL;
    }

    public ResponseType getStatus() {
        return mStatus;
    }

    public void setStatus(ResponseType status) {
        this.mStatus = status;
    }

    /**
     * Reads the field the constructors store as errorMessage.
     */
    public String getMessage() {
        return mErrorMessage;
    }

    public void setMessage(String message) {
        this.mErrorMessage = message;
    }

    public String getRedirectURL() {
        return mRedirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.mRedirectURL = redirectURL;
    }
}
