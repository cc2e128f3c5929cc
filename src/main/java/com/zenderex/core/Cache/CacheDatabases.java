/*
 * Lists the model classes that make up the local cache and empties cached user data through the
 * letter, apply-history, job, resume, saved-job and saved-search services. getTables only reports
 * types and deletes nothing. clearTables runs its deletes in a fixed order inside one try block,
 * so the first FaultException stops the remaining deletes and is logged instead of thrown.
 */
package com.zenderex.core.Cache;

import android.util.Log;

import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Address;
import com.zenderex.core.Models.ApplyHistory;
import com.zenderex.core.Models.ApplySettings;
import com.zenderex.core.Models.BriefChannel;
import com.zenderex.core.Models.ContactInfo;
import com.zenderex.core.Models.Country;
import com.zenderex.core.Models.CoverLetter;
import com.zenderex.core.Models.CoverLetterBody;
import com.zenderex.core.Models.EmployerActivity;
import com.zenderex.core.Models.Filters;
import com.zenderex.core.Models.Job;
import com.zenderex.core.Models.RecentSearchCriteria;
import com.zenderex.core.Models.Resource;
import com.zenderex.core.Models.ResumeBody;
import com.zenderex.core.Models.ResumeData;
import com.zenderex.core.Models.SalaryInfo;
import com.zenderex.core.Models.SavedJob;
import com.zenderex.core.Models.SavedSearchCriteria;
import com.zenderex.core.Models.UsageTracking;
import com.zenderex.core.Models.User;
import com.zenderex.core.Models.Version;
import com.zenderex.core.Models.WorkExperience;
import com.zenderex.core.Services.ApplyHistoryService;
import com.zenderex.core.Services.JobService;
import com.zenderex.core.Services.LetterService;
import com.zenderex.core.Services.ResumeService;
import com.zenderex.core.Services.SavedJobsService;
import com.zenderex.core.Services.SavedSearchService;
import com.zenderex.core.Webservices.FaultException;

public class CacheDatabases
{
	/**
	 * Builds a new array on each call, so a caller can change its copy without affecting other
	 * callers; it holds 22 model types in a fixed order.
	 */
	public static Class<?> [] getTables()
	{
		Class<?> [] tableTypes = new Class<?>[] { Country.class, BriefChannel.class, Job.class, ApplyHistory.class, User.class, Version.class, UsageTracking.class, SavedJob.class,CoverLetter.class,
				CoverLetterBody.class,ResumeData.class,ResumeBody.class,EmployerActivity.class,Resource.class,Filters.class,SavedSearchCriteria.class,RecentSearchCriteria.class, 
				Address.class, ContactInfo.class, SalaryInfo.class, ApplySettings.class, WorkExperience.class };
		
		return tableTypes;
	}
	
	public static void clearTables()
	{
		// One try covers all six deletes: if the resume delete faults, for example, saved jobs and
		// saved searches stay cached. Only FaultException is caught; any other exception reaches
		// the caller after whatever deletes already ran.
		try
		{
			LetterService letterService = new LetterService();
			letterService.deleteAll();
			
			ApplyHistoryService applyHistoryService = new ApplyHistoryService();
			applyHistoryService.deleteCachedApplyHistory();
			
			// Job deletion is a static call, while each of the other services is created fresh for
			// this clear.
			JobService.deleteCachedJobs();
			
			ResumeService resumeService = new ResumeService();
			resumeService.deleteCachedResumes();
			
			SavedJobsService savedJobsService = new SavedJobsService();
			savedJobsService.deleteAll();
			
			SavedSearchService savedSearchService = new SavedSearchService();
			savedSearchService.deleteCachedSavedSearches();
		}
		catch (FaultException e)
		{
			Logger.e("CacheDatabases", Log.getStackTraceString(e));
		}
	}
}
