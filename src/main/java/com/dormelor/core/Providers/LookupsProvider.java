/*
 * Loads reference data: channel lists and details, countries, states, sign-up features per country
 * and EEO data. Every method makes one GET with execute and parses either a MultipleResponse list
 * or a SingleResponse object. It returns the data, or null when the reply is empty or data is
 * missing. Meta is never checked, so an error meta that comes with data still returns that data.
 * Country and state paths come from locale-based RestServiceFactory helpers, and the rest are
 * fixed paths built with createPath.
 */
package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.CountrySignUpFeatures;
import com.dormelor.android.core.Models.EEOData;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.State;
import com.dormelor.core.DTOs.MultipleResponse;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

import java.util.List;

public final class LookupsProvider {

    public LookupsProvider() {
    }

    /**
     * A failed or empty reply gives null, not an empty list, so callers must null-check before
     * iterating.
     */
    public List<BriefChannel> getChannels() throws Exception {
        List<BriefChannel> mChannels = null;
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("lookups/channels"), RequestMethod.GET);
        RawResponse response = iRest.execute();
        if (response != null && !response.isResultEmpty()) {
            // fromJsonCollection reads the reply as a MultipleResponse whose data is a list of
            // BriefChannel, the list form every list lookup here uses.
            MultipleResponse<BriefChannel> baseResponse = JsonHelper.fromJsonCollection(BriefChannel.class, response.getResult());
            if (baseResponse != null && baseResponse.data != null) {
                mChannels = baseResponse.data;
            }
        }
        return mChannels;
    }

    public MobileChannel getChannelDetails(int channelId) throws Exception {
        MobileChannel channel = null;
        // The channel id fills the %s in lookups/channels/%s, so id 12 requests
        // lookups/channels/12.
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("lookups/channels/%s", channelId), RequestMethod.GET);
        RawResponse response = iRest.execute();
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<MobileChannel> baseResponse = JsonHelper.fromSingleResponseJson(MobileChannel.class, response.getResult());
            if (baseResponse != null && baseResponse.data != null) {
                channel = baseResponse.data;
            }
        }
        return channel;
    }

    public List<Country> getCountries(String locale) throws Exception {
        List<Country> countries = null;
        // The path comes from getCountriesEndpoint rather than createPath, so how the locale
        // shapes the URL is decided there.
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.getCountriesEndpoint(locale), RequestMethod.GET);
        RawResponse response = iRest.execute();
        if (response != null && !response.isResultEmpty()) {
            MultipleResponse<Country> baseResponse = JsonHelper.fromJsonCollection(Country.class, response.getResult());
            if (baseResponse != null && baseResponse.data != null) {
                countries = baseResponse.data;
            }
        }
        return countries;
    }

    public List<Country> getFullCountries(String locale) throws Exception {
        List<Country> countries = null;
        // Parsed the same way as getCountries; only the endpoint helper differs.
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.getFullCountriesEndpoint(locale), RequestMethod.GET);
        RawResponse response = iRest.execute();
        if (response != null && !response.isResultEmpty()) {
            MultipleResponse<Country> baseResponse = JsonHelper.fromJsonCollection(Country.class, response.getResult());
            if (baseResponse != null && baseResponse.data != null) {
                countries = baseResponse.data;
            }
        }
        return countries;
    }

    public List<State> getStates(String countryAbbrev, String locale) throws Exception {
        List<State> states = null;
        // Both the country abbreviation and the locale go to getStatesEndpoint to form the path.
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.getStatesEndpoint(countryAbbrev, locale), RequestMethod.GET);
        RawResponse response = iRest.execute();
        if (response != null && !response.isResultEmpty()) {
            MultipleResponse<State> baseResponse = JsonHelper.fromJsonCollection(State.class, response.getResult());
            if (baseResponse != null && baseResponse.data != null) {
                states = baseResponse.data;
            }
        }
        return states;
    }

    public List<CountrySignUpFeatures> getCountrySignUpFeatures() throws Exception {
        List<CountrySignUpFeatures> countrySignUpFeatures = null;
        // ver=3 is fixed in the path string, so asking for another version means changing this
        // line.
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("lookups/signup-features?ver=3"), RequestMethod.GET);
        RawResponse response = iRest.execute();
        if (response != null && !response.isResultEmpty()) {
            MultipleResponse<CountrySignUpFeatures> baseResponse = JsonHelper.fromJsonCollection(CountrySignUpFeatures.class, response.getResult());
            if (baseResponse != null && baseResponse.data != null) {
                countrySignUpFeatures = baseResponse.data;
            }
        }
        return countrySignUpFeatures;
    }

    public EEOData getEEO() throws Exception {
        EEOData eeoData = null;
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("lookups/eeo"), RequestMethod.GET);
        RawResponse response = iRest.execute();
        if (response != null && !response.isResultEmpty()) {
            // EEO data is one object, so this uses the SingleResponse parser like
            // getChannelDetails.
            SingleResponse<EEOData> baseResponse = JsonHelper.fromSingleResponseJson(EEOData.class, response.getResult());
            if (baseResponse != null && baseResponse.data != null) {
                eeoData = baseResponse.data;
            }
        }
        return eeoData;
    }

}
