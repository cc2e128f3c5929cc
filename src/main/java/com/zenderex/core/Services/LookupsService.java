/*
 * Serves lookup data for channels, countries, states and sign-up features by pairing an ORMLite
 * cache from CacheManager with the remote LookupsProvider. Channel and country lists are read from
 * the cache first. When that read is empty, or the full country list has 50 rows or fewer, they
 * are fetched from the provider, and the table is cleared and refilled with the fetched rows. The
 * getCached methods only read the cache, so they find channels only after getChannels has stored
 * them. States, channel details and sign-up features go to the provider on every call, and a
 * lazily built static map turns a channel id into a login domain.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.dormelor.data.CacheManager;
import com.zenderex.core.Framework.LanguageSortRule;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.BriefChannel;
import com.zenderex.core.Models.Country;
import com.zenderex.core.Models.CountrySignUpFeatures;
import com.zenderex.core.Models.MobileChannel;
import com.zenderex.core.Models.State;
import com.zenderex.core.Providers.LookupsProvider;
import com.zenderex.core.Webservices.FaultException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
 * Lookups Service class
 */
public class LookupsService
{
	
	// Fields
	private static HashMap<Integer, String> mMobileDomains;
	private final LookupsProvider mProvider;
	private final String LOG_TAG = "LookupsService";
	
	
	// Constructor
	public LookupsService() {
		mProvider = new LookupsProvider();
	}
	
	
	// Get Mobile Domain
	public static String getMobileLoginDomain(int channelId)
	{
		// The map is built on first use and then kept for the life of the process, so later calls
		// only look it up.
		if(mMobileDomains == null) initializeMobileDomain();
		
		// An empty map and an id with no entry both fall back to the default domain, which is also
		// the value stored for id 58.
		if(mMobileDomains == null || mMobileDomains.size() < 1) return "login.jobportal.example";
		
		if(!mMobileDomains.containsKey(channelId)) return "login.jobportal.example";
		
		return mMobileDomains.get(channelId);
	}
	
	
	// Get Channels
	public List<BriefChannel> getChannels() throws FaultException
	{
		try
		{
			Dao<BriefChannel, Integer> provider = CacheManager.getDatabaseHelper().getDao(BriefChannel.class);
			List<BriefChannel> channels = provider.queryForAll();
			
			// Any cached row skips the fetch, so this method does not refresh the cache while it
			// holds at least one channel; new channels arrive only after deleteCachedChannels
			// empties the table.
			if(channels != null && !channels.isEmpty()) return channels;
			
			channels = mProvider.getChannels();
			
			// A null or empty remote result comes back as a new empty list and leaves the cache
			// untouched.
			if(channels == null || channels.isEmpty()) return new ArrayList<BriefChannel>();
			
			for(BriefChannel c : channels)
			{
				// Takes the language code from the locale prefix before the first dash,
				// upper-cased: "fr-CA" gives "FR". A locale with no dash, or one starting with a
				// dash (index 0), keeps the language code the provider set.
				int index = c.getLocale().indexOf("-");
				if(index > 0) c.setLanguageCode(c.getLocale().substring(0, index).toUpperCase());
			}
			
			// Clearing first makes the table hold exactly the fetched list, and the rows are
			// written after the language codes are set, so the cached copies carry them.
			CacheManager.getDatabaseHelper().ClearTable(BriefChannel.class);
			for(BriefChannel channel : channels) provider.create(channel);
			
			return channels;
		}
		catch(SQLException e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
			throw new FaultException(e);
		}
	}
	
	
	// Get Cached Channels
	public List<BriefChannel> getCachedChannels()
	{
		try
		{
			Dao<BriefChannel, Integer> provider = CacheManager.getDatabaseHelper().getDao(BriefChannel.class);
			// Unlike getChannels, a database error here is logged and returned as null rather than
			// thrown, and an empty cache is not filled from the provider.
			return provider.queryForAll();
		}
		catch(SQLException e)
		{
			Logger.e(LOG_TAG, "Exception: " + Log.getStackTraceString(e));
			return null;
		}
	}
	
	
	// Delete Cached Channels
	public void deleteCachedChannels() throws FaultException
	{
		try
		{
			CacheManager.getDatabaseHelper().ClearTable(BriefChannel.class);
		}
		catch(SQLException e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
			throw new FaultException(e);
		}
	}
	
	
	// Get cached channel
	public BriefChannel getCachedChannel(String country, String language) throws FaultException
	{
		// With a null locale the exact-locale step never matches, because equalsIgnoreCase(null)
		// is false, so the search effectively starts at the language match.
		return getCachedChannel(country, language, null);
	}
	
	
	// Get brief channel
	public BriefChannel getCachedChannel(String country, String language, String locale) throws FaultException
	{
		try
		{
			Dao<BriefChannel, Integer> provider = CacheManager.getDatabaseHelper().getDao(BriefChannel.class);
			List<BriefChannel> allChannels = provider.queryForAll();
			
			// An empty cache yields a new blank BriefChannel rather than null, and a country with
			// no channels gets the same blank result.
			if(allChannels == null || allChannels.isEmpty()) return new BriefChannel();
			
			List<BriefChannel> exactMatches = new ArrayList<BriefChannel>();
			for(BriefChannel c : allChannels)
			{
				// Only the country code filters candidates, and it ignores case, so "ab" and "AB"
				// select the same rows.
				if(!c.getCountryCode().equalsIgnoreCase(country)) continue;
				
				exactMatches.add(c);
			}
			
			if(exactMatches.isEmpty()) return new BriefChannel();
			
			// Candidates are tried in falling order of preference: exact locale, then language,
			// then the channel flagged default, then the first country match.
			for(BriefChannel c : exactMatches)
			{
				if(c.getLocale().equalsIgnoreCase(locale)) return c;
			}
			
			for(BriefChannel c : exactMatches)
			{
				String s = c.getLanguageCode();
				// With no stored language code, it is taken from the locale prefix: "de-AT" gives
				// "de", which matches language "DE" because case is ignored. A locale without a
				// dash is compared whole.
				if(s == null)
				{
					s = c.getLocale();
					int index = s.indexOf('-');
					if(index > 0) s = s.substring(0, index);
					
					if(s.equalsIgnoreCase(language)) return c;
				}
				else if(s.equalsIgnoreCase(language)) return c;
			}
			
			for(BriefChannel c : exactMatches)
			{
				if(c.isDefault()) return c;
			}
			
			// When nothing matched by locale, language or default flag, the first country match in
			// queryForAll order is returned.
			return exactMatches.get(0);
		}
		catch(SQLException e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
			throw new FaultException(e);
		}
	}
	
	
	// Get brief channel by id 
	public BriefChannel getCachedBriefChannel(int channelId) throws FaultException
	{
		try
		{
			Dao<BriefChannel, Integer> provider = CacheManager.getDatabaseHelper().getDao(BriefChannel.class);
			// An unknown id returns null, and the cache is not filled from the provider here.
			BriefChannel channel = provider.queryForId(channelId);
			
			if(channel == null) return null;
			
			return channel;
		}
		catch(SQLException e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
			throw new FaultException(e);
		}
	}
	
	
	// Get channel
	public MobileChannel getChannel(int channelId) throws FaultException
	{
		// Ids below 1 return null without a remote call.
		if(channelId < 1) return null;
		
		MobileChannel channel = mProvider.getChannelDetails(channelId);
		if(channel == null) return null;
		
		// This uses the same derivation as getChannels: "en-GB" becomes "EN", and a locale with no
		// dash leaves the provider's value.
		int index = channel.getLocale().indexOf('-');
		if(index > 0) channel.setLanguageCode(channel.getLocale().substring(0, index).toUpperCase());
		
		return channel;
	}
	
	
	// Get Countries
	public List<Country> getCountries(String locale) throws FaultException
	{
		try
		{
			Dao<Country, Integer> provider = CacheManager.getDatabaseHelper().getDao(Country.class);
			
			// Keeps only rows stored for this locale that have mobile presence, sorted by name
			// ascending. Rows written by getFullCountries also serve here once filtered.
			PreparedQuery<Country> preparedQuery = provider.queryBuilder().orderBy("name", true).where().eq("locale", locale).and().eq("hasMobilePresence", true).prepare();
			List<Country> countries = provider.query(preparedQuery);
			
			if(countries != null && !countries.isEmpty()) return countries;
			
			countries = mProvider.getCountries(locale);
			
			if(countries == null || countries.isEmpty()) return new ArrayList<Country>();
			
			// The whole Country table is cleared, not just this locale, so switching locale
			// discards the countries cached for the previous one.
			CacheManager.getDatabaseHelper().ClearTable(Country.class);
			
			for(Country country : countries)
			{
				// The locale is stamped on each row so that the locale filter in the cached query
				// finds these rows next time.
				country.setLocale(locale);
				provider.create(country);
			}
			
			return countries;
		}
		catch(SQLException e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
			throw new FaultException(e);
		}
	}
	
	
	// Get Full Countries
	public List<Country> getFullCountries(String locale) throws FaultException
	{
		try
		{
			Dao<Country, Integer> provider = CacheManager.getDatabaseHelper().getDao(Country.class);
			
			PreparedQuery<Country> preparedQuery = provider.queryBuilder().orderBy("name", true).where().eq("locale", locale).prepare();
			List<Country> countries = provider.query(preparedQuery);
			
			// The cache counts as full only with more than 50 rows for the locale. A smaller set,
			// such as one written by getCountries, triggers a fresh fetch.
			if(countries != null && !countries.isEmpty() && countries.size() > 50) return countries;
			
			countries = mProvider.getFullCountries(locale);
			
			if(countries == null || countries.isEmpty()) return new ArrayList<Country>();
			
			// This clears every locale's countries and then stores them with createOrUpdate, so a
			// repeated id in the fetched list overwrites the earlier row instead of failing.
			CacheManager.getDatabaseHelper().ClearTable(Country.class);
			
			for(Country country : countries)
			{
				country.setLocale(locale);
				provider.createOrUpdate(country);
			}
			
			return countries;
		}
		catch(SQLException e)
		{
			Logger.e(LOG_TAG, Log.getStackTraceString(e));
			throw new FaultException(e);
		}
	}
	
	
	// Get States
	public List<State> getStates(String country, String locale) throws FaultException
	{
		List<State> states = mProvider.getStates(country, locale);
		
		// Null and empty provider results both become a new empty list, so the sort in
		// getSortedStates always receives a list.
		if(states == null || states.isEmpty()) return new ArrayList<State>();
		
		return states;
	}
	
