/*
 * Keeps cover letters in step between the server providers and two local ORMLite tables, one for
 * CoverLetter records and one for CoverLetterBody rows keyed by the same letter id. deleteLetter
 * and updateCoverLetter call the server first and change local rows only when it reports success,
 * so a failed remote call leaves the cache as it was. Bodies are stored encrypted with a
 * caller-supplied SecretKey and decrypted on read, so the key used to read must match the one used
 * to write. Except in getLetterBody, which raises FaultException, errors are logged and turned
 * into false or an empty list.
 */
package com.dormelor.core.Services;

import com.j256.ormlite.dao.Dao;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.core.Entities.CoverLetterBody;
import com.dormelor.core.Entities.ErrorCode;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.Providers.CoverLetterProvider;
import com.dormelor.core.Providers.DeltaProvider;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Security.Encryption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * Service class for interacting with Cover Letters to be sent to job postings.
 */
public class LetterService extends BaseService {

    /**
     * Both DAOs stay null until their getter first needs them, then are reused.
     */
    private Dao<CoverLetter, Integer> coverLetterDao = null;
    private Dao<CoverLetterBody, Integer> coverLetterBodyDao = null;

    public LetterService()
    {
        super();
        mLogCategory = "CL";
    }

    private Dao<CoverLetter, Integer> getCoverLetterDao() throws Exception
    {
        if(coverLetterDao == null)
        {
            coverLetterDao = DbStorage.getInstance().getDao(CoverLetter.class);
        }

        return coverLetterDao;
    }

    private Dao<CoverLetterBody, Integer> getCoverLetterBodyDao() throws Exception
    {
        if(coverLetterBodyDao == null)
        {
            coverLetterBodyDao = DbStorage.getInstance().getDao(CoverLetterBody.class);
        }

        return coverLetterBodyDao;
    }

    /**
     * Creates a new Cover Letter for a user.
     */
    public boolean createNewCoverLetter(CoverLetter letter)
    {
        boolean result = false;

        try
        {
            int _letterID = -1;

            {
                CoverLetterProvider ws = new CoverLetterProvider();
                // The server assigns the new id; this method writes neither local table, so the
                // letter shows up locally only through a later sync such as getDeltas.
                _letterID = ws.createCoverLetter(letter);
            }

            // If the new letter ID is valid return success otherwise return failure
            if(_letterID > 0)
            {
                result = true;
            }

        }
        catch (Exception ex)
        {
            logException(ex);

            result = false;
        }

        return result;
    }

    /**
     * Retrieves the letter body of a particular cover letter.
     */
    public String getLetterBody(int letterId, SecretKey secretKey) throws FaultException

    {
        String retVal = "";

        // Ids below 1 are rejected before any cache or server lookup.
        if(letterId < 1)
        {
            throw new FaultException(ErrorCode.GenericUnknownError);
        }

        try
        {
            CoverLetterBody letterBodyObj = getCoverLetterBodyDao().queryForId(letterId);
            // A missing row or empty body counts as a miss: the plaintext is fetched from the
            // server, stored encrypted under letterId, and returned as plaintext.
            if ((letterBodyObj == null) || (letterBodyObj.Body == null) || letterBodyObj.Body.equals("")) {
                CoverLetterProvider ws = new CoverLetterProvider();
                retVal = ws.getCoverLetterBody(letterId);

                letterBodyObj = new CoverLetterBody();
                letterBodyObj.id = letterId;
                letterBodyObj.Body = Encryption.encrypt(retVal, secretKey);

                getCoverLetterBodyDao().createOrUpdate(letterBodyObj);
            }
            else
            {
                // On a hit the stored ciphertext is decrypted with the given key; any decryption
                // error is caught below and surfaces as a FaultException.
                retVal = Encryption.decrypt(letterBodyObj.Body, secretKey);
            }

            return retVal;
        }
        catch (Exception ex)
        {

            logException(ex);

            // Every failure, whether DAO, network or crypto, becomes GenericUnknownError; the
            // original exception is only logged.
            throw new FaultException(ErrorCode.GenericUnknownError);
        }
    }

