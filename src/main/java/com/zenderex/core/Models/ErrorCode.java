/*
 * Numeric error codes with lookups by name and by number; both lookups fall back to
 * GenericUnknownError when nothing matches.
 */
package com.zenderex.core.Models;

@Deprecated
public enum ErrorCode {
	InvalidToken(2),
	ExpiredToken(3),
	UnsuccessfulLogin(4),

	AccountLocked(5),
	Exception(6),
	NoJobSearchResults(7),
	JobSearchResultsError(8),
	MaximumNumberOfJobAgentAchieved(9),
	MaximumNumberOfSavedJobsAchieved(10),
	DuplicateSavedJob(11),
	SavedJobNotFound(12),
	ApplyHistoryJobNotFound(13),
	CoverLetterNotFound(14),
	FailToLoadJob(16),
	JobServiceFailure(17),
	Failure(18),
	PasswordNotValid(22),
	CantGetCountryInfo(23),
	ErrorPersistingUser(24),
	LoginServiceFailure(25),
	NoApplyHistory(26),
	NoJobSearchAgent(27),
	NoResumes(28),
	ValidationError(29),
	JobExpired(34),
	InvalidEmailAddress(35),
	EmailExist(36),
	IncorrectPassword(37),
	WeakPassword(38),
	FirstNameInvalid(39),
	LastNameInvalid(40),
	InvalidPostalCode(41),
	FailToCreateAccount(42),
	Login(46),
	GenericNetwork(47),
	GenericUnknownError(48),
	JobAlreadyApplied(49),
	MaxLoginsHit(50),
	Locked(51),
	RequiresPasswordChange(52),
	HasOneTimePassword(53),
	SSLException(54);

	
	/**
	 * The codes are not contiguous (there is no 15, and none from 19 to 21), so they can't serve
	 * as array indexes.
	 */
	int value =0;
	private ErrorCode(int value)
	{
		this.value=value;
	}
	public int getValue()
	{
		return this.value;
	}
	/**
	 * Compares the text with each constant's name ignoring case, e.g. "invalidtoken" gives
	 * InvalidToken; null or unknown text gives GenericUnknownError.
	 */
	public static ErrorCode find(String text)
	{	
		for(ErrorCode v:values())
		{
			if(v.toString().equalsIgnoreCase(text))
			{
				return v;
			}
		}		
		return GenericUnknownError;
	}
	
	
	/**
	 * Linear scan over all constants: get(9) gives MaximumNumberOfJobAgentAchieved, while an
	 * unused value such as 15 gives GenericUnknownError.
	 */
	public static ErrorCode get(int value)
	{	
		for(ErrorCode v:values())
		{
			if(v.value ==value)
			{
				return v;
			}
		}
		return GenericUnknownError;
	}
}
