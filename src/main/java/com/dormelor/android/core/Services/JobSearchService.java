/*
 * Builds job search and recommendation requests on a REST-built JobSearchApi and passes each
 * returned Observable through the base class's getResult. Both calls read getLastExecuted from
 * searchCriteria, so it must be non-null.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.RecommendedSearchCriteria;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.android.core.Providers.JobSearchApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;

import rx.Observable;

@SuppressWarnings("unused")
public class JobSearchService extends BaseService {
   private final JobSearchApi api;

   public JobSearchService() { this(ServiceContext.getInstance()); }

   public JobSearchService(ServiceContext serviceContext) {
      super("JSR");
      api = RESTClient.createService(JobSearchApi.class, serviceContext);
   }

   /**
    * The same criteria object supplies both the last-executed value and the request body, and the
    * engine type is forwarded to the API unchanged.
    */
   public Observable<JobSearchResults> getJobSearchResults(SearchEngines searchEngineType, JobSearchCriteria searchCriteria) {
      return getResult(api.getJobSearchResults(searchEngineType, searchCriteria.getLastExecuted(), searchCriteria));
   }

   public Observable<JobSearchResults> getRecommendedJobs(JobSearchCriteria searchCriteria, JobSearchTypes jobSearchType, Object jobId, int numberOfRecJobs) {
      // The criteria, search type, job id and requested count are bundled into one request body.
      // jobId is typed Object and passed through as given, and numberOfRecJobs is not checked
      // here.
      final RecommendedSearchCriteria recommendedSearchCriteria = new RecommendedSearchCriteria(jobId, searchCriteria, jobSearchType, numberOfRecJobs);
      return getResult(api.getRecommendedJobs(searchCriteria.getLastExecuted(), recommendedSearchCriteria));
   }
}
