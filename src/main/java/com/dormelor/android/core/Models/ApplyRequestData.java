/*
 * Mutable holder for an application request: resume value, cover letter id and body, and apply
 * settings. There is no constructor or check, so the strings and settings stay null and the id
 * stays zero until their setters run. Callers must not assume any of them is filled.
 */
package com.dormelor.android.core.Models;

public class ApplyRequestData {
    private String mResumeValue;
    private int mCoverLetterId;
    private String mCoverLetterBody;
    private ApplySettings mSettings;

    public String getResumeValue() {
        return mResumeValue;
    }

    public void setResumeValue(final String resumeValue) {
        this.mResumeValue = resumeValue;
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

    public void setSettings(ApplySettings settings) {
        this.mSettings = settings;
    }
}
