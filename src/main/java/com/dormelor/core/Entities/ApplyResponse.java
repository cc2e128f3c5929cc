/*
 * Result of an apply call: a response status plus an optional error message and redirect URL. The
 * three constructors set one, two or all three values, and any value not passed stays null.
 */
package com.dormelor.core.Entities;

import com.dormelor.core.DTOs.ResponseType;

public class ApplyResponse {
	
	/**
	 * This Failure default is never seen, because every constructor overwrites the status.
	 */
	private ResponseType mStatus = ResponseType.Failure;
	private String mErrorMessage = null;
	private String mRedirectURL = null;
	
	public ApplyResponse(ResponseType status){
		this.mStatus = status;
	}
	
	public ApplyResponse(ResponseType status, String errorMessage)
	{
		this.mStatus = status;
		this.mErrorMessage = errorMessage;
	}
	
	public ApplyResponse(ResponseType status, String errorMessage, String redirectURL)
	{
		this.mStatus = status;
		this.mErrorMessage = errorMessage;
		this.mRedirectURL = redirectURL;
	}
	
	public ResponseType getStatus() {
		return mStatus;
	}
	public void setStatus(ResponseType status) {
		this.mStatus = status;
	}
	public String getMessage() {
		return mErrorMessage;
	}
	public void setMessage(String errorMessage) {
		this.mErrorMessage = errorMessage;
	}

	public String getRedirectURL() {
		return this.mRedirectURL;
	}
	
	public void setRedirectURL(String redirectURL) {
		this.mRedirectURL = redirectURL;
	}
}
