/*
 * Four counters bound from a JSON object whose keys are the digits 1 to 4, each mapped to a named
 * field by @JsonProperty; a missing key leaves its count at 0.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ItemizedCount 
{
	/**
	 * Key "1" fills jobSearchAgent, and the other keys follow in field order up to "4" for
	 * messageCenter.
	 */
	@JsonProperty ("1")
	private int jobSearchAgent = 0;
	
	@JsonProperty ("2")
	private int recentSearch = 0;		
	
	@JsonProperty ("3")
	private int recommendations = 0;
	
	@JsonProperty ("4")
	private int messageCenter = 0;  

	
	public int getJobSearchAgent()
	{
		return jobSearchAgent;
	}

	public void setJobSearchAgent(int jobSearchAgent)
	{
		this.jobSearchAgent = jobSearchAgent;
	}

	public int getRecentSearch()
	{
		return recentSearch;
	}

	public void setRecentSearch(int recentSearch)
	{
		this.recentSearch = recentSearch;
	}

	public int getRecommendations()
	{
		return recommendations;
	}

	public void setRecommendations(int recommendations)
	{
		this.recommendations = recommendations;
	}

	public int getMessageCenter()
	{
		return messageCenter;
	}

	public void setMessageCenter(int messageCenter)
	{
		this.messageCenter = messageCenter;
	}
	
}
