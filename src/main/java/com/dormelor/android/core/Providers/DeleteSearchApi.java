/*
 * Deletes saved searches, either all of one SearchType or one search by id; the type always
 * travels as a query parameter built from the enum value's toString().
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.SearchType;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.DELETE;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface DeleteSearchApi {
    /**
     * Differs from the next method only by the trailing slash in its path.
     */
    @DELETE("/me/searches/")
    Observable<MonsterResponse<Boolean>> deleteSearchInternal(@Query("type") SearchType searchType);

    @DELETE("/me/searches")
    Observable<MonsterResponse<Boolean>> deleteSearch(@Query("type") SearchType searchType);

    @DELETE("/me/searches/{searchId}")
    Observable<MonsterResponse<Boolean>> deleteSearch(@Path("searchId") int searchId, @Query("type") SearchType searchType);
}
