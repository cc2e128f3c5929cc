/*
 * Request holder for job recommendations: a job id, the criteria wrapped together with its search
 * type, and how many recommendations are wanted.
 */
package com.dormelor.android.core.Models;

public class RecommendedSearchCriteria {

	private Object jobId;
	private RecommendedRecentSearchCriteria recentSearchCriteria;
	private int numOfRecommendations;

	public RecommendedSearchCriteria(Object jobId, JobSearchCriteria criteria, JobSearchTypes type,
																	 int numOfRecommendations){

		// a jobId that is not an integer falls back to 0
		this.jobId = isInteger(jobId) ? jobId : 0;
		// The type is reduced to its id here, so later changes to which JobSearchTypes constant
		// applies need a new wrapper.
		this.recentSearchCriteria = new RecommendedRecentSearchCriteria(criteria, type);
		this.numOfRecommendations = numOfRecommendations;
	}

	public Object getJobId() {
		return jobId;
	}

	/**
	 * Accepts only an int, while the constructor can keep a non-Integer object such as the String
	 * "42".
	 */
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public RecommendedRecentSearchCriteria getRecentSearch() {
		return recentSearchCriteria;
	}

	public void setRecentSearch(RecommendedRecentSearchCriteria mRecentSearch) {
		this.recentSearchCriteria = mRecentSearch;
	}

	public int getNumOfRecommendations() {
		return numOfRecommendations;
	}

	public void setNumOfRecommendations(int Num) {
		this.numOfRecommendations = Num;
	}

	/**
	 * Parses the object's string form, so Integer 42 and String "42" pass, while "4.2", "abc",
	 * null (read as "null") and out-of-range "3000000000" fail.
	 */
	private boolean isInteger(Object object) {

		boolean isInteger = true;  // assume good until proven otherwise

		try {
			Integer.parseInt(String.valueOf(object));
		} catch (NumberFormatException e) {
			isInteger = false;
		}

		return isInteger;
	}

}
