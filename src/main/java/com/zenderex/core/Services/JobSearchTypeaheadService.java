/*
 * Fetches typeahead suggestions for a job search location field from JobSearchTypeaheadProvider,
 * logging any exception and falling back to an empty list.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Providers.JobSearchTypeaheadProvider;
import com.zenderex.core.Utility.Enum.JobSearchTypes;
import com.zenderex.core.Webservices.FaultException;

import java.util.ArrayList;
import java.util.List;

public class JobSearchTypeaheadService {

    private final String LOG_TAG = "JobSearchTypeaheadService";

    public JobSearchTypeaheadService() {
    }

    /**
     * Although FaultException is declared, every Exception is caught inside, so a failed call
     * returns the initial empty list instead of throwing.
     */
    public List<String> getAutoCompleteJobSearchLocationResult(String domain, String value, int countryID, JobSearchTypes searchType) throws FaultException {
        List<String> data = new ArrayList<String>();

        try {

            JobSearchTypeaheadProvider jobSearchTypeaheadProvider = new JobSearchTypeaheadProvider();
            data = jobSearchTypeaheadProvider.getAutoCompleteJobSearchLocationResult(domain, value, countryID, searchType);

        } catch (Exception e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
        }

        return data;
    }

}
