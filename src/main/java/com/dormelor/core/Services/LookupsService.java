/*
 * Serves lookup data (channels, countries, states, sign-up features and EEO data), mostly through
 * a read-through cache. Each channel or country method first queries the local ORMLite table
 * through DbStorage. Only when that query returns nothing does it call LookupsProvider, wipe the
 * table and store the fresh rows. Failures are logged through logException and turned into null or
 * empty results instead of exceptions. The channel table that getChannels fills is the one the
 * getCachedChannel overloads later search by country, locale and language, and a static, lazily
 * built map resolves a channel id to its mobile login domain.
 */
package com.dormelor.core.Services;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.CountrySignUpFeatures;
import com.dormelor.android.core.Models.EEOData;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.State;
import com.dormelor.core.Providers.LookupsProvider;
import com.dormelor.framework.Utils.LanguageSortRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LookupsService extends BaseService {

    private final LookupsProvider mProvider;
    /**
     * Shared by all instances; stays null until the first getMobileLoginDomain call builds it, and
     * is not rebuilt after that.
     */
    private static HashMap<Integer,String> mMobileDomains;

    public LookupsService()
    {
	mLogCategory = "LOOKUP";
	mProvider = new LookupsProvider();
    }
    
    /**
     * Helper function that finds the associated mobile login domains for the various channels for use during the authentication process.
     * @param channelId Typically the channel ID is determine by the country that is currently invoked. If no domain can be found for a specific channel
     *        the default domain will be returned.
     */
    public static String getMobileLoginDomain(int channelId) {

   	// Return the most desired behavior in all cases if some error occurs.
	String defaultDomain = "login.jobsite-us.example";

	// Search for the specific domain by requested channelId.
	if (mMobileDomains == null) {
	    // Filled on first use. Example: getMobileLoginDomain(200) returns the jobsite-uk domain
	    // from the table, while an id absent from it, such as 7, falls through to the default.
	    initMobileDomain();
	}

	if (mMobileDomains == null || mMobileDomains.size() < 1) {
	   return defaultDomain;
	}
	else if ( mMobileDomains.containsKey(channelId) == false ) {
	   return defaultDomain; 
	}
	else {// We were able to find a specific domain by channelId.
	  return mMobileDomains.get(channelId); 	
	}
    }
    
    /**
     * Returns the cached channels. On an empty cache it fetches them from the provider and stores
     * them. An empty remote answer gives an empty list, and any exception gives null, including
     * one raised midway through storing.
     */
    public List<BriefChannel> getChannels()
    {
	List<BriefChannel> channels = null;

	try {

	    Dao<BriefChannel, Integer> channelProvider = DbStorage.getInstance().getDao(BriefChannel.class);
	    channels = channelProvider.queryForAll();

	    if (channels == null || channels.isEmpty()) {
	    	 channels = mProvider.getChannels();

		if (channels != null && !channels.isEmpty()) {
		    DbStorage.getInstance().clearTable(BriefChannel.class);
                    // Rows are created one at a time, so a failure partway leaves only the earlier
                    // ones cached and the method returns null.
                    for(BriefChannel model : channels){
                        channelProvider.create(model);
                    }
		}
		else
		    channels = new ArrayList<BriefChannel>();
	    }	    	    	   	    
	    
	} catch (Exception ex) {
	    logException(ex);
	    return null;
	}
	return channels;
    }

    /**
     * Reads only the local table and never the provider; null signals a database error, while an
     * empty list means an empty cache.
     */
    public List<BriefChannel> getCachedChannels()
    {
	List<BriefChannel> list = null;
	try {
	    Dao<BriefChannel, Integer> channelProvider = DbStorage.getInstance().getDao(BriefChannel.class);
	    list = channelProvider.queryForAll();
	} catch (Exception ex) {
	    logException(ex);
	    return null;
	}

	return list;
    }

    /**
     * Empties the channel table so that the next getChannels call reloads from the provider.
     */
    public void deleteCachedChannels() {
	try {
	    DbStorage.getInstance().clearTable(BriefChannel.class);
	} catch (Exception ex) {
	    logException(ex);
	}
    }

    /**
     * Passes a null locale, and String.equalsIgnoreCase(null) is false, so the overload's
     * exact-locale step matches nothing and matching starts at the language code.
     */
    public BriefChannel getCachedChannel(String countryCode,
	    String languageCode) {
	BriefChannel cached = null;
	try {
	    cached = getCachedChannel(countryCode, languageCode, null);
	} catch (Exception ex) {
	    logException(ex);
	}
	return cached;
    }

    /**
     * Picks the best cached channel for a country. Among channels whose country code matches
     * case-insensitively, it prefers an exact locale match, then a language match, then the
     * channel flagged default, then the first one. An empty cache or no country match yields a
     * blank BriefChannel, and an exception yields null.
     */
    public BriefChannel getCachedChannel(String countryCode,
	    String languageCode, String locale) {
	BriefChannel cached = null;

	try {
	    Dao<BriefChannel, Integer> channelProvider = DbStorage.getInstance().getDao(BriefChannel.class);
	    List<BriefChannel> list = channelProvider.queryForAll();

	    if (list == null || list.isEmpty()) {
		cached = new BriefChannel();
	    } else {

		List<BriefChannel> Localelist = new ArrayList<BriefChannel>();

		for (BriefChannel channel : list) {
		    if (channel.getCountryCode().equalsIgnoreCase(countryCode)) {
			Localelist.add(channel);
		    }
		}
		if (Localelist.isEmpty())
		    return new BriefChannel();

		for (BriefChannel channel : Localelist) {
		    if (channel.getLocale().equalsIgnoreCase(locale)) {
			return channel;
		    }
		}
		// Example: with languageCode "fr", a channel whose language code is null and whose locale
		// is "fr-CA" takes the text before the first dash, "fr", and matches; a locale with no
		// dash, or with one at index 0, is compared whole.
		for (BriefChannel channel : Localelist) {
		    String channelLanguageCode = channel.getLanguageCode();
		    if (channelLanguageCode == null) {
			String localeCode = channel.getLocale();
			int separatorPosition = localeCode.indexOf('-');
			if (separatorPosition > 0)
			    channelLanguageCode = localeCode.substring(0,
				    separatorPosition);
			else
			    channelLanguageCode = localeCode;
		    }
		    if (channelLanguageCode.equalsIgnoreCase(languageCode)) {
			return channel;
		    }
		}

		for (BriefChannel channel : Localelist) {
		    if (channel.isDefault()) {
			return channel;
		    }
		}
		{
		    // Reached when nothing above matched; Localelist is known to be non-empty here.
		    return Localelist.get(0);
		}
	    }
	} catch (Exception ex) {
	    logException(ex);
	}

	return cached;

    }
    
    /**
     * Looks up one cached channel by primary key; null when it is absent or on a database error.
     */
    public BriefChannel getCachedBriefChannel(int channelId) {
	BriefChannel list = null;

	try {
	    Dao<BriefChannel, Integer> channelProvider = DbStorage.getInstance().getDao(BriefChannel.class);
	    list = channelProvider.queryForId(channelId);
	} catch (Exception ex) {
	    logException(ex);
	    list = null;
	}

	return list;
    }
    
    /**
     * Always calls the provider and bypasses the local cache; an id below 1 returns null without a
     * call, as does any failure.
     */
    public MobileChannel getChannel(int channelId)
    {
        MobileChannel result = null;

        if (channelId < 1)
        	return result;
        
        try 
	    {
	    	result = mProvider.getChannelDetails(channelId);
	    } 
	    	catch (Exception ex) 
	    		{ logException(ex); }
        	
        return result;
    }
    
    /**
     * Returns the countries for a locale that have mobile presence, sorted by name ascending, from
     * the cache when any exist. On a miss it loads the provider's list, tags each country with the
     * locale and stores it. That list is returned as received, without being re-sorted or filtered
     * by hasMobilePresence here.
     */
    public List<Country> getCountries(String locale) 
    {
    
    	List<Country> countries = null;
        
    	try {

            Dao<Country, Integer> countryProvider = DbStorage.getInstance().getDao(Country.class);
            QueryBuilder<Country, Integer> countryQueryBuilder =countryProvider.queryBuilder().orderBy("name", true);
            countryQueryBuilder.where().eq("locale", locale).and().eq("hasMobilePresence", true);
            PreparedQuery<Country> preparedCountryQuery = countryQueryBuilder.prepare();
                countries = countryProvider.query(preparedCountryQuery);
	    if (countries == null || countries.isEmpty()) {
		countries = mProvider.getCountries(locale);
	
		if (countries != null && !countries.isEmpty()) {
		    // Clears the whole Country table, not just this locale, so rows cached by an earlier
		    // call for another locale or by getFullCountries are discarded.
		    DbStorage.getInstance().clearTable(Country.class);
                    for (Country country : countries)
                    {
                        // The locale is set before saving so the locale filter of the cache query
                        // finds these rows on the next call.
                        country.setLocale(locale);
                        countryProvider.create(country);
                    }
		} else {
                    countries = new ArrayList<>();
                }
	    }
	} catch (Exception ex) {
	    logException(ex);
	    return null;
	}
	return countries;
    }
    
    /**
     * Same read-through pattern as getCountries but without the hasMobilePresence filter, and rows
     * are saved with createOrUpdate. Both methods share the Country table, so each refill replaces
     * what the other cached.
     */
    public List<Country> getFullCountries(String locale) 
    {
        List<Country> countries = null;
        
    	try {

            Dao<Country, Integer> countryProvider = DbStorage.getInstance().getDao(Country.class);
            QueryBuilder<Country, Integer> countryQueryBuilder =countryProvider.queryBuilder().orderBy("name", true);
            countryQueryBuilder.where().eq("locale", locale);
            PreparedQuery<Country> preparedCountryQuery = countryQueryBuilder.prepare();
            countries = countryProvider.query(preparedCountryQuery);
	    if (countries == null || countries.isEmpty() || countries.size() <= 0) {
		countries = mProvider.getFullCountries(locale);
		
		if (countries != null && !countries.isEmpty()) {
		    DbStorage.getInstance().clearTable(Country.class);
		    for (Country country : countries)
                    {
                        country.setLocale(locale);
                        countryProvider.createOrUpdate(country);
                    }
		} else {
                    countries = new ArrayList<>();
                }
	    }
	} catch (Exception ex) {
	    logException(ex);
	    return null;
	}
	return countries;
    }

    /**
     * Not cached; always calls the provider, and a null result or a failure both become an empty
     * list.
     */
    public List<CountrySignUpFeatures> GetCountrySignUpFeatures() {

	List<CountrySignUpFeatures> data = null;

	try {
	    data = mProvider.getCountrySignUpFeatures();
	} catch (Exception ex) {
	    logException(ex);
	}

	return (data == null) ? new ArrayList<CountrySignUpFeatures>() : data;
    }
    
    /**
     * When getCountries returns null, which happens only after an exception, it retries with
     * Locale.US.getCountry(), "US", as the locale. It then sorts the list in place with
     * LanguageSortRule for phoneLocale. Any exception here, including one from sorting a
     * still-null list, yields null.
     */
    public List<Country> getSortedCountries(String locale, String phoneLocale) 
    {
    	List<Country> countries = null;
        
    	try 
    	{
    		countries = getCountries(locale); 
    		
    		if (countries == null)
    			countries = getCountries(Locale.US.getCountry());
    		
    		Collections.sort(countries, new LanguageSortRule(phoneLocale));
    	}
    	catch (Exception ex) 
    		{ logException(ex); countries = null; }
    	
    	return countries;
    }
    
    /**
     * Keeps, in sorted order, the countries whose id appears in signupFeatures. A country is added
     * once per matching feature entry, so duplicate ids in signupFeatures produce duplicate
     * countries; a null sorted list gives an empty result.
     */
    public List<Country> getSortedSignupCountry(String locale, String phoneLocale,
	    List<CountrySignUpFeatures> signupFeatures) {
	List<Country> countries = getSortedCountries(locale, phoneLocale);
	List<Country> output = new ArrayList<Country>();
	if (countries == null)
	    return output;
	for (Country ctry : countries) {
	    for (CountrySignUpFeatures ft : signupFeatures) {
		if (ft.countryId == ctry.getId())
		    output.add(ctry);
	    }

	}
	return output;
    }
    
    /**
     * States come from the provider on every call and are not cached. The initial empty list is
     * returned only if the provider call throws, while a null from the provider is passed through.
     */
    public List<State> getStates(String code, String locale) 
    {
    	List<State> states = new ArrayList<>();
        
    	try 
    	{
            states = mProvider.getStates(code, locale);

            if(states != null){
                    states.isEmpty();
            }
    	}
    	catch (Exception ex) 
    		{ logException(ex); }
    	
    	return states;
    }
    
    /**
     * Sorts the provider's list in place; a null from getStates is returned unchanged.
     */
    public List<State> getSortedStates(String code, String locale, String phoneLocale) 
    {
    	List<State> states = getStates(code, locale);
    	if (states != null)
    		Collections.sort(states, new LanguageSortRule(phoneLocale));
    	return states;
    }

    /**
     * Uses its own LookupsProvider rather than mProvider; returns null on failure.
     */
    public EEOData getEEO() 
    {
    	EEOData eeo = null;
    
    	try 
    	{
    		LookupsProvider eeoService = new LookupsProvider();
	    	eeo = eeoService.getEEO();
    	}
    	catch (Exception ex) 
    		{ logException(ex); }
    	
    	return eeo;
    }
    
    /**
     * Assigns a new map before filling it, so a repeated call resets the table rather than merging
     * into it.
     */
    private static void initMobileDomain()
    {
        mMobileDomains = new HashMap<>(); 
        mMobileDomains.put(13, "login.jobsite-ca.example");
        mMobileDomains.put(58, "login.jobsite-us.example");
        mMobileDomains.put(120, "login.jobsite-fr.example");
        mMobileDomains.put(128, "login.jobsite-nl.example");
        mMobileDomains.put(168, "login.jobsite-au.example");
        mMobileDomains.put(200, "login.jobsite-uk.example");
        mMobileDomains.put(256, "login.jobsite-be.example");
        mMobileDomains.put(419, "login.jobsite-de.example");
        mMobileDomains.put(431, "login.jobsite-ie.example");
        mMobileDomains.put(437, "login.jobsite-es.example");
        mMobileDomains.put(442, "login.jobsite-it.example");
        mMobileDomains.put(621, "login.jobsite-lu.example");
        mMobileDomains.put(800, "login.jobsite-ch.example");
        mMobileDomains.put(1425, "login.jobsite-no.example");
        mMobileDomains.put(1426, "login.jobsite-dk.example");
        mMobileDomains.put(1430, "login.jobsite-fi.example");
        mMobileDomains.put(1631, "login.jobsite-se.example");
        mMobileDomains.put(2681, "login.jobsite-cz.example");
        mMobileDomains.put(3252, "login.jobsite-at.example");
        mMobileDomains.put(3709, "login.jobsite-pl.example");
        mMobileDomains.put(3710, "login.jobsite-hu.example");
        mMobileDomains.put(4102, "login.jobsite-ru.example");
        mMobileDomains.put(5324, "login.jobsite-sk.example");
    }
}
