package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.Education;
import com.dormelor.android.core.Models.ResponseType;
import com.dormelor.android.core.Providers.UserEducationApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Web.MonsterResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Wraps UserEducationApi so each call yields its data only when the response meta type is Success.
 * Thrown errors are logged and turned into null instead of an error signal.
 */
public class UserEducationService extends BaseService
{
    private UserEducationApi mUserEducationApi;

    public UserEducationService(ServiceContext serviceContext)
    {
        this(RESTClient.createService(UserEducationApi.class, serviceContext));
    }

    public UserEducationService(UserEducationApi userEducationApi)
    {
        super("USRPRF");
        mUserEducationApi = userEducationApi;
    }

    /**
     * Gets the user's Education records
     *
     * @return List of user's Education
     */
    public Observable<List<Education>> getUserEducationList()
    {

        // Any non-Success or empty response becomes an empty list here, so subscribers see null
        // only when the request itself threw.
        return mUserEducationApi.getUserEducation()
                .map(result -> result != null && result.data != null && result.meta != null && result.meta.getType().equals(ResponseType.Success.toString()) ? result.data : null)
                        //Return empty array instead of null(null = error)
                .map(educationList -> educationList == null || educationList.size() < 1 ? new ArrayList<Education>() : educationList)

                        //Log and return null on error
                .doOnError(error -> logException(error))
                .onErrorReturn(error -> null);
    }

    /**
     * Get a specific Education record
     *
     * @param educationId of Education record to get
     * @return Education object if found, otherwise null
     */
    public Observable<Education> getUserEducationById(int educationId)
    {
        // A non-Success response and a thrown error both emit null, so null covers both "not
        // found" and "failed".
        return mUserEducationApi.getUserEducationById(educationId)
                .map(result -> result != null && result.data != null && result.meta != null && result.meta.getType().equals(ResponseType.Success.toString()) ? result.data : null)

                        //Log and return null on error
                .doOnError(error -> logException(error))
                .onErrorReturn(error -> null);
    }

    /**
     * Create a user's Education record
     *
     * @param education - record to create
     * @return true if created successfully, otherwise false
     */
    public Observable<Boolean> createUserEducation(Education education)
    {
        // Emits false for a non-Success response but null when the call throws, so subscribers
        // must null-check before unboxing.
        return mUserEducationApi.createUserEducation(education)
                .map(result -> result != null && result.data != null && result.meta != null && result.meta.getType().equals(ResponseType.Success.toString()) ? result.data : false)

                        //Log and return null on error
                .doOnError(error -> logException(error))
                .onErrorReturn(error -> null);
    }

    /**
     * Update an existing Education record
     *
     * @param education - the education record to update
     * @return true if updated successfully, otherwise false
     */
    public Observable<Boolean> updateUserEducation(Education education)
    {
        // The id is read here, before subscription, so a null education throws
        // NullPointerException directly instead of being logged and mapped to null.
        return mUserEducationApi.updateUserEducation(education.getId(), education)
                .map(result -> result != null && result.data != null && result.meta != null && result.meta.getType().equals(ResponseType.Success.toString()) ? result.data : false)

                        //Log and return null on error
                .doOnError(error -> logException(error))
                .onErrorReturn(error -> null);
    }

    /**
     * Deletes a user's education record
     *
     * @param educationId - education record to delete
     * @return true if deleted successfully, otherwise false
     */
    public Observable<Boolean> deleteUserEducation(int educationId)
    {
        // Same result rules as createUserEducation: false for non-Success, null on a thrown error.
        return mUserEducationApi.deleteUserEducation(educationId)
                .map(result -> result != null && result.data != null && result.meta != null && result.meta.getType().equals(ResponseType.Success.toString()) ? result.data : false)

                        //Log and return null on error
                .doOnError(error -> logException(error))
                .onErrorReturn(error -> null);
    }
}
