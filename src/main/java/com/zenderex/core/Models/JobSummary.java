/*
 * Job listing summary bound from JSON on top of BaseJob, adding an apply method, a new flag and a
 * logo URL; unknown keys are ignored.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenderex.core.Utility.Enum.ApplyType;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class JobSummary extends BaseJob implements Serializable
{
	public static final long serialVersionUID = 12983742398L;
        
	@JsonProperty("ApplyMethod")
		private int mApplyMethod = 0;
	
	@JsonProperty("IsNew")
		private boolean mIsNew = false;
       
	@JsonProperty("LogoUrl")
	    private String mLogoUrl = "";
	    
	public JobSummary()
	{
		super();
	}
	
	public JobSummary(int id, String title, String companyName, String city, String state, Double expiresIn)
	{
	    super(id, title, companyName, city, state, expiresIn);
	}

	/**
	 * Turns the raw ApplyMethod integer into an ApplyType through ApplyType.getApplyType.
	 */
	@Override
	public ApplyType getApplyType()
	{
		return ApplyType.getApplyType(mApplyMethod);
	}

	public boolean isNew()
	{
		return this.mIsNew;
	}

	public String getLogoUrl()
	{
		return mLogoUrl;
	}

	/**
	 * True only when the raw apply code equals the value of one of the three ApplyType constants
	 * listed; any other code is not a fast apply.
	 */
	public boolean isFastApply()
	{
		return this.mApplyMethod == ApplyType.OnlineApply.getValue()
				|| this.mApplyMethod == ApplyType.EmailApply.getValue()
				|| this.mApplyMethod == ApplyType.ApplyWithMonster.getValue();
	} 

}
