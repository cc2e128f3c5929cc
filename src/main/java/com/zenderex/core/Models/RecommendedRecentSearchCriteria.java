/*
 * Pairs a search criteria with a search type stored as its int value. The no-argument form leaves
 * the criteria null and the type 0.
 */
package com.zenderex.core.Models;

import com.zenderex.core.Utility.Enum.JobSearchTypes;

public class RecommendedRecentSearchCriteria
{
	private JobSearchCriteria mCriteria;
	private int mType = 0;
	
	public RecommendedRecentSearchCriteria()
	{
		
	}
	
	public RecommendedRecentSearchCriteria(JobSearchCriteria jobSearchCriteria, JobSearchTypes jobSearchType) 
	{
		mCriteria = jobSearchCriteria;
		// A null jobSearchType throws here, since getValue is called on it.
		mType = jobSearchType.getValue();
	}

	/**
	 * @return the criteria
	 */
	public JobSearchCriteria getCriteria() {
		return mCriteria;
	}

	/**
	 * @return the int type
	 */
	public int getType() 
	{
		return mType;
	}
}
