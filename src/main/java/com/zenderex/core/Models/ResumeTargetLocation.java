/*
 * Address extended with an authorization id that starts at 0, used as a resume's target location
 * with its work authorization.
 */
package com.zenderex.core.Models;

import com.dormelor.android.core.Models.Address;

public class ResumeTargetLocation extends Address 
{
	private int mAuthorizationId;

	public ResumeTargetLocation()
	{
		mAuthorizationId = 0;
	}
	
	/**
	 * @return the authorizationId
	 */
	public int getAuthorizationId() {
		return mAuthorizationId;
	}

	/**
	 * @param authorizationId the authorizationId to set
	 */
	public void setAuthorizationId(int authorizationId) {
		this.mAuthorizationId = authorizationId;
	}
}
