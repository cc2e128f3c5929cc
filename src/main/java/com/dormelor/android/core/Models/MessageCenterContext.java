/*
 * Message center context holding a refresh interval and authentication info, which carries an
 * access token and the time it was issued.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.util.Date;

public class MessageCenterContext {

    private int mRefreshInterval = 0;
    /**
     * Null until it is set.
     */
    private AuthenticationInfo mAuthenticationInfo;

    public int getRefreshInterval() {
        return mRefreshInterval;
    }

    public void setRefreshInterval(int mRefreshInterval) {
        this.mRefreshInterval = mRefreshInterval;
    }

    public AuthenticationInfo getAuthenticationInfo() {
        return mAuthenticationInfo;
    }

    public void setAuthenticationInfo(AuthenticationInfo mAuthenticationInfo) {
        this.mAuthenticationInfo = mAuthenticationInfo;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing MessageCenterContext and
     * must be created through one.
     */
    public class AuthenticationInfo{

        private String mAccessToken;
        private Date mDateIssued;

        public Date getDateIssued() {
            return mDateIssued;
        }

        /**
         * The issue time is parsed by the framework's custom date deserializer rather than by
         * Jackson's default date handling.
         */
        @JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
        public void setDateIssued(Date mDateIssued) {
            this.mDateIssued = mDateIssued;
        }

        public String getAccessToken() {
            return mAccessToken;
        }

        public void setAccessToken(String mAccessToken) {
            this.mAccessToken = mAccessToken;
        }
    }
}
