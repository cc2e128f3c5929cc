package com.zenderex.core.Models;

import com.zenderex.core.Utility.Enum.JobSearchTypes;

/**
 * Groups a job id, a criteria with its search type, and how many recommendations to ask for.
 */
public class RecommendedSearchCriteria 
{
	private RecommendedRecentSearchCriteria mRecentSearch;
	/**
	 * Declared as Object, so the constructor accepts any id type. setJobId always stores a boxed
	 * Integer, so after it is called getJobId returns an Integer.
	 */
	private Object mJobId;
	private int mNumOfRecommendations = 0;	
	
	public RecommendedSearchCriteria(Object jobId, JobSearchCriteria jobSearchCriteria, JobSearchTypes jobSearchType,
			int numOfRecommendations) 
	{
		mJobId = jobId;
		// The criteria and search type are wrapped in a new object each time; setRecentSearch
		// replaces that object whole.
		mRecentSearch =  new RecommendedRecentSearchCriteria( jobSearchCriteria, jobSearchType);
		mNumOfRecommendations = numOfRecommendations;
	}

	/**
	 * @return the jobId
	 */
	public Object getJobId() {
		return mJobId;
	}

	/**
	 * @param jobId the jobId to set
	 */
	public void setJobId(int jobId) {
		this.mJobId = jobId;
	}

	/**
	 * @return the recentSearch
	 */
	public RecommendedRecentSearchCriteria getRecentSearch() {
		return mRecentSearch;
	}

	/**
	 * @param recentSearch the recentSearch to set
	 */
	public void setRecentSearch(RecommendedRecentSearchCriteria recentSearch) {
		this.mRecentSearch = recentSearch;
	}

	/**
	 * @return the numOfRecommendations
	 */
	public int getNumOfRecommendations() {
		return mNumOfRecommendations;
	}

	/**
	 * @param numOfRecommendations the numOfRecommendations to set
	 */
	public void setNumOfRecommendations(int numOfRecommendations) {
		this.mNumOfRecommendations = numOfRecommendations;
	}
}
