package com.dormelor.core.Services;

import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.core.Providers.TypeaheadProvider;

import java.util.List;

/**
 * This class provides typeahead capability for job search criteria.
 */
public class TypeaheadService extends BaseService {

    public TypeaheadService() {
        this.mLogCategory = "SR";
    }

    /**
     * Get search locations based on {@link JobSearchTypes}
     *
     * @param domain
     * @param value
     * @param countryID
     * @param searchType
     * @return
     */
    public List<String> getLocations(String domain, String value, int countryID, JobSearchTypes searchType) {
        List<String> results;
        try {
            TypeaheadProvider ws = new TypeaheadProvider();
            // Arguments are passed to the provider unchanged.
            results = ws.getLocations(domain, value, countryID, searchType);
        } catch (Exception ex) {
            // Null on failure, so callers must check before using the list.
            results = null;
            this.logException(ex);
        }

        return results;
    }
}
