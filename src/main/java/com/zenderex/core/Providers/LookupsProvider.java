/*
 * Fetches reference data (channels, one channel's details, countries, states, sign-up features and
 * EEO data) from REST lookup endpoints, one blocking GET per call. Each method builds a
 * CoreRestService for its path and runs execute(). It then decodes the JSON envelope with
 * JsonHelper into a MultipleResponse or SingleResponse and returns the envelope's data field. A
 * missing envelope or missing data yields null, not an empty value. Any exception is logged with
 * its stack trace and rethrown wrapped in FaultException, so callers handle one checked failure
 * type; the methods share no state beyond the log tag.
 */
package com.zenderex.core.Providers;

import android.util.Log;

import com.zenderex.core.DTOs.MultipleResponse;
import com.zenderex.core.DTOs.SingleResponse;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.BriefChannel;
import com.zenderex.core.Models.Country;
import com.zenderex.core.Models.CountrySignUpFeatures;
import com.zenderex.core.Models.EEOData;
import com.zenderex.core.Models.MobileChannel;
import com.zenderex.core.Models.State;
import com.zenderex.core.Restful.CoreRestService;
import com.zenderex.core.Restful.JsonHelper;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Webservices.FaultException;
import com.zenderex.network.Restful.RequestMethod;

import java.util.List;

public final class LookupsProvider {
	/**
	 * Tag used for every error line this class writes through Logger.e.
	 */
	private final String LOG_TAG = "LookupsProvider";
	
	/**
	 * Returns the decoded channel list, or null when the reply decodes to no envelope or to an
	 * envelope without data; an empty list from the server is passed back as is, so callers must
	 * treat null and empty differently.
	 */
	public List<BriefChannel> getChannels () throws FaultException {
		try {
			Class<BriefChannel> clazz = BriefChannel.class;
			CoreRestService service = new CoreRestService(RestServiceFactory.createPath("seeker/mobile/lookups/channels"), RequestMethod.GET);
			String jsonResponse = service.execute();
			MultipleResponse<BriefChannel> result = JsonHelper.fromJsonCollection(clazz, jsonResponse);
			return result != null && result.data != null ? result.data : null;
		}
		catch (Exception ex) {
			// Every exception raised in the try, whether from building the request, executing it
			// or parsing the reply, lands here; it is logged with its stack trace and rethrown
			// wrapped.
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	public MobileChannel getChannelDetails (int id) throws FaultException {
		try {
			Class<MobileChannel> clazz = MobileChannel.class;
			// The id fills the %s placeholder handed to createPath, so id 42 targets
			// seeker/mobile/lookups/channels/42, and the reply is decoded as a single-object
			// envelope rather than a collection.
			CoreRestService service = new CoreRestService(RestServiceFactory.createPath("seeker/mobile/lookups/channels/%s", id), RequestMethod.GET);
			String jsonResponse = service.execute();
			SingleResponse<MobileChannel> result = JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
			return result != null && result.data != null ? result.data : null;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	/**
	 * The locale string is passed to RestServiceFactory to build the endpoint; getFullCountries
	 * below takes the same steps against the full-countries endpoint.
	 */
	public List<Country> getCountries (String localeString) throws FaultException {
		try {
			Class<Country> clazz = Country.class;
			CoreRestService service = new CoreRestService(RestServiceFactory.getCountriesEndpoint(localeString), RequestMethod.GET);
			String jsonResponse = service.execute();
			MultipleResponse<Country> result = JsonHelper.fromJsonCollection(clazz, jsonResponse);
			return result != null && result.data != null ? result.data : null;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	public List<Country> getFullCountries (String localeString) throws FaultException {
		try {
			Class<Country> clazz = Country.class;
			CoreRestService service = new CoreRestService(RestServiceFactory.getFullCountriesEndpoint(localeString), RequestMethod.GET);
			String jsonResponse = service.execute();
			MultipleResponse<Country> result = JsonHelper.fromJsonCollection(clazz, jsonResponse);
			return result != null && result.data != null ? result.data : null;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	/**
	 * Both the country code and the locale go into the endpoint that RestServiceFactory builds;
	 * the result is null, not an empty list, when the reply carries no data.
	 */
	public List<State> getStates (String countryCode, String localeString) throws FaultException {
		try {
			Class<State> clazz = State.class;
			CoreRestService service = new CoreRestService(RestServiceFactory.getStatesEndpoint(countryCode, localeString), RequestMethod.GET);
			String jsonResponse = service.execute();
			MultipleResponse<State> result = JsonHelper.fromJsonCollection(clazz, jsonResponse);
			return result != null && result.data != null ? result.data : null;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	public List<CountrySignUpFeatures> getCountrySignUpFeatures () throws FaultException {
		try {
			Class<CountrySignUpFeatures> clazz = CountrySignUpFeatures.class;
			CoreRestService service = new CoreRestService(RestServiceFactory.createPath("seeker/mobile/lookups/signup-features?ver=2"), RequestMethod.GET);
			String jsonResponse = service.execute();
			MultipleResponse<CountrySignUpFeatures> result = JsonHelper.fromJsonCollection(clazz, jsonResponse);
			return result != null && result.data != null ? result.data : null;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
	
	/**
	 * Single-object lookup like getChannelDetails: returns the EEOData held in the envelope, or
	 * null when the envelope or its data is missing.
	 */
	public EEOData getEEO () throws FaultException {
		try {
			Class<EEOData> clazz = EEOData.class;
			CoreRestService service = new CoreRestService(RestServiceFactory.createPath("seeker/mobile/lookups/eeo"), RequestMethod.GET);
			String jsonResponse = service.execute();
			SingleResponse<EEOData> result = JsonHelper.fromSingleResponseJson(clazz, jsonResponse);
			return result != null && result.data != null ? result.data : null;
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG, Log.getStackTraceString(ex));
			throw new FaultException(ex);
		}
	}
}
