/*
 * Fetches location suggestions for a search field and reduces them to a list of display strings.
 * The constructors fix the search type and country id and obtain a TypeaheadApi, built from a host
 * name when one is given; getLocations picks the standard or semantic endpoint by search type.
 * Both fetch paths log and swallow errors, then hand the raw HTTP response to
 * transformResponseToLocations, which parses the body through getLocationsData and collects each
 * non-null item text. No API, no query, an unspecified type, a network error, a parse error or
 * missing fields each end in an empty list rather than an error signal.
 */
package com.dormelor.android.core.Services;

import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.TypeaheadItems;
import com.dormelor.android.core.Models.TypeaheadQuery;
import com.dormelor.android.core.Models.TypeaheadResponse;
import com.dormelor.android.core.Providers.TypeaheadApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.android.core.Web.ServiceEndpoint;
import com.dormelor.framework.Web.JsonParser;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Service for fetching location typeahead items for the search fields.
 */
public class TypeaheadService extends BaseService {
    private JobSearchTypes mSearchType;
    private int mCountryId;
    /**
     * Stays null when no endpoint host was given; both fetch methods check this and emit an empty
     * list instead of calling out.
     */
    private TypeaheadApi mTypeaheadApi = null;

    public TypeaheadService(TypeaheadApi typeaheadApi, JobSearchTypes searchTypeId, int countryId) {
        super("SR");

        this.mSearchType = searchTypeId;
        // Kept as an int here but sent as a string inside the query.
        this.mCountryId = countryId;

        mTypeaheadApi = typeaheadApi;
    }

    public TypeaheadService(String endPointUri, JobSearchTypes searchTypeId, int countryId) {
        this(ServiceContext.getInstance(), endPointUri, searchTypeId, countryId);
    }

    public TypeaheadService(ServiceContext serviceContext, String endPointUri, JobSearchTypes searchTypeId, int countryId) {
        // getTypeaheadApi is static so it can run inside this(...) before the instance exists.
        this(getTypeaheadApi(serviceContext, endPointUri), searchTypeId, countryId);
    }

    private static TypeaheadApi getTypeaheadApi(ServiceContext serviceContext, String endPointUri) {
        TypeaheadApi typeaheadMapi = null;

        // A null or empty host leaves the API null rather than throwing, so the service still
        // constructs and simply returns empty lists.
        if (endPointUri != null && !endPointUri.isEmpty()) {
            ServiceEndpoint endPoint = new ServiceEndpoint("JobSearch", URI.create(String.format("http://%s", endPointUri)));
            typeaheadMapi = RESTClient.createService(TypeaheadApi.class, serviceContext, endPoint);
        }

        return typeaheadMapi;
    }

    /**
     * Gets the standard or semantic search locations for the matched query, depending on the search type.
     * @param query The query string to run against the suggestions service.
     * @return The observable for item locations.
     */
    public Observable<List<String>> getLocations(String query) {
        // Empty input or an unspecified type yields a fresh empty list with no network call.
        if (query == null || query.isEmpty() || mSearchType == JobSearchTypes.Unspecified) {
            return Observable.just(new ArrayList<String>());
        }

        TypeaheadQuery typeaheadQuery = new TypeaheadQuery(query, String.valueOf(mCountryId));
        Observable<List<String>> typeaheadItems;

        // Any type other than Standard, including null, goes to the semantic endpoint.
        if (mSearchType == JobSearchTypes.Standard) {
            typeaheadItems = getStandardSearchLocations(typeaheadQuery);
        } else {
            typeaheadItems = getSemanticSearchLocations(typeaheadQuery);
        }

        return typeaheadItems;
    }

    private Observable<List<String>> getStandardSearchLocations(TypeaheadQuery typeaheadQuery) {
        return mTypeaheadApi == null ? Observable.just(new ArrayList<String>()) : mTypeaheadApi.getStandardSearchLocations(typeaheadQuery)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logException(throwable);
                    }
                }).onErrorReturn(new Func1<Throwable, Response>() {
                    @Override
                    public Response call(Throwable throwable) {
                        // A null response later becomes an empty list, because getLocationsData
                        // returns null for it.
                        return null;
                    }
                }).map(new Func1<Response, List<String>>() {
                    @Override
                    public List<String> call(Response result) {
                        return transformResponseToLocations(result);
                    }
                });
    }

    private Observable<List<String>> getSemanticSearchLocations(TypeaheadQuery typeaheadQuery) {
        // Same error handling and mapping as the standard path; only the endpoint differs.
        return mTypeaheadApi == null ? Observable.just(new ArrayList<String>()) : mTypeaheadApi.getSemanticSearchLocations(typeaheadQuery)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logException(throwable);
                    }
                }).onErrorReturn(new Func1<Throwable, Response>() {
                    @Override
                    public Response call(Throwable throwable) {
                        return null;
                    }
                }).map(new Func1<Response, List<String>>() {
                    @Override
                    public List<String> call(Response result) {
                        return transformResponseToLocations(result);
                    }
                });
    }

    /**
     * Walks d, then typeaheadResult, then items, checking each level for null; items with texts
     * "Paris", null and "Lyon" yield [Paris, Lyon].
     */
    final List<String> transformResponseToLocations(Response result) {
        List<String> locations = new ArrayList<String>();
        // The cast holds because the converter is asked for this exact type; null means no
        // response, no body or a parse failure.
        TypeaheadResponse response = (TypeaheadResponse) this.getLocationsData(result, TypeaheadResponse.class);

        if (response == null || response.getD() == null) {
            return locations;
        }

        if (response.getD().getTypeaheadResult() == null ||
                response.getD().getTypeaheadResult().getItems() == null ||
                response.getD().getTypeaheadResult().getItems().length < 1) {
            return locations;
        }

        // On any exception the partial list is discarded, so callers get either every text or
        // none.
        try {
            for (TypeaheadItems item : response.getD().getTypeaheadResult().getItems()) {
                if (item.getText() != null) {
                    locations.add(item.getText());
                }
            }
        } catch (Exception ex) {
            // Reading the items failed; return an empty list instead.
            locations = new ArrayList<String>();
        }

        return locations;
    }

    /**
     * Returns null for a missing response or body and for a body the converter cannot read,
     * logging only the last case.
     */
    private Object getLocationsData(Response result, Type type) {
        Object parsedData = null;

        if (result == null) {
            return null;
        }

        final TypedInput body = result.getBody();

        if (body == null) {
            return null;
        }

        try {
            // A new converter is made on each call, wrapping the parser returned by
            // JsonParser.getInstance().
            JacksonConverter converter = new JacksonConverter(JsonParser.getInstance());
            parsedData = converter.fromBody(body, type);
        } catch (Exception ex) {
            logException(ex);
        }

        return parsedData;
    }
}
