/*
 * Holds one page of search results bound from JSON; Jackson maps the capitalized keys onto the
 * fields and skips unknown keys. add() merges a later page into this one.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class JobSearchResults implements Serializable
{
    public static final long serialVersionUID = 1L;
        
    @JsonProperty("RecordsFound")
        private int mRecordsFound = 0;
    
    @JsonProperty("RecordsReturned")
        private int mRecordsReturned = 0;
    
    @JsonProperty("RID")
        private int mRecentSearchId = 0;
    
    /**
     * Starts as an empty list, so add() works on a freshly built instance; setJobSearchResult can
     * replace it, including with null.
     */
    @JsonProperty("Items")
        private List<JobSummary> mJobSearchResult = new ArrayList<JobSummary>(); 
    
    /**
     * Adds the returned counts and appends the items, e.g. 25 + 25 gives 50, while recordsFound
     * and recentSearchId keep this object's values; both item lists must be non-null.
     */
    public void add(JobSearchResults newResults)
    {
        this.mRecordsReturned += newResults.mRecordsReturned;
        
        for(JobSummary newJob : newResults.mJobSearchResult)
        {
            this.mJobSearchResult.add(newJob);
        }
    }
    
    public int getRecordsFound()
    {
        return mRecordsFound;
    }
    public int getRecordsReturned()
    {
        return mRecordsReturned;
    }
    public int getRecentSearchId()
    {
        return mRecentSearchId;
    }
    public List<JobSummary> getJobSearchResult()
    {
        return mJobSearchResult;
    }
    
    public void setRecordsFound(int recordsFound)
    {
        mRecordsFound = recordsFound;
    }
    public void setRecordsReturned(int recordsReturned)
    {
        mRecordsReturned = recordsReturned;
    }
    public void setRecentSearchId(int recentSearchId)
    {
        mRecentSearchId = recentSearchId;
    }
    public void setJobSearchResult(List<JobSummary> jobSummary)
    {
        mJobSearchResult = jobSummary;
    }
}
