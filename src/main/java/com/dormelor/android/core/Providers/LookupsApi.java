/*
 * Reference-data lookups (countries, states, education levels, EEO data, channels and sign-up
 * features), each a GET whose wrapped result is one item or a list.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.CountrySignUpFeatures;
import com.dormelor.android.core.Models.EEOData;
import com.dormelor.android.core.Models.EducationLevel;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.State;
import com.dormelor.framework.Web.MonsterResponse;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface LookupsApi {

    /**
     * The id is a boxed Integer; Retrofit refuses a null value when it fills the path.
     */
    @GET("/lookups/channels/{id}")
    Observable<MonsterResponse<MobileChannel>> getChannelDetail(@Path("id") Integer id);

    /**
     * Both query values are Strings; a null one is left out of the URL rather than sent empty.
     */
    @GET("/lookups/countries")
    Observable<MonsterResponse<List<Country>>> getCountries(@Query("locale") String locale, @Query("options") String options);

    @GET("/lookups/educationlevels")
    Observable<MonsterResponse<List<EducationLevel>>> getEducationLevels(@Query("locale") String locale);

    /**
     * The country abbreviation sits in the path before states, e.g. getStates("CA", "en") requests
     * /lookups/CA/states?locale=en.
     */
    @GET("/lookups/{countryAbbrev}/states")
    Observable<MonsterResponse<List<State>>> getStates(@Path("countryAbbrev") String countryAbbrev, @Query("locale") String locale);

    @GET("/lookups/eeo")
    Observable<MonsterResponse<EEOData>> getEEO();

    @GET("/lookups/channels")
    Observable<MonsterResponse<List<BriefChannel>>> getBriefChannels();

    @GET("/lookups/signup-features?ver=3")
    Observable<MonsterResponse<List<CountrySignUpFeatures>>> getSignUpFeatures();
}
