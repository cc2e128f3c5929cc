/*
 * Manages cover letters by combining a local DAO cache with REST calls, keeping letter rows and
 * their encrypted bodies in two separate tables. getAll reads the cached, sorted letters and then
 * merges server deltas into that list, writing each change to the local table as it goes. Create,
 * update and delete call the server first; update and delete change local storage only after the
 * server reports success. Bodies are read from local storage when present, otherwise fetched from
 * the server and then stored encrypted with the caller's SecretKey.
 */
package com.dormelor.android.core.Services;

import com.annimon.stream.Stream;
import com.dormelor.android.core.Dao.CoverLetterBodyDao;
import com.dormelor.android.core.Dao.CoverLetterDao;
import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.CoverLetterBody;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Models.ResponseType;
import com.dormelor.android.core.Providers.CoverLetterApi;
import com.dormelor.android.core.Providers.UserDeltaApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Security.Encryption;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.SecretKey;

import rx.Observable;

public class CoverLetterService extends BaseService
{
    private CoverLetterDao mCoverLetterDao = null;
    private CoverLetterBodyDao mCoverLetterBodyDao = null;
    private CoverLetterApi mCoverLeterApi = null;

    /**
     * Created from the same ServiceContext as the cover letter API; used only by refreshData to
     * ask which letters changed or were removed since a time stamp.
     */
    private final UserDeltaApi mDeltaApi;
    /**
     * Constructor
     */
    public CoverLetterService( ServiceContext context,
                               CoverLetterDao letterDao,
                               CoverLetterBodyDao letterBodyDao)
    {
        super( "CL" );
        this.mDeltaApi = RESTClient.createService(UserDeltaApi.class, context);
        this.mCoverLeterApi = RESTClient.createService( CoverLetterApi.class, context );

        this.mCoverLetterDao = letterDao;
        this.mCoverLetterBodyDao = letterBodyDao;
    }

    /**
     * Uses the shared ServiceContext instance and new DAOs.
     */
    public CoverLetterService()
    {
        this( ServiceContext.getInstance(), new CoverLetterDao(), new CoverLetterBodyDao() );
    }

    /**
     * Obtain all cover letters: the cached ones, refreshed through the delta API.
     *
     * @param lastUpdated time stamp to fetch deltas since
     */
    public Observable<List<CoverLetter>> getAll( final long lastUpdated )
    {
        // A failure reading the cache becomes a null list, and refreshData treats null as empty,
        // so the delta request is still made.
        return getCachedCoverLetters().onErrorReturn(throwable -> null)
                .flatMap(letters -> refreshData( lastUpdated, letters ));
    }

    /**
     * Returns the cached letters with the delta applied, and writes the same changes to the DAO.
     * For example, cached ids [1, 2] with updated item 2 and deleted id 1 give a list holding only
     * the new copy of letter 2. If the delta call fails, or returns no data, the cached list is
     * emitted unchanged.
     */
    private Observable<List<CoverLetter>> refreshData( final long lastUpdated, final List<CoverLetter> letters )
    {
        // Both lists are filled in cache order. lettersList is a separate copy, so edits to it
        // leave the caller's list alone.
        final List<Integer> letterIDs = new ArrayList<>(5);
        final List<CoverLetter> lettersList = new ArrayList<>(5);

        // Collect the IDs
        if ( letters != null )
        {
            for (CoverLetter letter: letters)
            {
                letterIDs.add(letter.getId());
                lettersList.add(letter);
            }
        }

        // Errors are logged and then turned into a null response, so this Observable emits a list
        // in place of failing.
        return mDeltaApi.getCoverLetterDeltas( lastUpdated, letterIDs )
                .doOnError( this::logException )
                .onErrorReturn( throwable -> null )
                .map( deltaResponse ->
                {
                    Logger.d( LOG_TAG, "--- getUserDeltas" );

                    if ( deltaResponse != null && deltaResponse.data != null )
                    {
                        // Parse it
                        ObservableData<CoverLetter, Integer> deltas = deltaResponse.data;

                        try
                        {
                            Logger.d( LOG_TAG, "Refreshing data" );

                            // Write the updated items
                            if ( deltas.updatedItems != null && deltas.updatedItems.size() > 0 )
                            {
                                // For each item changed in the delta
                                for ( CoverLetter letter: deltas.updatedItems )
                                {
                                    // Removal uses CoverLetter equality between this stored copy
                                    // and the copy in lettersList. Updated letters are appended at
                                    // the end and the list is not sorted again, so after a refresh
                                    // it may no longer be in sorted order.
                                    CoverLetter existingLetter = mCoverLetterDao.findById(letter.getId());
                                    if (existingLetter != null) {
                                        // remove the existingLetter from lettersList so updated version will be added.
                                        lettersList.remove(existingLetter);
                                    }
                                    // Write to storage
                                    mCoverLetterDao.insertOrUpdate( letter );

                                    // add the updatedLetter to lettersList
                                    lettersList.add(letter);
                                }
                            }

                            // Delete the deleted items
                            if ( deltas.deletedItems != null && deltas.deletedItems.size() > 0 )
                            {
                                // Matching entries are found in the original cached list and
                                // removed from lettersList by equality.
                                for ( int deletedId : deltas.deletedItems )
                                {
                                    // For each item deleted in the delta, remove it from our table
                                    mCoverLetterDao.deleteById( deletedId );

                                    // remove the deleted CoverLetter
                                    Stream.of(letters)
                                            .filter(letter -> letter.getId() == deletedId)
                                            .forEach(letter -> lettersList.remove(letter));
                                }
                            }
                        }
                        catch (SQLException e)
                        {
                            // An SQLException stops the rest of the delta from being processed, so
                            // the list returned may hold only the changes made before the failure.
                            logException( e );
                        }
                    }

                    return lettersList;
                } );
    }

