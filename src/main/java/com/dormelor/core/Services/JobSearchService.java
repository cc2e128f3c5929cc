/*
 * Runs regular and recommended job searches through JobSearchProvider as one shared instance.
 * Errors are logged, and null is returned on failure instead of throwing.
 */
package com.dormelor.core.Services;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.core.Entities.RecommendedSearchCriteria;
import com.dormelor.core.Providers.JobSearchProvider;

public class JobSearchService extends BaseService {

	private static JobSearchService mInstance = null;

	public static JobSearchService getInstance(){
		if (mInstance == null){
			mInstance = new JobSearchService();
		}
		return mInstance;
	}

	private JobSearchService() {
		mLogCategory = "JSR";
	}

	// Performs a regular Job search
	public JobSearchResults getJobSearchResults(JobSearchCriteria jobSearchCriteria, SearchEngines engineType, long since) {

		JobSearchResults outcome = null;

		try {
			JobSearchProvider provider = new JobSearchProvider();
			outcome =  provider.getJobSearchResults(jobSearchCriteria, engineType, since);

		} catch (Exception ex) {
			logException(ex);
		}

		return outcome;
	}

	// Performs a search for recommended job
	public JobSearchResults getRecommendedJobs(JobSearchCriteria criteria, JobSearchTypes searchType, Object jobIdForSimilarSearch, int rowsNumToReturn, long since) {

        // The original object is kept when its text parses as an int, so the String "42" stays a
        // String; null, 3.5 or other text become Integer 0.
        Object jobIdVal = isInteger(jobIdForSimilarSearch)? jobIdForSimilarSearch : Integer.valueOf(0);

		RecommendedSearchCriteria recommendedJobCriteria = new RecommendedSearchCriteria(jobIdVal, criteria, searchType, rowsNumToReturn);

		JobSearchResults outcome = null;

		try {

			JobSearchProvider provider = new JobSearchProvider();
			outcome = provider.getRecommendedJobs(recommendedJobCriteria, since);

		}  catch (Exception ex) {
			// Failures here are logged under RJ rather than the service's JSR category.
			logException("RJ", ex);
		}

		return outcome;
	}

    /**
     * Works on String.valueOf(x), so null becomes the text null and fails, and values outside int
     * range fail too.
     */
    private boolean isInteger(Object x) {
        boolean isInteger = true;

        try {
            Integer.parseInt(String.valueOf(x));
        } catch (NumberFormatException e) {
            isInteger = false;
        }

        return isInteger;
    }
}
