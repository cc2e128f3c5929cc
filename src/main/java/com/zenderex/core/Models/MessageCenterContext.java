/*
 * Holds a refresh interval and authentication details; the details sit in an inner
 * AuthenticationInfo with an issue date and an access token.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zenderex.core.Restful.Formatter.CustomJsonDateDeserializer;

import java.util.Date;

public class MessageCenterContext 
{
	private int mRefreshInterval = 0;

	private AuthenticationInfo mAuthenticationInfo;
	
	public int getRefreshInterval()
	{
		return mRefreshInterval;
	}

	public void setRefreshInterval(int mRefreshInterval)
	{
		this.mRefreshInterval = mRefreshInterval;
	}

	public AuthenticationInfo getAuthenticationInfo()
	{
		return mAuthenticationInfo;
	}

	public void setAuthenticationInfo(AuthenticationInfo mAuthenticationInfo)
	{
		this.mAuthenticationInfo = mAuthenticationInfo;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing MessageCenterContext and
	 * can't be built without one.
	 */
	public class AuthenticationInfo
	{
		private Date mDateIssued;
		private String mAccessToken;
		
		public Date getDateIssued()
		{
			return this.mDateIssued;
		}
		
		/**
		 * Jackson parses the incoming date with CustomJsonDateDeserializer instead of its default
		 * date handling.
		 */
		@JsonDeserialize(using = CustomJsonDateDeserializer.class)
		public void setDateIssued(Date dateIssued)
		{
			this.mDateIssued = dateIssued;
		}

		public String getAccessToken()
		{
			return mAccessToken;
		}

		public void setAccessToken(String mAccessToken)
		{
			this.mAccessToken = mAccessToken;
		}
		
	}
}