	// Get Countries with Sign up features
	public List<CountrySignUpFeatures> GetCountrySignUpFeatures() throws FaultException {
		List<CountrySignUpFeatures> features = mProvider.getCountrySignUpFeatures();
		
		// Only null is replaced; an empty provider list is returned as it is.
		if(features == null) return new ArrayList<CountrySignUpFeatures>();
		
		return features;
	}
	
	// Get Sorted Countries
	public List<Country> getSortedCountries(String locale, String language) throws FaultException
	{
		List<Country> countries = getCountries(locale);
		
		// Sorts the list from getCountries in place with LanguageSortRule, replacing its name
		// order.
		Collections.sort(countries, new LanguageSortRule(language));
		
		return countries;
	}
	
	// Get sign up countries
	public List<Country> getSortedSignupCountry(String locale, String language, List<CountrySignUpFeatures> feature) throws FaultException
	{
		List<Country> countries = getSortedCountries(locale, language);
		List<Country> signUpCountries = new ArrayList<Country>();
		
		// Keeps the sorted order and adds a country once per feature entry carrying its id.
		// Duplicate entries therefore give duplicate rows, and a country with no entry is left
		// out.
		for (Country country : countries) {
			for (CountrySignUpFeatures countrySignUpFeatures : feature) {
				if(countrySignUpFeatures.countryId == country.getId()) {
					signUpCountries.add(country);
				}
			}
		}
		
		return signUpCountries;
	}
	
