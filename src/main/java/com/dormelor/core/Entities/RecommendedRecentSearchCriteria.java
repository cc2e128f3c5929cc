/*
 * Pairs a job search criteria with the numeric id of its search type; once built, it exposes both
 * only through getters.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchTypes;

public class RecommendedRecentSearchCriteria {

    private int mType = 0;
    private JobSearchCriteria mCriteria;

    public RecommendedRecentSearchCriteria() {
    }

    public RecommendedRecentSearchCriteria(JobSearchCriteria jobSearchCriteria, JobSearchTypes jobSearchType) {

        mCriteria = jobSearchCriteria;
        // Stores the type's getTypeId() value, not the enum itself; the no-argument constructor
        // leaves the type at 0 and the criteria at null.
        mType = jobSearchType.getTypeId();
    }

    public JobSearchCriteria getCriteria() {
        return mCriteria;
    }

    public int getType() {
        return mType;
    }
}
