/*
 * Outcomes of a password operation; getName turns a numeric status into a constant.
 */
package com.dormelor.android.core.Models;

public enum PasswordStatusType {
	
	Success, InvalidEmail, EmailDisabled, DoubleOptinError, 
	AccountTypeIsEmployer, EmailDoesNotExist, PasswordDoNotMatch, PasswordTooShort, 
	PasswordNotStrong, PasswordWithUserInfo, TokenExpired, PasswordHasNoLicense,	
	PasswordUpdateFailed;

	/**
	 * Codes 0 to 12 follow declaration order, so 7 gives PasswordTooShort. Any other code, such as
	 * -1 or 13, falls back to PasswordUpdateFailed. Because the switch maps each code explicitly,
	 * reordering the constants changes ordinal() but not this mapping.
	 */
	public static PasswordStatusType getName(int value){
		PasswordStatusType status = PasswordUpdateFailed;
		switch (value){
		case 0: status = Success; break;
		case 1: status = InvalidEmail; break;
		case 2: status = EmailDisabled; break;
		case 3: status = DoubleOptinError; break;
		case 4: status = AccountTypeIsEmployer; break;
		case 5: status = EmailDoesNotExist; break;
		case 6: status = PasswordDoNotMatch; break;
		case 7: status = PasswordTooShort; break;
		case 8: status = PasswordNotStrong; break;
		case 9: status = PasswordWithUserInfo; break;
		case 10: status = TokenExpired; break;
		case 11: status = PasswordHasNoLicense; break;
		case 12: status = PasswordUpdateFailed; break;
		}
		return status;
	}

}
