/*
 * Carries the inputs for one job application: a resume value, a cover letter given by id or as
 * body text, and the apply settings. Plain getters and setters, with no checks.
 */
package com.zenderex.core.DTOs;

import com.zenderex.core.Models.ApplySettings;

public class ApplyRequestData 
{
	private String mResumeValue;
	/**
	 * This is a primitive int, so an unset cover letter id reads as 0 rather than null.
	 */
	private int mCoverLetterId;
	private String mCoverLetterBody;
	private ApplySettings mSettings;
	
	public String getResumeValue()
	{
		return mResumeValue;
	}
	public void setResumeValue(String mResumeValue) 
	{
		this.mResumeValue = mResumeValue;
	}
	public int getCoverLetterId()
	{
		return mCoverLetterId;
	}
	public void setCoverLetterId(int mCoverLetterId)
	{
		this.mCoverLetterId = mCoverLetterId;
	}
	
	public String getCoverLetterBody()
	{
		return mCoverLetterBody;
	}
	public void setCoverLetterBody(String mCoverLetterBody) 
	{
		this.mCoverLetterBody = mCoverLetterBody;
	}
	public ApplySettings getSettings()
	{
		return mSettings;
	}
	public void setSettings(ApplySettings mSettings)
	{
		this.mSettings = mSettings;
	}
}
