/*
 * Saves or removes a job for the current user by int id in the path; saving posts a request-id
 * string as the body.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface SavedJobApi {

    @POST("/me/jobs/{jobID}")
    Observable<MonsterResponse<Boolean>> create(@Path("jobID") int jobId, @Body String inquiredRequestId);

    @DELETE("/me/jobs/{jobID}")
    Observable<MonsterResponse<Boolean>> delete(@Path("jobID") int jobId);
}
