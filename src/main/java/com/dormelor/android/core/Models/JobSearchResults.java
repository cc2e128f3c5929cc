/*
 * Holds one page of job search results as read from JSON: the total number of matches, the count
 * returned, a recent-search id and the job summaries. add merges a later page into this one.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobSearchResults implements Serializable {

	public static final long serialVersionUID = 1L;

    @JsonProperty("RecordsFound")
	private int mRecordsFound = 0;

    @JsonProperty("RecordsReturned")
	private int mRecordsReturned = 0;

    @JsonProperty("RID")
    private int mRecentSearchId = 0;

	@JsonProperty("Items")
	private List<JobSummary> mJobSearchResult;

	public JobSearchResults() {
		mJobSearchResult = new ArrayList<JobSummary>();
	}

	/**
	 * Appends the other page's items and adds its returned count, so 25 plus 10 gives 35. The
	 * records-found total and the recent-search id keep this object's values.
	 */
	public void add(JobSearchResults newResults) {
		this.mRecordsReturned += newResults.mRecordsReturned;
		for(JobSummary result : newResults.mJobSearchResult) {
			mJobSearchResult.add(result);
		}
	}

	public int getRecordsFound() {
		return mRecordsFound;
	}

	public int getRecordsReturned() {
		return mRecordsReturned;
	}

	public int getRecentSearchId() {
		return mRecentSearchId;
	}

	public List<JobSummary> getJobSearchResult() {
		return mJobSearchResult;
	}

	public void setRecordsFound(int recordsFound) {
		mRecordsFound = recordsFound;
	}

	public void setRecordsReturned(int recordsReturned) {
		mRecordsReturned = recordsReturned;
	}

	public void setRecentSearchId(int recentSearchId) {
		mRecentSearchId = recentSearchId;
	}

	public void setJobSearchResult(List<JobSummary> jobSummary) {
		mJobSearchResult = jobSummary;
	}

}
