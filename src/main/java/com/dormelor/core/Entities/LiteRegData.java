/*
 * Request body for a lite registration, written by Jackson with the capitalized keys Email,
 * CompanyId, PageRef and LinkId. The job id is kept only locally, because @JsonIgnore leaves it
 * out of the JSON.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LiteRegData {
    @JsonIgnore
    private String mJobId = "";

    /**
     * jobLinkId becomes the LinkId field. PageRef is not set here and stays empty until setPageRef
     * is called.
     */
    public LiteRegData(String jobId, int companyId, String email, long jobLinkId) {
        this.mJobId = jobId;
        this.mCompanyId = companyId;
        this.mEmail = email;
        this.mLinkId = jobLinkId;
    }

    public String getJobId() {
        return mJobId;
    }

    public void setJobId(String mJobId) {
        this.mJobId = mJobId;
    }

    @JsonProperty("Email")
    private String mEmail = "";

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    @JsonProperty("CompanyId")
    private int mCompanyId = 0;

    public int getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(int mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    @JsonProperty("PageRef")
    private String mPageRef = "";

    public String getPageRef() {
        return mPageRef;
    }

    public void setPageRef(String mPageRef) {
        this.mPageRef = mPageRef;
    }

    @JsonProperty("LinkId")
    private long mLinkId = 0;

    public long getLinkId() {
        return mLinkId;
    }

    public void setLinkId(long linkId) {
        this.mLinkId = linkId;
    }

}
