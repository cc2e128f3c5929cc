/*
 * Request body for a light registration. The email, company id, page reference and link id are
 * sent as JSON, while the job id is kept only on the object.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LiteRegData {

	/**
	 * JsonIgnore keeps the job id out of the serialized body.
	 */
	@JsonIgnore
	private String mJobId = "";

	@JsonProperty("Email")
	private String mEmail = "";

	@JsonProperty("CompanyId")
	private int mCompanyId = 0;

	@JsonProperty("PageRef")
	private String mPageRef = "";

	@JsonProperty("LinkId")
	private long mLinkId = 0L;

	/**
	 * The page reference is not a constructor argument, so it stays empty until setPageRef is
	 * called.
	 */
	public LiteRegData(String jobId, int companyId, String email, long linkId) {

		mJobId = jobId;
		mCompanyId = companyId;
		mEmail = email;
		mLinkId = linkId;
	}

	public String getJobId() {

		return mJobId;
	}

	public void setJobId(String mJobId) {

		this.mJobId = mJobId;
	}

	public String getEmail() {

		return mEmail;
	}

	public void setEmail(String mEmail) {

		this.mEmail = mEmail;
	}

	public int getCompanyId() {

		return mCompanyId;
	}

	public void setCompanyId(int mCompanyId) {

		this.mCompanyId = mCompanyId;
	}

	public String getPageRef() {

		return mPageRef;
	}

	public void setPageRef(String mPageRef) {

		this.mPageRef = mPageRef;
	}

	public long getLinkId() {

		return mLinkId;
	}

	public void setLinkId(long linkId) {

		mLinkId = linkId;
	}
}
