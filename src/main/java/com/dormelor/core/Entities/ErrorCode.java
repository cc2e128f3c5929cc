/*
 * Gives each error name a fixed integer code and looks codes up by name or by number. Both lookups
 * scan the constants in declaration order and return GenericUnknownError when nothing matches, so
 * they never return null.
 */
package com.dormelor.core.Entities;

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
	 * The numbers have gaps (15 and 19 to 21 are unused, for example), so ordinal() cannot stand
	 * in for the code.
	 */
	int value;
	private ErrorCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
	
	/**
	 * Compares with equalsIgnoreCase, so "expiredtoken" returns ExpiredToken. A null name matches
	 * no constant and returns GenericUnknownError.
	 */
	public static ErrorCode find(String name){
		for(ErrorCode e : ErrorCode.values()){
			if(e.toString().equalsIgnoreCase(name)){
				return e;
			}
		}
		return ErrorCode.GenericUnknownError;
	}
	
	/**
	 * Example: get(15) returns GenericUnknownError because no constant holds 15.
	 */
	public static ErrorCode get(int id){
		for(ErrorCode e : ErrorCode.values()){
			if(e.value == id){
				return e;
			}
		}
		
		return ErrorCode.GenericUnknownError;
	}
}
