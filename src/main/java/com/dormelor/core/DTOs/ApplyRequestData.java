/*
 * Carries the inputs of one apply request: the resume value, a cover letter given either by id or
 * as body text, and the apply settings. Nothing is checked here, so the strings and settings stay
 * null and the id stays zero until their setters run.
 */
package com.dormelor.core.DTOs;

import com.dormelor.core.Entities.ApplySettings;

public class ApplyRequestData {

	private String mResumeValue;
	private int mCoverLetterId;
	private String mCoverLetterBody;
	private ApplySettings mSettings;
	
	public String getResumeValue() {
		return mResumeValue;
	}
	public void setResumeValue(String mResumeValue) {
		this.mResumeValue = mResumeValue;
	}
	public int getCoverLetterId() {
		return mCoverLetterId;
	}
	public void setCoverLetterId(int coverLetterId) {
		this.mCoverLetterId = coverLetterId;
	}
	public String getCoverLetterBody() {
		return mCoverLetterBody;
	}
	public void setCoverLetterBody(String coverLetterBody) {
		this.mCoverLetterBody = coverLetterBody;
	}
	public ApplySettings getSettings() {
		return mSettings;
	}
	public void setSettings(ApplySettings mSettings) {
		this.mSettings = mSettings;
	}
}
