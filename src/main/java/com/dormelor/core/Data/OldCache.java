/*
 * Lists the entity classes behind the local cache and clears cached data through the services that
 * own each kind of record. getTables builds a fresh array on every call, so changing the returned
 * array never affects later calls. wipeAllCache runs one delete call per service, in a fixed
 * order: saved searches, jobs, saved jobs, cover letters, apply history, then resumes.
 */
package com.dormelor.core.Data;

import com.dormelor.android.core.Models.Address;
import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.CacheDataHistory;
import com.dormelor.android.core.Models.ContactInfo;
import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.EmployerActivity;
import com.dormelor.android.core.Models.Filters;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Models.SalaryInfo;
import com.dormelor.android.core.Models.SavedJob;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.android.core.Services.ApplyHistoryService;
import com.dormelor.android.core.Services.JobService;
import com.dormelor.core.Entities.ApplySettings;
import com.dormelor.core.Entities.CoverLetterBody;
import com.dormelor.core.Entities.Resource;
import com.dormelor.core.Entities.ResumeBody;
import com.dormelor.core.Entities.User;
import com.dormelor.core.Entities.Version;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Services.LetterService;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.core.Services.SavedJobsService;
import com.dormelor.core.Services.SavedSearchService;

public class OldCache
{
    /**
     * Returns 22 classes drawn from both the android model package and the core entity package, in
     * the order written.
     */
    public static Class<?>[] getTables() 
    {
    	return new Class[] 
    	{
	        CacheDataHistory.class,
	        Country.class,
	        BriefChannel.class,
	        Job.class,
	        ApplyHistory.class,
	        User.class, 
	        Version.class,
	        SavedJob.class,
	        CoverLetter.class,
	        WorkExperience.class,
	        CoverLetterBody.class,
	        ResumeData.class,
	        ResumeBody.class,
	        EmployerActivity.class,
	        Resource.class,
	        Filters.class,
	        SavedSearchCriteria.class,
	        RecentSearchCriteria.class,
	        Address.class,
	        ContactInfo.class,
	        SalaryInfo.class,
	        ApplySettings.class
        };
    }
    
    /**
     * Each service is created only for its single call and then dropped. The calls run one after
     * another on the calling thread, so an exception from one skips every delete after it.
     */
    public static void wipeAllCache()
    {
    	SavedSearchService srvSavedSearch = new SavedSearchService();
		srvSavedSearch.deleteCachedSavedSearches();
		
		JobService srvJob = new JobService();
		srvJob.deleteCachedJobs();        				

        SavedJobsService srvSavedJob = new SavedJobsService();
		srvSavedJob.deleteAll();
		
		LetterService srvCoverLetter = new LetterService();
		srvCoverLetter.deleteAll();
		
		ApplyHistoryService srvApply = new ApplyHistoryService();	
		srvApply.deleteCachedApplyHistory();     
		
		ResumeService srvResume = new ResumeService();
		srvResume.deleteCachedResumes();
    }
}