    /**
     * Attempt to upload a new cover letter
     */
    public Observable<Boolean> createNewCoverLetter( CoverLetter newLetter )
    {
        // Errors from the API are logged but still passed to the subscriber. Only successful
        // responses map to a value.
        return mCoverLeterApi.createCoverLetter(newLetter)
                .doOnError(this::logException)
                .map(response -> {
                    // Gives false for a null response, for a MaximumReached message (case
                    // ignored), and for a response whose meta type is not Success. Otherwise the
                    // server's Boolean is returned when data is present and meta is either absent
                    // or Success.
                    if (response == null)
                    {
                        return false;
                    }
                    else if (response.meta != null && response.meta.getMessage() != null && response.meta.getMessage().equalsIgnoreCase("MaximumReached"))
                    {
                        // The maximum number of letters has been reached
                        return false;
                    }
                    else if (response.data != null && (response.meta == null || response.meta.getType().equals( ResponseType.Success.toString())))
                    {
                        return response.data;
                    }
                    else
                    {
                        return false;
                    }
                });
    }

    /**
     * Update an existing cover letter
     */
    public Observable<Boolean> updateCoverLetter( CoverLetter letterToBeSaved, SecretKey secretKey )
    {
        // Nothing is stored locally until the server call has finished. A response with no meta is
        // treated as success and its data value is passed on.
        return mCoverLeterApi.updateCoverLetter(letterToBeSaved.getId(), letterToBeSaved)
                .doOnError(this::logException)
                .map(response -> {
                    if (response == null)
                    {
                        return false;
                    }
                    else if (response.meta != null && !response.meta.getType().equals( ResponseType.Success.toString()))
                    {
                        return false;
                    }
                    else
                    {
                        return response.data;
                    }
                })
                .map(isUpdated -> {
                    // True only when the server reported success and both local writes worked. A
                    // false after this point can follow an update the server has already accepted.
                    if ( isUpdated )
                    {
                        try
                        {
                            // Write to local DB
                            mCoverLetterDao.insertOrUpdate( letterToBeSaved );

                            // Write the body encrypted into a separate db table.
                            CoverLetterBody coverLetterBody = new CoverLetterBody();
                            coverLetterBody.id = letterToBeSaved.getId();
                            // The body is encrypted with the caller's key, so reading it back in
                            // getCoverLetterBody needs that same key.
                            coverLetterBody.Body = Encryption.encrypt( letterToBeSaved.getBody(), secretKey );

                            mCoverLetterBodyDao.insertOrUpdate(coverLetterBody);

                            return true;
                        } catch (Exception e)
                        {
                            logException(e);
                        }
                    }

                    return false;
                });
    }

