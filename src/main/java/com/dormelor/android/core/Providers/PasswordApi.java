/*
 * Password calls returning the raw Response: PUT changes it with a ChangePassword body, and POST
 * to the same path sends an email address string for reset.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.core.Entities.ChangePassword;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;

import rx.Observable;

public interface PasswordApi {

    @PUT("/account/password")
    Observable<Response> changePassword(@Body ChangePassword changePassword);

    @POST("/account/password")
    Observable<Response> resetPassword(@Body String emailAddress);
}
