/*
 * Runs job searches: a criteria object is posted as the body, and since is sent as a query value
 * next to the fixed options already in the URL.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.RecommendedSearchCriteria;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface JobSearchApi {

    /**
     * The engine enum fills the path through toString(); since is a primitive long, so even zero
     * is sent, as since=0.
     */
    @POST("/jobs/search/{searchEngineType}?options=applymethod,calculatedistance")
    Observable<MonsterResponse<JobSearchResults>> getJobSearchResults(@Path("searchEngineType") SearchEngines searchEngineType, @Query("since") long timestamp, @Body JobSearchCriteria criteria);

    @POST("/jobs/recommended?options=applymethod")
    Observable<MonsterResponse<JobSearchResults>> getRecommendedJobs(@Query("since") long timestamp, @Body RecommendedSearchCriteria criteria);
}
