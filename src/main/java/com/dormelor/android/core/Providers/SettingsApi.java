/*
 * Reads and writes the message-center settings at /me/settings: GET returns a
 * MessageCenterSettings and POST sends one back, emitting a Boolean.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.MessageCenterSettings;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

import rx.Observable;

public interface SettingsApi {

    @POST("/me/settings")
    Observable<MonsterResponse<Boolean>> setMessageCenterEmailFrequency(@Body MessageCenterSettings emailFrequency);

    @GET("/me/settings")
    Observable<MonsterResponse<MessageCenterSettings>> getMessageCenterEmailFrequency();
}
