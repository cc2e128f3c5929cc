/*
 * Keeps the user's work experiences on the server and mirrors them in a local WorkExperience
 * table. getAll empties the table, fetches the full list and writes each entry back. Create,
 * update and delete change the cached row before they call the server. Every method catches and
 * logs exceptions and returns an empty list or false in their place.
 */
package com.dormelor.core.Services;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Providers.UserWorkExperienceProvider;

import java.util.ArrayList;
import java.util.List;

public class UserWorkExperienceService extends BaseService {

    /**
     * DAO over the local table, fetched once in the constructor.
     */
    private RuntimeExceptionDao<WorkExperience, Integer> mCacheProvider = null;
    private UserWorkExperienceProvider mProvider;

    public UserWorkExperienceService() {
        this.mLogCategory = "USREXP";
        this.mCacheProvider = DbStorage.getInstance().getRuntimeExceptionDao(WorkExperience.class);
        this.mProvider = new UserWorkExperienceProvider();
    }

    public List<WorkExperience> getCachedExperiences() {
        List<WorkExperience> experiences;

        try {
            // Reads every cached row in no set order. Null, empty and failed queries give an empty
            // list.
            experiences = this.mCacheProvider.queryBuilder().query();
            if (experiences == null || experiences.size() < 1) {
                experiences = new ArrayList<WorkExperience>();
            }
        } catch (Exception ex) {
            this.logException(ex);
            experiences = new ArrayList<WorkExperience>();
        }
        return experiences;
    }

    /**
     * Get all user work experiences for a particular user and cache them in DB
     *
     * @return {@link List<WorkExperience>} from server
     */
    public List<WorkExperience> getAll() {
        List<WorkExperience> results;
        try {
            // The table is cleared before the fetch, so a failed or empty fetch leaves the cache
            // empty and returns an empty list instead of the old rows.
            DbStorage.getInstance().clearTable(WorkExperience.class);
            results = this.mProvider.getUserWorkExperiences();

            if (results != null && results.size() >= 1) {
                for (WorkExperience exp : results) {
                    this.mCacheProvider.createOrUpdate(exp);
                }
            } else {
                results = new ArrayList<WorkExperience>();
            }
        } catch (Exception exception) {
            this.logException(exception);
            results = new ArrayList<WorkExperience>();
        }
        return results;
    }

    /**
     * Create the UserWorkExperience based on {@link WorkExperience}
     *
     * @param experience
     * @return
     */
    public boolean createUserWorkExperience(WorkExperience experience) {
        boolean results;

        try {
            // The cache is written before the server call, so the local row stays even when the
            // server call then throws or returns false.
            this.mCacheProvider.createOrUpdate(experience);
            results = this.mProvider.createUserWorkExperiences(experience);
        } catch (Exception exception) {
            this.logException(exception);
            results = false;
        }
        return results;
    }

    /**
     * Update UserWorkExperience based on {@link WorkExperience}
     *
     * @param experience
     * @return
     */
    public boolean updateUserWorkExperience(WorkExperience experience) {
        boolean results;

        try {
            // Same order as create: the local write comes first, then the server update.
            this.mCacheProvider.createOrUpdate(experience);
            results = this.mProvider.updateUserWorkExperiences(experience);
        } catch (Exception exception) {
            this.logException(exception);
            results = false;
        }
        return results;
    }

    /**
     * Delete UserWorkExperience based on Id
     *
     * @param id
     * @return
     */
    public boolean deleteUserWorkExperience(int id) {
        boolean results;

        try {
            // The local row is removed before the server is asked, and it stays removed whatever
            // the server answers.
            this.mCacheProvider.deleteById(id);
            results = this.mProvider.deleteUserWorkExperience(id);
        } catch (Exception exception) {
            this.logException(exception);
            results = false;
        }
        return results;
    }
}
