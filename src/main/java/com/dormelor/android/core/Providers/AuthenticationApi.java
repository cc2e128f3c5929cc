/*
 * Sign-in calls for a Retrofit client: each posts its argument as the request body and emits the
 * decoded sign-in result once the Observable is subscribed.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.Credentials;
import com.dormelor.android.core.Models.FacebookSignInResponse;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.MonsterSignInResponse;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public interface AuthenticationApi {

    @POST("/authentication")
    Observable<MonsterResponse<MonsterSignInResponse>> authenticate(@Body Credentials credentials);

    /**
     * Social sign-in posts a FacebookUser instead of Credentials and decodes a different response
     * type.
     */
    @POST("/authentication/facebook")
    Observable<MonsterResponse<FacebookSignInResponse>> authenticateFacebook(@Body FacebookUser facebookUser);
}
