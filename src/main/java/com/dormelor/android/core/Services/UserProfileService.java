package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.Account;
import com.dormelor.android.core.Models.ResponseType;
import com.dormelor.android.core.Models.SignUpStatus;
import com.dormelor.android.core.Models.User;
import com.dormelor.android.core.Providers.UserProfileApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Web.MonsterResponse;

import rx.Observable;

/**
 * Unlike UserEducationService, sign-up and update recover from errors before mapping, so their
 * subscribers receive a status value rather than null.
 */
public class UserProfileService extends BaseService
{
    private UserProfileApi profileApi;

    public UserProfileService()
    {
        this(ServiceContext.getInstance());
    }

    public UserProfileService(ServiceContext serviceContext)
    {
        this(RESTClient.createService(UserProfileApi.class, serviceContext));
    }

    public UserProfileService(UserProfileApi userProfileApi)
    {
        super("USRPRF");
        profileApi = userProfileApi;
    }

    /**
     * Registers the user with pre defined account details
     *
     * @param account with user details
     * @return sign up status
     */
    public Observable<SignUpStatus> signUp(Account account)
    {
        // Errors become null before the map, which turns them into UnknownError. A meta message
        // takes precedence over data and must name a SignUpStatus constant exactly, else valueOf
        // throws inside the map and reaches subscribers as an error. Without a message, a positive
        // data value means Success.
        return profileApi.signUp(account)

                //Log and return null on error
                .doOnError(error -> logException(error))
                .onErrorReturn(error -> null)

                .map(result ->
                     result != null && result.data != null
                     ? (result.meta != null && result.meta.getMessage() != null
                        ? SignUpStatus.valueOf(result.meta.getMessage())
                        :((int)result.data > 0 ? SignUpStatus.Success : SignUpStatus.UnknownError))
                     : SignUpStatus.UnknownError);
    }

    /**
     * Updates the user details and profile picture to the user profile
     *
     * @param userDetails User object with user details
     * @return result of the update
     */
    public Observable<ResponseType> updateProfile(User userDetails)
    {
        // Only a non-Success meta whose info equals "Email is in use." ignoring case gives
        // EmailInUse. Non-null data with no meta counts as Success.
        return profileApi.updateUserProfile(userDetails)

                //Log and return failure on error
                .doOnError(error -> logException(error))
                .onErrorReturn(error -> null)

                .map(result ->
                     result != null && result.data != null
                     ? result.meta != null && !result.meta.getType().equals(ResponseType.Success.toString())
                       ? result.meta.getInfo() != null && result.meta.getInfo().equalsIgnoreCase("Email is in use.")
                         ? ResponseType.EmailInUse
                         : ResponseType.Failure
                       : ResponseType.Success
                     : ResponseType.Failure);
    }

    /**
     * Gets the authenticated user details
     *
     * @return User object
     */
    public Observable<User> getUserDetails()
    {
        return getResult(profileApi.getProfile());
    }

    /**
     * Posts the terms privacy policy acceptance
     *
     * @return result of the request
     */
    public Observable<Boolean> acceptTermsPrivacyPolicy()
    {
        return getResult(profileApi.saveTerms(true));
    }
}
