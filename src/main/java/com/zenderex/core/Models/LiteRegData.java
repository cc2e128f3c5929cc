/*
 * Data sent as JSON under the keys Email, CompanyId and PageRef, with a job id carried alongside
 * but never serialized.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LiteRegData
{
    @JsonIgnore
    private int mJobId = 0;
    
    @JsonProperty("Email")
    private String mEmail = "";
    
    @JsonProperty("CompanyId")
    private int mCompanyId = 0;
    
    @JsonProperty("PageRef")
    private String mPageRef = "";

    /**
     * Company id and page reference keep their 0 and empty defaults until they are set.
     */
    public LiteRegData(int jobId, String email)
    {
        this.mJobId = jobId;
        this.mEmail = email;
    }

    public int getJobId()
    {
        return mJobId;
    }

    public void setJobId(int mJobId)
    {
        this.mJobId = mJobId;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setEmail(String mEmail)
    {
        this.mEmail = mEmail;
    }

    public int getCompanyId()
    {
        return mCompanyId;
    }

    public void setCompanyId(int mCompanyId)
    {
        this.mCompanyId = mCompanyId;
    }

    public String getPageRef()
    {
        return mPageRef;
    }
    
    public void setPageRef(String mPageRef)
    {
        this.mPageRef = mPageRef;
    }
}