    /**
     * Get cover letter body
     * Read from encrypted local storage if present.
     * Otherwise make call to fetch it
     */
    public Observable<String> getCoverLetterBody( final int coverLetterId, SecretKey secretKey)
    {
        // Returns a plain null, not an Observable, when the id is below 1 or when the lookup or
        // decryption throws, so callers must check for null before subscribing.
        try
        {
            if (coverLetterId >= 1)
            {
                CoverLetterBody letterBodyObj = mCoverLetterBodyDao.findById(coverLetterId);

                // if body exists locally
                if (letterBodyObj != null && letterBodyObj.Body != null && !letterBodyObj.Body.equals(""))
                {
                    String localLetterBody = Encryption.decrypt(letterBodyObj.Body, secretKey);
                    return Observable.just(localLetterBody);
                }
            }
            else
            {
                return null;
            }
        } catch ( Exception e )
        {
            logException( e );
            return null;
        }


        // Errors from the API are not caught here and reach the subscriber. A response whose meta
        // type is not Success gives a null body.
        return mCoverLeterApi.getCoverLetterBody(coverLetterId)
                .map( monsterResponse ->
                {
                    // Extract the body
                    if ( monsterResponse != null && monsterResponse.data != null &&
                            ( monsterResponse.meta == null || monsterResponse.meta.getType().equals( ResponseType.Success.toString() ) ) )
                    {
                        return monsterResponse.data.Body;
                    }
                    return null;
                } )
                .map( body -> {
                    // The fetched body is encrypted and cached, then emitted. A failure here is
                    // logged but the body is still emitted, so the next call simply fetches it
                    // again.
                    try
                    {
                        // save the body on local db
                        CoverLetterBody coverLetterBodyObj = new CoverLetterBody();
                        coverLetterBodyObj.id = coverLetterId;
                        coverLetterBodyObj.Body = Encryption.encrypt( body, secretKey);

                        mCoverLetterBodyDao.insertOrUpdate(coverLetterBodyObj);
                    }
                    catch (Exception e)
                    {
                        logException(e);
                    }
                    return body;
                });
    }

    /**
     * Remove cover letter by id
     */
    public Observable<Boolean> deleteLetter( CoverLetter letterToBeRemoved )
    {
        // Works like updateCoverLetter: the server result decides whether the local rows are
        // removed.
        return mCoverLeterApi.deleteCoverLetter(letterToBeRemoved.getId())
                .doOnError(this::logException)
                .map(response -> {
                    if (response == null)
                    {
                        return false;
                    }
                    else if (response.meta != null && !response.meta.getType().equals( ResponseType.Success.toString()))
                    {
                        return false;
                    }
                    else
                    {
                        return response.data;
                    }
                })
                .map(isDeleted -> {
                    if (isDeleted)
                    {
                        try
                        {
                            // Remove from our local data store
                            mCoverLetterDao.delete( letterToBeRemoved );
                            // The body row is removed by id after the letter row, so an
                            // SQLException from the first delete leaves the body row in place and
                            // makes the result false.
                            mCoverLetterBodyDao.deleteById( letterToBeRemoved.getId() );

                            return true;
                        }
                        catch (SQLException e) {
                            logException( e );
                        }
                    }

                    return false;
                });
    }

    /**
     * Delete all cover letter stored locally
     * 1) cover letter dao
     * 2) cover letter body local storage
     */
    public void deleteAllCoverLetterInLocalDB()
    {
        // Letters are cleared first. If that throws, the body table is left as it is and the error
        // is only logged.
        try {
            mCoverLetterDao.deleteAll();
            mCoverLetterBodyDao.deleteAll();
        } catch (Exception e)
        {
            logException(e);
        }
    }

    /**
     * Never fails: a null result or an exception both give an empty list. A non-null result is
     * sorted by CoverLetter's natural order before it is emitted.
     */
    public Observable<List<CoverLetter>> getCachedCoverLetters() {
        try {
            List<CoverLetter> letters = mCoverLetterDao.getAll();

            if ( letters == null )
            {
                letters = new ArrayList<>();
            }
            else
            {
                Collections.sort(letters);
            }

            return Observable.just(letters);
        } catch (Exception e) {
            logException(e);
        }


        return Observable.just(new ArrayList<>());
    }
}
