/*
 * Reachability probe: GET /hello, decoded straight into Bonjour with no response wrapper.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.Bonjour;

import retrofit.http.GET;

import rx.Observable;

public interface HealthApi {
    @GET("/hello")
    Observable<Bonjour> hello();
}
