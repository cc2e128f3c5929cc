/*
 * Outcome codes for service calls: generic failure kinds, success, and specific cover letter, job
 * application, saved job, resume and email conditions.
 */
package com.dormelor.android.core.Models;

public enum ResponseType {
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
	EmailInUse;
}
