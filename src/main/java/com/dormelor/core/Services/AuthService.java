/*
 * Exposes sign-in and token refresh through one shared instance, created on the first getInstance
 * call. Each call delegates to a new AuthProvider and logs errors under LOGIN.
 */
package com.dormelor.core.Services;

import com.dormelor.android.core.Models.FacebookSignInResponse;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.MonsterSignInResponse;
import com.dormelor.core.Providers.AuthProvider;
import com.dormelor.core.Webservices.FaultException;

public class AuthService extends BaseService {

    private static AuthService mAuthService = null;

    private AuthService() {
        mLogCategory = "LOGIN";
    }

    public static AuthService getInstance() {
        if (mAuthService == null) {
            mAuthService = new AuthService();
        }
        return mAuthService;
    }

    /**
     * Returns false both when the refresh fails and when it throws.
     */
    public boolean refreshAuthToken() {
        boolean outcome = false;

        try {
            AuthProvider provider = new AuthProvider();
            outcome = provider.refreshAuthToken();
        } catch (Exception ex) {
            logException(ex);
        }

        return outcome;
    }

    /**
     * Unlike the other methods, a FaultException from the provider reaches the caller instead of
     * being logged.
     */
    public MonsterSignInResponse authenticateMonsterUser(String userName, String password) throws FaultException {
        AuthProvider provider = new AuthProvider();
        return provider.authenticateMonsterUser(userName, password);
    }
    
    /**
     * Any exception is logged and gives null, so callers cannot tell it apart from a null provider
     * result.
     */
    public FacebookSignInResponse authenticateFacebookUser(FacebookUser facebookUser){
    	FacebookSignInResponse outcome = null; 
		   
        try {
	        AuthProvider authProvider = new AuthProvider();
	        outcome = authProvider.authenticateFacebookUser(facebookUser);
	        
        } catch (Exception ex) {
        	logException(ex);
        }
        
        return outcome;	    
    }
}