    /**
     * Deletes the selected cover letter.
     */
    public boolean deleteLetter(CoverLetter letter) {
        boolean returnValue;

        try {

            CoverLetterProvider ws = new CoverLetterProvider();
            // The server's answer decides the result; only on true are the letter record and its
            // body row removed locally, both by the same id.
            returnValue = ws.deleteCoverLetter(letter.getId());

            if (returnValue) {
                getCoverLetterDao().delete(letter);

                getCoverLetterBodyDao().deleteById(letter.getId());
            }

        } catch (Exception ex) {
            logException(ex);

            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Set the letterName and letterBody of the selected cover letter.
     */
    public boolean updateCoverLetter(CoverLetter letter, SecretKey authenticationKey)
    {
        boolean returnValue = false;

        try
        {
            CoverLetterProvider ws = new CoverLetterProvider();
            // The server update goes first; if it returns false, nothing local changes and false
            // is returned.
            if (ws.updateCoverLetter(letter))
            {
                getCoverLetterDao().update(letter);

                // A new body object is built rather than read, and update only changes an existing
                // row with that id, so if no body was cached yet no row is written.
                CoverLetterBody body = new CoverLetterBody();
                body.id = letter.getId();
                body.Body = Encryption.encrypt(letter.getBody(), authenticationKey);

                getCoverLetterBodyDao().update(body);

                returnValue = true;
            }
        }
        catch (Exception ex)
        {
            logException(ex);

            returnValue = false;
        }

        return returnValue;
    }


    /**
     * Returns the list of locally cached cover letters.
     */
    public List<CoverLetter> getCachedCoverLetters()
    {
        List<CoverLetter> letterList = null;

        try
        {
            letterList = getCoverLetterDao().queryForAll();

            if(letterList == null)
            {
                letterList = new ArrayList<CoverLetter>();
            }
            else {
                // Sorted by CoverLetter's own ordering; an error returns an empty list rather than
                // null.
                Collections.sort(letterList);
            }
        }
        catch (Exception ex)
        {
            logException(ex);

            letterList = new ArrayList<CoverLetter>();
        }

        return letterList;
    }

    /**
     * Deletes all cover letter objects.
     */
    public void deleteAll() {
        try
        {
            // Both tables are cleared so that no cached body outlives its letter.
            DbStorage.getInstance().clearTable(CoverLetter.class);
            DbStorage.getInstance().clearTable(CoverLetterBody.class);
        }
        catch (Exception ex)
        {
            logException(ex);
        }
    }

    /**
     * Retrieves a list of cover letters from the server and merge them with the local
     * set of cover letters. All the new or updated cover letters (if there are any)
     * will be returned with the full list of cover letters (new + existing)
     */
    public List<CoverLetter> getDeltas(long lastRefreshTime)
    {
        List<CoverLetter> returnList = null;

        try
        {
            // Starts from the full local list; the ids collected below tell the server which
            // letters the device already has.
            returnList = getCoverLetterDao().queryForAll();
            List<Integer> oldResumeIds = new ArrayList<Integer>();
            if (returnList == null) {
                returnList = new ArrayList<CoverLetter>();
            }

            for (CoverLetter resume: returnList) {
                oldResumeIds.add(resume.getId());
            }

            DeltaProvider deltaProvider = new DeltaProvider();
            // lastRefreshTime fills the since parameter of the deltas path.
            ObservableData<CoverLetter, Integer> deltas = deltaProvider.getDeltas(
                    CoverLetter.class,
                    Integer.class,
                    RestServiceFactory.createPath("me/coverletters/deltas?since=%d", lastRefreshTime),
                    oldResumeIds);
            if (deltas != null) {
                if (deltas.updatedItems != null && deltas.updatedItems.size() > 0) {
                    List<CoverLetter> cls = returnList;
                    List<Integer> clIds = new ArrayList<Integer>();
                    int index = 0;
                    // Each updated letter replaces the list entry with the same id or is appended
                    // if new; for example, local ids [3, 7] with updates [7, 9] give [3, 7 (new
                    // copy), 9].
                    for (CoverLetter cl : deltas.updatedItems) {
                        boolean isContain = false;
                        for (int i = 0; i < cls.size(); i++) {
                            if ((cl.getId() == cls.get(i).getId())) {
                                isContain = true;
                                index = i;
                                break;
                            }
                        }
                        clIds.add(cl.getId());
                        if (isContain) {
                            returnList.set(index, cl);
                        } else {
                            returnList.add(cl);
                        }
                    }
                    // Updated letters are saved and their cached bodies dropped, so the next
                    // getLetterBody call fetches the new body from the server.
                    for (CoverLetter cl : deltas.updatedItems) {
                        getCoverLetterDao().createOrUpdate(cl);
                    }
                    for (Integer clId : clIds) {
                        getCoverLetterBodyDao().deleteById(clId);
                    }
                }
                if (deltas.deletedItems != null && deltas.deletedItems.size() > 0) {
                    // Each deleted id removes its first match from the returned list, and then its
                    // rows are removed from both local tables.
                    for (int clId : deltas.deletedItems) {
                        for (int i = 0; i < returnList.size(); i++) {
                            if (returnList.get(i).getId() == clId) {
                                returnList.remove(i);
                                break;
                            }
                        }
                    }
                    for (Integer clId : deltas.deletedItems) {
                        getCoverLetterDao().deleteById(clId);
                        getCoverLetterBodyDao().deleteById(clId);
                    }
                }
                // The list is sorted only when the server returned deltas; with a null delta
                // object the local list is returned in query order.
                Collections.sort(returnList);
            }
        }
        catch (Exception ex)
        {
            logException(ex);

            // Any failure returns an empty list rather than a partly merged one.
            returnList = new ArrayList<CoverLetter>();
        }


        return returnList;
    }
}
