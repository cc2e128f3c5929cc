package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dormelor.data.CacheManager;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.WorkExperience;
import com.zenderex.core.Providers.UserWorkExperienceProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the local ORMLite cache of work experiences in step with the remote provider. Every public
 * method logs and swallows failures, so callers get an empty list or false instead of an
 * exception.
 */
public class UserWorkExperienceService {

    private RuntimeExceptionDao<WorkExperience, Integer> mCacheProvider = null;
	private UserWorkExperienceProvider mProvider = null;
	private final String LOG_TAG = "SavedJobsService";

    public UserWorkExperienceService() {

		mCacheProvider = CacheManager
				.getDatabaseHelper().getRuntimeExceptionDao(WorkExperience.class);

        mProvider = new UserWorkExperienceProvider();
    }

    /**
     * Gets cached work experiences
     * @return list of work experiences
     */
    public List<WorkExperience> getCachedExperiences() {
        List<WorkExperience> experiencesList;
        try {
            // queryBuilder().query() declares SQLException, which is why this catch exists even
            // though the DAO is the runtime-exception kind.
            experiencesList = mCacheProvider.queryBuilder().query();

            // Callers always get a non-null list; an empty cache and a failed query look the same
            // to them.
            if (experiencesList == null || experiencesList.size() < 1) {
                experiencesList = new ArrayList<WorkExperience>();
            }
        } catch (SQLException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            experiencesList = new ArrayList<WorkExperience>();
        }


        return experiencesList;
    }

    /**
     * Retrieves user work experiences
     * @return list of work experiences
     */
    public List<WorkExperience> getAll() {

        List<WorkExperience> allUserWorkExperiences = null;

        try {

            // The table is cleared before the remote fetch. If the fetch throws or returns
            // nothing, the cache is left empty rather than holding old rows.
            CacheManager.getDatabaseHelper().ClearTable(WorkExperience.class);

            allUserWorkExperiences = mProvider.getUserWorkExperiences();

            if (allUserWorkExperiences != null && allUserWorkExperiences.size() >= 1) {

                // Populate the cache of work experiences
                for (WorkExperience exp : allUserWorkExperiences) {
                    mCacheProvider.createOrUpdate(exp);
                }

            } else {
                // Only a non-empty result is cached; a null result becomes an empty list here.
                allUserWorkExperiences = new ArrayList<WorkExperience>();
            }

        } catch (Exception e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            allUserWorkExperiences = new ArrayList<WorkExperience>();
        }

        return allUserWorkExperiences;
    }

    /**
     * Creates a user work experience
     * @param workExperience user job experience data
     * @return true if WorkExperience is created successfully, otherwise false
     */
    public boolean createUserWorkExperience(WorkExperience workExperience) {

        boolean result = false;

        try {

            // The cache is written before the remote call. If that call throws or returns false,
            // the cached row stays, so the cache and the server can differ.
            mCacheProvider.createOrUpdate(workExperience);

            result = mProvider.createUserWorkExperiences(workExperience);

        } catch (Exception e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            result = false;
        }
        return result;
    }

    /**
     * Updates a user work experience
     * @param workExperience user work experience data
     * @return true if WorkExperience is updated successfully, otherwise false
     */
    public boolean updateUserWorkExperience(WorkExperience workExperience) {

        boolean result = false;

        try {

            mCacheProvider.createOrUpdate(workExperience);

            result = mProvider.updateUserWorkExperiences(workExperience);
        } catch (Exception e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            result = false;
        }

        return result;
    }

    /**
     * Deletes a user work experience
     * @param experienceId id of user work experience
     * @return true if WorkExperience is deleted successfully, otherwise false
     */
    public boolean deleteUserWorkExperience(int experienceId) {

        boolean result = false;

        try {

            // The row leaves the cache even when the remote delete then fails.
            mCacheProvider.deleteById(experienceId);

            result = mProvider.deleteUserWorkExperience(experienceId);
        } catch (Exception e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            result = false;
        }

        return result;
    }
}
