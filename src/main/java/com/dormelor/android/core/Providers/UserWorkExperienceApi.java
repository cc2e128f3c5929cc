/*
 * Work-experience entries at /me/experiences: GET lists them, POST creates one, and PUT and DELETE
 * act on one entry by an int id in the path; every write emits a Boolean.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.WorkExperience;
import com.dormelor.framework.Web.MonsterResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface UserWorkExperienceApi {

    @GET("/me/experiences")
    Observable<MonsterResponse<List<WorkExperience>>> getExperiences();

    @PUT("/me/experiences/{experienceId}")
    Observable<MonsterResponse<Boolean>> updateExperience(@Path("experienceId") int userEducationId, @Body WorkExperience workExperience);

    @POST("/me/experiences")
    Observable<MonsterResponse<Boolean>> createExperience(@Body WorkExperience workExperience);

    @DELETE("/me/experiences/{experienceId}")
    Observable<MonsterResponse<Boolean>> deleteExperience(@Path("experienceId") int userExperienceId);
}
