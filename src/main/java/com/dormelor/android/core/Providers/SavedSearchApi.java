/*
 * Creates, updates and deletes job search agents, sending JobSearchAgentData as the body where one
 * is needed.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.JobSearchAgentData;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface SavedSearchApi {

    /**
     * Unlike update and delete, creation emits an Integer and targets the literal path segment
     * new.
     */
    @POST("/me/agents/new")
    Observable<MonsterResponse<Integer>> create(@Body JobSearchAgentData data);

    @PUT("/me/agents/{jobSearchAgentId}")
    Observable<MonsterResponse<Boolean>> update(@Path("jobSearchAgentId") int jobSearchAgentId, @Body JobSearchAgentData data);

    @DELETE("/me/agents/{jobSearchAgentId}")
    Observable<MonsterResponse<Boolean>> delete(@Path("jobSearchAgentId") int jobSearchAgentId);
}
