/*
 * Outcome codes carried in a response's meta. General results come first, then codes specific to
 * cover letters, job applications, saved jobs, resumes and accounts.
 */
package com.dormelor.core.DTOs;

public enum ResponseType
{
    None,
    Failure,
    InvalidArgument,
    InvalidOperation,
    Exception,
    Success,
    CoverLetterNotFound,
    CoverLetterBodyNotFound,
    UnableToSaveCoverLetter,
    UnableToDeleteCoverLetter,
    NoJobApplicationsFound,
    DuplicateSavedJob,
    SavedJobNotFound,
    MaximumNumberOfSavedJobsAchieved,
    NoResumes,
    NoRecentUpdates,
    ResumeNotAvailable,
    ResumeBodyNotFound,
    
    /**
     * An account with the proposed email already exists.
     */
    EmailInUse;
}
