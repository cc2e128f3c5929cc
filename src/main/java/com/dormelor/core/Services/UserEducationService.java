/*
 * Passes the user's education records straight to one UserEducationProvider, which is created in
 * the constructor and shared by all calls, with no local cache. Every call is wrapped so that
 * exceptions are logged under the instance's log category instead of thrown. Reads return an empty
 * list or null on failure, and writes return false.
 */
package com.dormelor.core.Services;

import com.dormelor.core.Entities.Education;
import com.dormelor.core.Providers.UserEducationProvider;

import java.util.ArrayList;
import java.util.List;

public class UserEducationService extends BaseService {

    private UserEducationProvider mUserEducationProvider;

    public UserEducationService() {
        this.mLogCategory = "USRPRF";
        this.mUserEducationProvider = new UserEducationProvider();
    }

    /**
     * Handles {@link List<Education>} functionality.
     *
     * @return {@link List<Education>} based on user Id
     */
    public List<Education> getUserEducations() {
        List<Education> results;
        try {
            results = this.mUserEducationProvider.getUserEducations();
            // Null and empty results, as well as failures, become a new empty list, so the caller
            // never gets null.
            if (results == null || results.size() < 1) {
                results = new ArrayList<Education>();
            }
        } catch (Exception exception) {
            this.logException(exception);
            results = new ArrayList<Education>();
        }
        return results;
    }

    /**
     * Handles {@link Education} functionality.
     *
     * @param education
     * @return {@link Education} based on user Id
     */
    public Education getUserEducationById(Education education) {
        Education results;

        try {
            results = this.mUserEducationProvider.getUserEducationById(education);
        } catch (Exception exception) {
            this.logException(exception);
            // A failure returns null, which callers must tell apart from a found record.
            results = null;
        }

        return results;
    }

    /**
     * Create the UserEducation based on {@link Education}
     *
     * @param education
     * @return
     */
    public boolean createUserEducation(Education education) {
        boolean results;
        try {
            results = this.mUserEducationProvider.createUserEducation(education);
        } catch (Exception exception) {
            this.logException(exception);
            // False covers both a thrown exception and a false answer from the provider.
            results = false;
        }
        return results;
    }

    /**
     * Update UserEducation based on {@link Education}
     *
     * @param education
     * @return
     */
    public boolean updateUserEducation(Education education) {
        boolean results;
        try {
            results = this.mUserEducationProvider.updateUserEducation(education);
        } catch (Exception exception) {
            this.logException(exception);
            // As with create, an exception is logged and reported as false.
            results = false;
        }
        return results;
    }

    /**
     * Delete UserEducation based on Id
     *
     * @param id
     * @return
     */
    public boolean deleteUserEducation(int id) {
        boolean results;
        try {
            results = this.mUserEducationProvider.deleteUserEducation(id);
        } catch (Exception exception) {
            this.logException(exception);
            // The id is passed on without any range check, and exceptions become false.
            results = false;
        }
        return results;
    }
}
