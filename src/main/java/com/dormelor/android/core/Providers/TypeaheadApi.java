/*
 * Location autocomplete calls that post a TypeaheadQuery and return the raw Response, so callers
 * parse the body themselves; both fix a JSON UTF-8 content type header and differ only in the
 * service path.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.TypeaheadQuery;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

import rx.Observable;

public interface TypeaheadApi {

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/Services/Locations.asmx/GetLocationsCompletionList")
    Observable<Response> getStandardSearchLocations(@Body TypeaheadQuery query);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/Services/Locations.asmx/GetTrovixLocationsCompletionList")
    Observable<Response> getSemanticSearchLocations(@Body TypeaheadQuery query);
}
