/*
 * Holds the message center's context: an access token with its issue date, and a refresh interval.
 * The nested AuthenticationInfo carries the token data. getAuthenticationInfo returns null until a
 * value is set.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.util.Date;

public class MessageCenterContext
{
    /**
     * An inner (non-static) class, so building one with new needs an enclosing
     * MessageCenterContext instance.
     */
    public class AuthenticationInfo
    {
        private String mAccessToken;
        private Date mDateIssued;

        public Date getDateIssued()
        {
            return mDateIssued;
        }

        /**
         * The issue date is read through MicrosoftJsonDateDeserializer instead of Jackson's
         * default date handling.
         */
        @JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
        public void setDateIssued(Date dateIssued)
        {
            mDateIssued = dateIssued;
        }

        public String getAccessToken()
        {
            return mAccessToken;
        }

        public void setAccessToken(String accessToken)
        {
            mAccessToken = accessToken;
        }
    }

    private AuthenticationInfo mAuthenticationInfo;
    /**
     * Starts at 0 and changes only through setRefreshInterval.
     */
    private int mRefreshInterval = 0;

    public int getRefreshInterval()
    {
        return mRefreshInterval;
    }

    public void setRefreshInterval(int refreshInterval)
    {
        this.mRefreshInterval = refreshInterval;
    }

    public AuthenticationInfo getAuthenticationInfo()
    {
        return mAuthenticationInfo;
    }

    public void setAuthenticationInfo(AuthenticationInfo authenticationInfo)
    {
        this.mAuthenticationInfo = authenticationInfo;
    }

}
