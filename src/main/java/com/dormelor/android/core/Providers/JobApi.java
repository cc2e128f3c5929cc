/*
 * Job-level calls: fetching a job or its body, recording views singly or in bulk, applying, and
 * litereg. jobId is typed Object, so whatever value the caller passes fills the path through its
 * toString().
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.ApplyRequestData;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobBody;
import com.dormelor.android.core.Models.JobImpressionData;
import com.dormelor.android.core.Models.LiteRegData;
import com.dormelor.framework.Web.MonsterResponse;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface JobApi {
    /**
     * position and dtrack are primitives and always sent; a null ref is left out of the query.
     */
    @GET("/jobs/{jobId}")
    Observable<MonsterResponse<Job>> getJob(
            @Path("jobId") Object jobId,
            @Query("position") int count,
            @Query("ref") String referredBy,
            @Query("dtrack") boolean includeTrackURL);

    /**
     * Boxed position and apply values are dropped from the URL when null, and the Void result
     * ignores any body.
     */
    @GET("/jobs/{jobId}/touch")
    Observable<Void> trackJobView(
            @Path("jobId") Object jobId,
            @Query("position") Integer count,
            @Query("apply") Integer source);

    /**
     * Returns the raw Response for the caller to read; tCount is sent apart from the list, and
     * nothing here ties it to the list size.
     */
    @POST("/jobs/touch")
    Observable<Response> trackBulkJobView(
            @Query("tCount") int count,
            @Body List<JobImpressionData> jobImpressionDataList);

    @POST("/jobs/{jobId}/apply")
    Observable<Response> apply(
            @Path("jobId") Object jobId,
            @Body ApplyRequestData applyData);

    @POST("/jobs/{jobId}/litereg")
    Observable<MonsterResponse<Boolean>> liteReg(
            @Path("jobId") Object jobId,
            @Body LiteRegData liteRegData);

    /**
     * stripHtml is appended after the fixed ver=2, e.g. /jobs/42/body?ver=2&stripHtml=true.
     */
    @GET("/jobs/{jobId}/body?ver=2")
    Observable<MonsterResponse<JobBody>> getJobBody(
            @Path("jobId") Object jobId,
            @Query("stripHtml") boolean stripHtml);
}
