/*
 * Keeps a local, encrypted cache of cover letters in step with a remote provider. Letter rows and
 * their bodies live in two ORMLite tables that share the letter id as key, and both DAOs are
 * looked up lazily and kept in fields. Updates and deletes go to the provider first and touch the
 * cache only when it reports success. Bodies are stored encrypted with a caller-supplied device
 * key. getLetterBody serves them from the cache or fetches and caches them, while getDeltas merges
 * server-side changes into the cached list and drops stale bodies.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.dormelor.data.CacheManager;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.CoverLetter;
import com.zenderex.core.Models.CoverLetterBody;
import com.zenderex.core.Models.ErrorCode;
import com.zenderex.core.Models.ObservableData;
import com.zenderex.core.Providers.CoverLetterProvider;
import com.zenderex.core.Providers.DeltaProvider;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Utility.MonsterSecurity;
import com.zenderex.core.Webservices.FaultException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.SecretKey;

public class LetterService {

    private final String LOG_TAG = "CoverLetterService";
    /**
     * Null until the first getCoverLetterDao call; after that the same DAO instance is reused by
     * every method.
     */
    Dao<CoverLetter, Integer> coverLetterDao =null;
    Dao<CoverLetterBody, Integer> coverLetterBodyDao =null;


    /**
     * Looks the DAO up once from the shared database helper. A SQLException is logged and rethrown
     * as FaultException, so callers only ever handle FaultException.
     */
    private Dao<CoverLetter, Integer> getCoverLetterDao() throws FaultException {
        try {
            if (coverLetterDao == null) {
                coverLetterDao = CacheManager.getDatabaseHelper().getDao(CoverLetter.class);
            }
            return coverLetterDao;
        } catch (SQLException se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
            throw new FaultException(se);
        }
    }

    /**
     * Same lazy lookup for the body table, whose rows are keyed by the owning letter's id.
     */
    private Dao<CoverLetterBody, Integer> getCoverLetterBodyDao() throws FaultException {
        try {
            if (coverLetterBodyDao == null) {
                coverLetterBodyDao = CacheManager.getDatabaseHelper().getDao(CoverLetterBody.class);
            }
            return coverLetterBodyDao;
        } catch (SQLException se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
            throw new FaultException(se);
        }
    }

    /**
     * Only a true result from the provider changes the cache; on false nothing local is touched
     * and false is returned. ORMLite update changes only existing rows, so a letter whose body was
     * never cached still has no body row afterwards.
     */
    public boolean updateCoverLetter(CoverLetter coverLetter, SecretKey deviceKey) throws FaultException {
        try {
            CoverLetterProvider provider = new CoverLetterProvider();
            boolean result = provider.updateCoverLetter(coverLetter);
            if (result) {
                getCoverLetterDao().update(coverLetter);

                CoverLetterBody coverLetterBodyObj = new CoverLetterBody();
                // The body row reuses the letter id, which is how getLetterBody and deleteLetter
                // find it.
                coverLetterBodyObj.id=coverLetter.getId();
                try {
                    coverLetterBodyObj.Body = MonsterSecurity.encrypt(coverLetter.getBody(), deviceKey);
                } catch (Exception e) {

                    throw new FaultException(ErrorCode.GenericUnknownError);
                }

                getCoverLetterBodyDao().update(coverLetterBodyObj);
                Logger.e(LOG_TAG, coverLetterBodyObj.Body);

            }
            return result;
        } catch (SQLException se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
            throw new FaultException(se);
        }
    }


    /**
     * Only the provider is called; the cache is not written, so the new letter shows up locally
     * after a later getDeltas. A returned id of 0 or below counts as failure.
     */
    public boolean createNewCoverLetter(CoverLetter coverLetter) throws FaultException {
        CoverLetterProvider provider = new CoverLetterProvider();
        int id = provider.createCoverLetter(coverLetter);
        Logger.e(LOG_TAG, "*****id:" + id);

        boolean result = id > 0;
        return result;

    }

    public List<CoverLetter> getCachedCoverLetters() throws FaultException {
        try {

            List<CoverLetter> coverLetters = getCoverLetterDao().queryForAll();
            // A null query result becomes an empty list, so callers never get null.
            if (coverLetters == null) {
                coverLetters = new ArrayList<CoverLetter>();
            } else {
                // Sorts by CoverLetter's natural ordering, in place, on the list just read from
                // the DAO.
                Collections.sort(coverLetters);
                Logger.e(LOG_TAG, "*****coverLetters size:" + coverLetters.size());
            }
            return coverLetters;
        }
        catch (SQLException se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
            throw new FaultException(se);
        }
    }

    /**
     * Ids below 1 are rejected before any lookup. A row with a non-empty body is a cache hit and
     * is decrypted. Otherwise the body is fetched, encrypted and stored, so the next call for that
     * id is served locally. Either way the plain text is returned.
     */
    public String getLetterBody(int letterId,SecretKey deviceKey) throws FaultException {
        if (letterId < 1) throw new FaultException(ErrorCode.GenericUnknownError);
        try {

            CoverLetterBody letterBodyObj = getCoverLetterBodyDao().queryForId(letterId);
            String result;
            if (letterBodyObj != null&& letterBodyObj.Body!=null&& !letterBodyObj.Body.equals("")) {

                result = MonsterSecurity.decrypt(letterBodyObj.Body,deviceKey);

            } else {
                CoverLetterProvider provider = new CoverLetterProvider();
                result = provider.getCoverLetterBody(letterId);
                CoverLetterBody letterBodyObj1 = new CoverLetterBody();
                letterBodyObj1.id=letterId;
                try {
                    letterBodyObj1.Body = MonsterSecurity.encrypt(result, deviceKey);
                } catch (Exception e) {
                    throw new FaultException(ErrorCode.GenericUnknownError);
                }

                // createOrUpdate rather than create, because a row may already exist with a null
                // or empty body.
                getCoverLetterBodyDao().createOrUpdate(letterBodyObj1);


                Logger.e(LOG_TAG, "*****coverLetters body cached");

            }
            return result;
        } catch (SQLException se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
            throw new FaultException(se);
        } catch (FaultException fe) {
            throw fe;
        } catch (Exception e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
            throw new FaultException(ErrorCode.GenericUnknownError);
        }
    }

    /**
     * Deletes remotely first. Only on success are the letter row and the body row with the same id
     * removed.
     */
    public boolean deleteLetter(CoverLetter letter) throws FaultException {
        try {
            CoverLetterProvider provider = new CoverLetterProvider();
            boolean result = provider.deleteCoverLetter(letter.getId());
            if (result) {
                getCoverLetterDao().delete(letter);

                getCoverLetterBodyDao().deleteById(letter.getId());
                Logger.e(LOG_TAG, "*****coverLetters deleted:");
            }
            return result;
        } catch (SQLException se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
            throw new FaultException(se);
        }
    }

    /**
     * Clears both local tables without contacting the provider.
     */
    public void deleteAll() throws FaultException {
        try {
            CacheManager.getDatabaseHelper().ClearTable(CoverLetter.class);
            CacheManager.getDatabaseHelper().ClearTable(CoverLetterBody.class);
        } catch (SQLException se) {
            Logger.e(LOG_TAG, Log.getStackTraceString(se));
            throw new FaultException(se);
        }
    }

    /**
     * Sends the ids of all cached letters plus the since value to the delta endpoint, applies the
     * returned updates and deletions to both the list and the tables, and returns the merged list
     * sorted. Example: cached ids [3,5], updated [5,8], deleted [3]; 5 is replaced at index 1 and
     * 8 is appended, giving [3,5,8], then 3 is removed, leaving [5,8].
     */
    public List<CoverLetter> getDeltas(long since) throws FaultException {

        try {
            List<CoverLetter> result = getCoverLetterDao().queryForAll();
            List<Integer> currentIds = new ArrayList<Integer>();
            if (result == null) {
                result = new ArrayList<CoverLetter>();
            }

            for (CoverLetter coverLetter : result) {
                currentIds.add(coverLetter.getId());
            }

            DeltaProvider provider = new DeltaProvider();

            ObservableData<CoverLetter, Integer> dataDeltas = provider.getDeltas(CoverLetter.class, Integer.class,
                    RestServiceFactory.createPath("seeker/mobile/me/coverletters/deltas?since=%d", since), currentIds);
            List<Integer> updatedIds = null;
            int removeIndex = 0;

            if (dataDeltas.updatedItems != null && dataDeltas.updatedItems.size() > 0) {
                boolean replace;
                // This is the same list object, not a copy, so letters appended earlier in this
                // loop are also searched. A repeated id replaces the first match instead of being
                // added twice.
                List<CoverLetter> originalResult = result;
                updatedIds = new ArrayList<Integer>();
                for (CoverLetter letter : dataDeltas.updatedItems) {
                    replace = false;
                    for (int i = 0; i < originalResult.size(); i++) {
                        if (letter.getId() == originalResult.get(i).getId()) {
                            removeIndex = i;
                            replace = true;
                            break;
                        }
                    }

                    updatedIds.add(letter.getId());

                    if (replace)
                        result.set(removeIndex, letter);
                    else
                        result.add(letter);
                }

                for (CoverLetter updatedItem : dataDeltas.updatedItems)
                    getCoverLetterDao().createOrUpdate(updatedItem);


                //delete cover letter body, so users have to load it from the backend
                for (Integer updatedId : updatedIds) {
                    getCoverLetterBodyDao().deleteById(updatedId);
                }

            }

            if (dataDeltas.deletedItems != null && dataDeltas.deletedItems.size() > 0) {
                for (int id : dataDeltas.deletedItems) {
                    // Only the first entry with a matching id is removed; ids not in the list are
                    // ignored.
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getId() == id) {
                            result.remove(i);
                            break;
                        }
                    }
                }

                for (Integer deletedId : dataDeltas.deletedItems) {
                    getCoverLetterDao().deleteById(deletedId);
                    getCoverLetterBodyDao().deleteById(deletedId);
                }
            }

            Collections.sort(result);
            Logger.e(LOG_TAG, "*****coverLetters List Size:" + result.size());

            return result;
        } catch (SQLException se) {
            Logger.e(LOG_TAG, "" + Log.getStackTraceString(se));
            throw new FaultException(se);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "" + Log.getStackTraceString(e));
            throw new FaultException(e);
        }
    }
}
