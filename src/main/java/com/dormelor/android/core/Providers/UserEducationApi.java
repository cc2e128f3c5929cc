/*
 * Education entries at /me/educations: list and single reads return Education data, while create,
 * update and delete emit a Boolean. Item calls take the int id as a path segment; creation posts
 * without one.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.Education;
import com.dormelor.framework.Web.MonsterResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface UserEducationApi {

    @GET("/me/educations")
    Observable<MonsterResponse<List<Education>>> getUserEducation();

    @GET("/me/educations/{userEducationId}")
    Observable<MonsterResponse<Education>> getUserEducationById(@Path("userEducationId") int userEducationId);

    /**
     * The path id selects the entry; the Education body carries its new contents.
     */
    @PUT("/me/educations/{userEducationId}")
    Observable<MonsterResponse<Boolean>> updateUserEducation(@Path("userEducationId") int userEducationId, @Body Education education);

    @POST("/me/educations")
    Observable<MonsterResponse<Boolean>> createUserEducation(@Body Education education);

    @DELETE("/me/educations/{userEducationId}")
    Observable<MonsterResponse<Boolean>> deleteUserEducation(@Path("userEducationId") int userEducationId);

}
