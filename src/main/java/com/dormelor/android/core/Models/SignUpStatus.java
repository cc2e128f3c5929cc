/*
 * Outcomes of account sign-up: success, per-field validation failures, email already in use, and
 * account-creation or unknown errors.
 */
package com.dormelor.android.core.Models;

public enum SignUpStatus {
	Success,
	EmailInvalid,
	EmailInUse,
	PasswordInvalid,
	PasswordNotStrong,
	FirstNameInvalid,
	MiddleNameInvalid,
	LastNameInvalid,
	CityNameInvalid,
	RegionNameInvalid,
	PostalCodeInvalid,
        FailedToCreateAccount,
        UnknownError
}
