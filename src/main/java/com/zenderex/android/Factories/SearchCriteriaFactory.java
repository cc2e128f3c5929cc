/*
 * Builds job search criteria from the user's stored settings, either from scratch or from an
 * existing base criteria. Both methods take the page size from the same setting.
 */
package com.zenderex.android.Factories;

import com.dormelor.android.core.Models.BaseSearchCriteria;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.zenderex.android.Utility.Utility;

public class SearchCriteriaFactory {

    public static JobSearchCriteria createDefault() {
        JobSearchCriteria criteria = new JobSearchCriteria();

        // The engine id depends on the job search type saved in settings.
        criteria.setEngineTypeId(Utility.getUserSetting().getSearchEngine(Utility.getUserSetting().getJobSearchType()).getValue());
        String countryAbbrev = Utility.getUserSetting().getDefaultSearchCountry();
        // An empty default search country falls back to the account country: with "" set and an
        // account country of "US", the criteria search "US".
        if (countryAbbrev.equals("")) {
            countryAbbrev = Utility.getUserSetting().getCountryAbbrev();
        }

        criteria.setCountry(countryAbbrev);
        criteria.setSort(Utility.getUserSetting().getDefaultSortValue());
        criteria.setRadius(Utility.getUserSetting().getJobSearchRadius());
        criteria.setPageSize(Utility.getUserSetting().getJobSearchResultCount());
        // Default searches always start near the current location.
        criteria.setUseCurrentLocation(true);

        return criteria;
    }

    public static JobSearchCriteria create(BaseSearchCriteria criteriaObj) {
        int defaultPageSize = Utility.getUserSetting().getJobSearchResultCount();
        // Only the page size comes from settings here; the rest is built by
        // JobSearchCriteria.create from the given criteria.
        return JobSearchCriteria.create(criteriaObj, defaultPageSize);
    }
}
