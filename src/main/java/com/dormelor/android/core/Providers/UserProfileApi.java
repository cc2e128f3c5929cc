/*
 * User profile calls on /me: read with a fixed field list, update via PUT, accept terms, and sign
 * up via POST with an Account.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.Account;
import com.dormelor.android.core.Models.ResponseType;
import com.dormelor.android.core.Models.User;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

import rx.Observable;

public interface UserProfileApi {

    /**
     * The requested fields are fixed in the URL; asking for another means editing this string.
     */
    @GET("/me?fields=contactinformation,workexperience,applysettings,photourl,careerleveleducationid")
    Observable<MonsterResponse<User>> getProfile();

    @PUT("/me")
    Observable<MonsterResponse<ResponseType>> updateUserProfile(@Body User user);

    /**
     * The agreement is a bare boolean sent as the whole request body.
     */
    @POST("/me/terms")
    Observable<MonsterResponse<Boolean>> saveTerms(@Body boolean agree);

    @POST("/me")
    Observable<MonsterResponse<Integer>> signUp(@Body Account account);

}
