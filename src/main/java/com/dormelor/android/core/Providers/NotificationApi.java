/*
 * Manages push-notification subscription and read state: registration posts the token as the body,
 * unregistration sends it as a query parameter, and markAsRead is a GET keyed by message type.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.NotificationMessageTypes;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface NotificationApi {
    @POST("/notifications/subscription")
    Observable<MonsterResponse<Boolean>> register(@Query("locale") String locale, @Body String token);

    @GET("/notifications/{type}/read")
    Observable<MonsterResponse<Boolean>> markAsRead(@Path("type") NotificationMessageTypes type);

    @DELETE("/notifications/subscription")
    Observable<MonsterResponse<Boolean>> unRegister(@Query("token") String token);
}
