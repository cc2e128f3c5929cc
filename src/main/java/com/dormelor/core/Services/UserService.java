package com.dormelor.core.Services;

import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.Account;
import com.dormelor.core.Entities.User;
import com.dormelor.core.Enum.SignUpStatus;
import com.dormelor.core.Providers.UserProvider;
import com.dormelor.core.ServiceContext;

/**
 * This class provides an ability to manage the user profile
 */
public class UserService extends BaseService {

    public UserService() {
        this.mLogCategory = "USRPRF";
    }

    /**
     * Signs up a new user to default account.
     *
     * @param account in {@link Account}
     * @return status in {@link SignUpStatus}
     */
    public SignUpStatus signUp(Account account) {
        SignUpStatus signUpStatus;
        try {
            UserProvider ws = new UserProvider();
            signUpStatus = ws.signUp(account);
        } catch (Exception ex) {
            this.logException("SIGNUP", ex);
            // Exceptions become UnknownError, so a status is always returned.
            signUpStatus = SignUpStatus.UnknownError;
        }
        return signUpStatus;
    }

    /**
     * Get User's details from server
     *
     * @return User details in {@link User}
     */
    public User getUserDetail() {
        User userDetails;

        try {
            UserProvider ws = new UserProvider();
            userDetails = ws.getUserDetail();
            if (userDetails != null) {
                // The shared user id is set only when details are actually received.
                ServiceContext.setUserId(userDetails.getId());
            }
        } catch (Exception ex) {
            userDetails = null;
            this.logException("USRPRF", ex);
        }
        return userDetails;
    }

    /**
     * Updating user's profile on server
     *
     * @param userProfile
     * @return Results in {@link ResponseType}
     */
    public ResponseType updateUserProfile(User userProfile) {
        ResponseType results;

        // Profiles that are null or have an id below 1 fail without calling the server.
        if (userProfile != null && userProfile.getId() >= 1) {
            try {
                UserProvider ws = new UserProvider();
                results = ws.updateUserProfile(userProfile);

                // A null reply is treated as Failure, so this method never returns null.
                if (results == null) {
                    results = ResponseType.Failure;
                }
            } catch (Exception ex) {
                results = ResponseType.Failure;
                this.logException("USRPRF", ex);
            }
        } else {
            results = ResponseType.Failure;
        }
        return results;
    }

    /**
     * To notify server that the terms are accepted.
     */
    public void saveTerms() {
        try {
            UserProvider ws = new UserProvider();
            // Failures are only logged; the caller is not told.
            ws.saveTerms();
        } catch (Exception ex) {
            this.logException(ex);
        }
    }
}
