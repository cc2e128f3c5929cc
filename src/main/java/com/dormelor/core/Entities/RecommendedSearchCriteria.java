/*
 * Bundles a job id, a recent-search entry and a recommendation count. The constructor builds the
 * RecommendedRecentSearchCriteria itself from the criteria and search type, so only the type's id
 * is kept, not the enum.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchTypes;

public class RecommendedSearchCriteria {

    /**
     * Typed Object, so the constructor accepts any id. setJobId takes an int, which is boxed, so
     * after that call getJobId returns an Integer.
     */
    private Object mJobId;
    private RecommendedRecentSearchCriteria mRecentSearch;
    private int mNumOfRecommendations = 0;

    public RecommendedSearchCriteria(Object jobId, JobSearchCriteria jobSearchCriteria, JobSearchTypes jobSearchType, int numOfRecommendations) {

        mJobId = jobId;
        mRecentSearch = new RecommendedRecentSearchCriteria(jobSearchCriteria, jobSearchType);
        mNumOfRecommendations = numOfRecommendations;
    }


    public Object getJobId() {
        return mJobId;
    }


    public void setJobId(int jobId) {
        this.mJobId = jobId;
    }


    public RecommendedRecentSearchCriteria getRecentSearch() {
        return mRecentSearch;
    }


    public void setRecentSearch(RecommendedRecentSearchCriteria recentSearch) {
        this.mRecentSearch = recentSearch;
    }


    public int getNumOfRecommendations() {
        return mNumOfRecommendations;
    }


    public void setNumOfRecommendations(int numOfRecommendations) {
        this.mNumOfRecommendations = numOfRecommendations;
    }
}
