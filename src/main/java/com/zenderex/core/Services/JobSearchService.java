/*
 * Passes job searches and recommended-job lookups to JobSearchProvider. The static search lets
 * FaultException reach the caller. getRecommendedJobs wraps its arguments in
 * RecommendedSearchCriteria and returns an empty JobSearchResults when the provider fails.
 */
package com.zenderex.core.Services;

import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.JobSearchResults;
import com.zenderex.core.Models.RecommendedSearchCriteria;
import com.zenderex.core.Providers.JobSearchProvider;
import com.zenderex.core.Utility.Enum.JobSearchTypes;
import com.zenderex.core.Utility.Enum.SearchEngineType;
import com.zenderex.core.Webservices.FaultException;

public class JobSearchService {

    public static JobSearchResults getJobSearchResults(JobSearchCriteria criteria, SearchEngineType engineType, long since) throws FaultException {

        JobSearchProvider jobSearchProvider = new JobSearchProvider();

        return jobSearchProvider.getJobSearchResults(criteria, engineType, since);

    }

    public JobSearchResults getRecommendedJobs(JobSearchCriteria criteria, JobSearchTypes searchType, Object SelectedJobId, int numberOfRecJobs, long since) {

        Object recommendedJobId = 0;
        // Only an id whose text parses as an int is forwarded, and as the original object: the
        // String "42" stays a String. Anything else, such as "abc" or null, leaves the default 0.
        if (isInteger(SelectedJobId)) {

            recommendedJobId = (Object) SelectedJobId;

        }

        RecommendedSearchCriteria recommendedSearchCriteria = new RecommendedSearchCriteria(recommendedJobId, criteria, searchType, numberOfRecJobs);

        JobSearchProvider jobSearchProvider = new JobSearchProvider();

        // This empty result is returned if the provider throws FaultException.
        JobSearchResults jobSearchResults = new JobSearchResults();

        try {
            jobSearchResults = jobSearchProvider.getRecommendedJobs(recommendedSearchCriteria, since);
        } catch (FaultException e1) {
            // fall back to the empty result
        }

        return jobSearchResults;
    }

    private boolean isInteger(Object job) {
        try {
            // String.valueOf accepts any object, so a Long 5 and the String "5" both pass, while
            // 3000000000 fails as out of int range.
            Integer.parseInt(String.valueOf(job));
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
