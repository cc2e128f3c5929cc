/*
 * Posts one Feedback object as the request body and emits the server's Boolean result inside the
 * response wrapper.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.Feedback;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public interface FeedbackApi {

    @POST("/feedback")
    Observable<MonsterResponse<Boolean>> sendFeedback(@Body Feedback feedback);
}
