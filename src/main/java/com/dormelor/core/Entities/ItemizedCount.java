/*
 * Holds four counters that Jackson binds from the JSON keys "1" to "4", plus a check for whether
 * all of them are zero.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ItemizedCount
{
	/**
	 * The JSON must use the numeric-string keys, not the field names.
	 */
	@JsonProperty("1")
	private int jobSearchAgent = 0;
	
	@JsonProperty("2")
	private int recentSearch = 0;
	
	@JsonProperty("3")
	private int recommendations = 0;
	
	@JsonProperty("4")
	private int messageCenter = 0;
	
	public int getJobSearchAgent() {
		return jobSearchAgent;
	}
	public void setJobSearchAgent(int jobSearchAgent) {
		this.jobSearchAgent = jobSearchAgent;
	}
	public int getRecentSearch() {
		return recentSearch;
	}
	public void setRecentSearch(int recentSearch) {
		this.recentSearch = recentSearch;
	}
	public int getRecommendations() {
		return recommendations;
	}
	public void setRecommendations(int recommendations) {
		this.recommendations = recommendations;
	}
	public int getMessageCenter() {
		return messageCenter;
	}
	public void setMessageCenter(int messageCenter) {
		this.messageCenter = messageCenter;
	}

	/**
	 * Returns true only when all four counts are zero. Any nonzero value counts as content, so
	 * recentSearch = -1 gives false.
	 */
	public boolean isEmpty()
	{
		return !(this.jobSearchAgent != 0 ||
				this.recentSearch != 0 ||
				this.recommendations != 0 ||
				this.messageCenter != 0);
	}

}