	// Get Sorted States
	public List<State> getSortedStates(String country, String locale, String language) throws FaultException
	{
		List<State> states = getStates(country, locale);
		
		Collections.sort(states, new LanguageSortRule(language));
		
		return states;
	}
	
	
	// Initialize Mobile Domain
	private static void initializeMobileDomain()
	{
		// Maps channel ids to login domains. Ids not listed here fall back to the default domain
		// in getMobileLoginDomain.
		mMobileDomains = new HashMap<Integer, String>();
		mMobileDomains.put(13, "login.jobportal-ca.example");
		mMobileDomains.put(58, "login.jobportal.example");
		mMobileDomains.put(120, "login.jobportal-fr.example");
		mMobileDomains.put(128, "login.jobportal-nl.example");
		mMobileDomains.put(168, "login.jobportal-au.example");
		mMobileDomains.put(200, "login.jobportal-uk.example");
		mMobileDomains.put(256, "login.jobportal-be.example");
		mMobileDomains.put(419, "login.jobportal-de.example");
		mMobileDomains.put(431, "login.jobportal-ie.example");
		mMobileDomains.put(437, "login.jobportal-es.example");
		mMobileDomains.put(442, "login.jobportal-it.example");
		mMobileDomains.put(621, "login.jobportal-lu.example");
		mMobileDomains.put(800, "login.jobportal-ch.example");
		mMobileDomains.put(1425, "login.jobportal-no.example");
		mMobileDomains.put(1426, "login.jobportal-dk.example");
		mMobileDomains.put(1430, "login.jobportal-fi.example");
		mMobileDomains.put(1631, "login.jobportal-se.example");
		mMobileDomains.put(2681, "login.jobportal-cz.example");
		mMobileDomains.put(3252, "login.jobportal-at.example");
		mMobileDomains.put(3709, "login.jobportal-pl.example");
		mMobileDomains.put(3710, "login.jobportal-hu.example");
		mMobileDomains.put(4102, "login.jobportal-ru.example");
		mMobileDomains.put(5324, "login.jobportal-sk.example");
	}
	
}
