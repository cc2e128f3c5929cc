/*
 * Numeric error codes with two lookups, one by constant name and one by number. Each lookup scans
 * every constant in turn and falls back to GenericUnknownError when nothing matches.
 */
package com.dormelor.android.core.Models;

@Deprecated
public enum ApplicationErrors {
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
    SSLException(54)
    ;

    /**
     * Code numbers are not contiguous, so unassigned numbers such as 15 or 19 resolve to the
     * fallback in get.
     */
    int value;
    String errorText;

    ApplicationErrors(int value, String errorText) {
        this.value = value;
        this.errorText = errorText;
    }
    ApplicationErrors(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    /**
     * Matches the constant name ignoring case, so find("emailexist") returns EmailExist; a null or
     * unknown name yields GenericUnknownError.
     */
    public static ApplicationErrors find(String name){
        for(ApplicationErrors type:values())
            if(type.toString().equalsIgnoreCase(name))
                return type;

        return GenericUnknownError;
    }

    /**
     * Returns the first constant carrying this number, so codes must stay unique; get(48) and any
     * unassigned number both give GenericUnknownError, and callers cannot tell the two apart.
     */
    public static ApplicationErrors get(int value){
        for(ApplicationErrors type:values())
            if(type.value == value)
                return type;
        return GenericUnknownError;
    }

    public String getErrorText() {
        return errorText;
    }
}
