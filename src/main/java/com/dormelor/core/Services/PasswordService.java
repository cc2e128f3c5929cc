/*
 * Forwards password reset and change requests to a new PasswordProvider on each call and logs
 * failures under "LOGIN".
 */
package com.dormelor.core.Services;

import com.dormelor.core.Entities.ChangePassword;
import com.dormelor.core.Enum.PasswordStatusType;
import com.dormelor.core.Providers.PasswordProvider;

public class PasswordService extends BaseService {

	public PasswordService()
	{
		mLogCategory = "LOGIN";
	}
	
	public PasswordStatusType resetPassword(String email) {
		
		// Returned only if the provider call throws, so a failure reads as an expired token.
		PasswordStatusType result = PasswordStatusType.TokenExpired;
		
		try 
		{
			PasswordProvider passwordProvider = new PasswordProvider();
			result = passwordProvider.resetPassword(email);
    	}
    	catch (Exception ex) 
    		{ logException(ex); }
		
        return result;
    }
	
	public PasswordStatusType changePassword(ChangePassword request) {
		
		// Returned only if the provider call throws.
		PasswordStatusType result = PasswordStatusType.PasswordUpdateFailed;
		
		try 
		{
			PasswordProvider passwordProvider = new PasswordProvider();
			result = passwordProvider.changePassword(request);
    	}
    	catch (Exception ex) 
    		{ logException(ex); }
		
        return result;
    }
}
