/*
 * Status codes a response's Meta can carry: generic outcomes first, then specific cover letter,
 * application, saved job, resume and account conditions.
 */
package com.zenderex.core.DTOs;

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
    EmailInUse,
}
