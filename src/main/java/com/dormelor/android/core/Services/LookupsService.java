/*
 * Supplies lookup data (brief channels, countries, states, sign-up features, EEO data and
 * education levels) as RxJava Observables. Brief channels and countries are read from local DAOs
 * first and fetched from the REST provider only when the cached read errors or emits nothing. A
 * successful channel or country fetch is written back to its DAO, so later calls can be answered
 * locally. The remaining lookups go straight to the provider. Provider errors are logged and
 * turned into a null emission rather than an error, so subscribers must expect null lists.
 */
package com.dormelor.android.core.Services;

import com.annimon.stream.Stream;
import com.dormelor.android.core.Dao.BriefChannelDao;
import com.dormelor.android.core.Dao.CacheDataHistoryDao;
import com.dormelor.android.core.Dao.CountryDao;
import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.CountrySignUpFeatures;
import com.dormelor.android.core.Models.EEOData;
import com.dormelor.android.core.Models.EducationLevel;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.State;
import com.dormelor.android.core.Providers.LookupsApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Utils.LanguageSortRule;
import com.dormelor.framework.Web.MonsterResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LookupsService extends BaseService {
    /**
     * Option sent to the countries endpoint when the brief country list is requested; chosen in
     * retrieveCountriesByLocale when includeExtraData is false.
     */
    private static final String BRIEF_COUNTRY_OPTION = "";
    /**
     * Option sent when the full country list, including countries without mobile presence, is
     * requested.
     */
    private static final String FULL_COUNTRY_OPTION = "full";

    private LookupsApi mProviderApi;
    private BriefChannelDao mBriefChannelDao;
    private CountryDao mCountryDao;
    private CacheDataHistoryDao mCacheHistoryDao;

    /**
     * Uses the shared ServiceContext and fresh DAO instances; the four-argument constructor lets
     * callers supply their own.
     */
    public LookupsService() {
        this(ServiceContext.getInstance(), new BriefChannelDao(), 
                new CountryDao(), new CacheDataHistoryDao());
    }

    public LookupsService(ServiceContext context, BriefChannelDao briefChannelDao, CountryDao countryDao, CacheDataHistoryDao cacheHistoryDao) {
        super("LOOKUP");
        // The provider is built from the context, so every call below goes through the RESTClient
        // configuration of that context.
        mProviderApi = RESTClient.createService(LookupsApi.class, context);
        mBriefChannelDao = briefChannelDao;
        mCountryDao = countryDao;
        mCacheHistoryDao = cacheHistoryDao;
    }

    //************************************************************************************************************************
    //
    //                 LOOKUPS APIs
    //
    //************************************************************************************************************************
    public Observable<List<BriefChannel>> getBriefChannels() {
        Logger.d(LOG_TAG, "--- getBriefChannels");
        // An empty or failing cache read falls through to the network. Because the cached
        // observable only emits a non-empty list, an empty table completes without a value and
        // triggers switchIfEmpty.
        return getCachedBriefChannels()
                .onErrorResumeNext(retrieveBriefChannels())
                .switchIfEmpty(retrieveBriefChannels());
    }

    private Observable<List<BriefChannel>> getCachedBriefChannels() {
        Observable<List<BriefChannel>> observable = Observable.create(subscriber -> {
            Logger.d(LOG_TAG, "--- getCachedBriefChannels");
            try {
                List<BriefChannel> channels = mBriefChannelDao.getAll();
                // Emitting nothing for a null or empty list is what lets callers fall back with
                // switchIfEmpty.
                if(channels != null && !channels.isEmpty()) {
                    subscriber.onNext(channels);
                }
            } catch (Exception ex) {
                logException(ex);
                subscriber.onError(ex);
            }
            finally {
                subscriber.onCompleted();
            }
        });
        return observable;
    }
    private Observable<List<BriefChannel>> retrieveBriefChannels() {
        // Errors are logged and replaced by null, so this observable never errors; it emits null
        // when the request fails or returns no data.
        Observable<List<BriefChannel>> observable = mProviderApi.getBriefChannels()
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(result -> {
                    Logger.d(LOG_TAG, "--- retrieveBriefChannels");
                    List<BriefChannel> channels = null;
                    if(result != null) {
                        //has response
                        if(result.data != null && !result.data.isEmpty()) {
                            // The cache history is updated only after the save succeeds. If the
                            // save throws, the received data is still returned.
                            channels = result.data;
                            try {
                                //cache channels in db
                                mBriefChannelDao.save(result.data);
                                //cache updated data
                                mCacheHistoryDao.update(BriefChannel.class);
                            }  catch (SQLException ex) {
                                logException(ex);
                            }
                        }
                    }
                    return channels;
                });
        return observable;
    }

    /**
     * Emits no value; subscribers see only completion once every cached brief channel is removed.
     */
    public Observable deleteCachedBriefChannels() {
        Observable<Boolean> observable = Observable.create(subscriber -> {
            mBriefChannelDao.deleteAll();
            subscriber.onCompleted();
        });

        return observable;
    }

    /**
     * Passing a null locale means the locale step below never matches, because
     * equalsIgnoreCase(null) is false.
     */
    public Observable<BriefChannel> getBriefChannel(String countryCode, String languageCode) {
        return getBriefChannel(countryCode, languageCode, null);
    }

    /**
     * Works only from the cached channels and never calls the network; emits nothing when the
     * cache is empty or no channel has the country code. Among channels of the country the order
     * of preference is exact language, then exact locale, then language taken from the locale,
     * then the default channel, then the first one found.
     */
    public Observable<BriefChannel> getBriefChannel(String countryCode, String languageCode, String locale) {
        return getCachedBriefChannels()
                .flatMap(channels -> {
                    if(channels == null || channels.isEmpty()) {
                        return Observable.empty();
                    }
                    List<BriefChannel> channelList = new ArrayList<>();
                    for (BriefChannel channel: channels) {
                        if(channel.getCountryCode().equalsIgnoreCase(countryCode)) {
                            // An exact country and language match returns at once, so later
                            // candidates are not examined.
                            if(channel.getLanguageCode() != null && channel.getLanguageCode().equalsIgnoreCase(languageCode)) {
                                //perfect match!!
                                return Observable.just(channel);
                            } else {
                                channelList.add(channel);
                            }
                        }
                    }

                    if(channelList.isEmpty()) return Observable.empty();

                    // Reached only when no channel of this country had a matching language code.
                    for (BriefChannel channel : channelList) {
                        if(channel.getLocale().equalsIgnoreCase(locale)) {
                            return Observable.just(channel);
                        }
                    }

                    //try to return a channel with the same language if found
                    for (BriefChannel channel : channelList) {
                        //look for language code
                        String value = channel.getLanguageCode();
                        // When the language code is missing it is taken from the locale prefix;
                        // for example "fr-CA" has its dash at index 2, giving "fr". A locale
                        // without a dash, or one starting with a dash, is compared whole.
                        if(value == null) {
                            //might have missing data so try to extract language from locale
                            //looking for language-country
                            value = channel.getLocale();
                            //get the - index
                            int dashIndex = value.indexOf('-');
                            if(dashIndex > 0) {
                                //we found a language code
                                value = value.substring(0, dashIndex);
                            }

                            if(value.equalsIgnoreCase(languageCode)) {
                                return Observable.just(channel);
                            }
                        } else {
                            if(value.equalsIgnoreCase(languageCode)) {
                                return Observable.just(channel);
                            }
                        }
                    }

                    //try to return the default channel for this country
                    for (BriefChannel channel : channelList) {
                        if(channel.isDefault()) return Observable.just(channel);
                    }

                    //if default channel is not available, just return the first one
                    return Observable.just(channelList.get(0));});
    }

    /**
     * Ids below 1 emit nothing without touching the DAO.
     */
    public Observable<BriefChannel> getCachedBriefChannel(int channelId) {
        if(channelId < 1) {
            return Observable.empty();
        }
        Observable<BriefChannel> observable = Observable.create(subscriber -> {
            try {
                BriefChannel channel = mBriefChannelDao.findById(channelId);
                subscriber.onNext(channel);
            } catch (Exception ex) {
                // A lookup exception is logged and swallowed; the observable then completes
                // without emitting.
                logException(ex);
            }
            finally {
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    /**
     * Ids below 1 emit nothing and make no request.
     */
    public Observable<MobileChannel> getMobileChannel(int channelId) {
        if(channelId < 1) {
            return Observable.empty();
        }
        return getResult(mProviderApi.getChannelDetail(channelId));
    }

    public Observable<List<Country>> getCountries(String locale) {
        return getCountries(locale, null);
    }

    public Observable<List<Country>> getCountries(String locale, String sortLanguage) {
        return getCountries(locale, sortLanguage, false);
    }

    /**
     * Requests the full list, which includes countries without mobile presence.
     */
    public Observable<List<Country>> getFullCountries(String locale, String sortLanguage) {
        return getCountries(locale, sortLanguage, true);
    }

    private Observable<List<Country>> getCountries(String locale, String sortLanguage, boolean hasMobilePresence) {
        Logger.d(LOG_TAG, "--- getCountries");
        // The cache flag is the inverse of hasMobilePresence: brief requests pass true and full
        // requests pass false. The retrieve call receives hasMobilePresence as includeExtraData,
        // so a full request fetches with the full option.
        return getCachedCountriesByLocale(locale, !hasMobilePresence, sortLanguage)
                .onErrorResumeNext(retrieveCountriesByLocale(locale, sortLanguage, hasMobilePresence))
                .switchIfEmpty(retrieveCountriesByLocale(locale, sortLanguage, hasMobilePresence));
    }

    private Observable<List<Country>> getCachedCountriesByLocale(String locale, boolean options, String sortLanguage) {
        Logger.d(LOG_TAG, "--- getCachedCountriesByLocale [Pure], locale:" + locale + ", withMobilePresence:" + options + ", sortLanguage: " + sortLanguage);

        //make sure we have a valid locale
        if(locale == null || locale.length() < 1) {
            return Observable.empty();
        }

        // The DAO query runs when this method is called, not when the returned observable is
        // subscribed.
        final List<Country> list = mCountryDao.findByLocale(locale, options, sortLanguage);
        // Only true for full-list requests (options false) with a non-empty cached result.
        final boolean hasCachedCountries = list != null && list.size() > 0 && !options;

        //cached list holds only mobile presence countries, so the full list has to be retrieved
        if(hasCachedCountries && !Stream.of(list).anyMatch(country -> !country.isHasMobilePresence())) {
          return Observable.empty();
        }
        return Observable.create(subscriber -> {
            // A null or empty list completes without a value, which sends getCountries to the
            // network.
            if(list != null && list.size() > 0) {
                subscriber.onNext(list);
            }
            subscriber.onCompleted();
        });
    }

    /**
     * Returns countries whose id appears in features; emits nothing when features is null or
     * empty. Each matching feature adds the country once more, so a country id listed twice in
     * features yields that country twice.
     */
    public Observable<List<Country>> getSupportedSignUpCountries(String locale,
            List<CountrySignUpFeatures> features, String sortLanguage) {

        if(features == null || features.size() < 1) return Observable.empty();

        return getCountries(locale, sortLanguage)
                .map(countries -> {
                    final List<Country> list = new ArrayList<>();
                    // A failed or empty retrieve emits null, which yields an empty list.
                    if (countries == null) return list;
                    for (Country country : countries) {
                        for (CountrySignUpFeatures feature : features) {
                            // Ids are compared with ==, so countryId and getId() are both compared
                            // as values here.
                            if(feature.countryId == country.getId()) {
                                list.add(country);
                            }
                        }
                    }
                    return list;
                });
    }

    /**
     * Emits the saved countries, possibly sorted, or null when the request fails or returns no
     * data; an empty locale emits nothing.
     */
    private Observable<List<Country>> retrieveCountriesByLocale(String locale, String sortLanguage, boolean includeExtraData) {

        //make sure we have a valid locale
        if(locale == null || locale.length() < 1) {
            return Observable.empty();
        }

        String option = includeExtraData ? FULL_COUNTRY_OPTION : BRIEF_COUNTRY_OPTION;
        Observable<List<Country>> observable = mProviderApi.getCountries(locale, option)
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(result -> {
                    List<Country> countries = null;
                    if(result != null) {
                        Logger.d(LOG_TAG, result.toString());
                        if(result.data != null && result.data.size() >= 1) {
                            // The whole country table is cleared before saving, so countries
                            // cached for another locale are replaced by this locale's list.
                            mCountryDao.deleteAll();
                            // The list saved by the DAO for this locale is what gets emitted, not
                            // result.data directly.
                            countries = mCountryDao.save(result.data, locale);

                            // Without a sort language the saved list is emitted in the order the
                            // DAO returns.
                            if(sortLanguage != null && !sortLanguage.isEmpty()) {
                                countries = mCountryDao.sortBy(countries, sortLanguage);
                            }
                        }
                    }
                    return countries;
                });
        return observable;
    }

    /**
     * States are not cached; every call goes to the provider. Emits null on failure or when no
     * states are returned.
     */
    public Observable<List<State>> getStates(String country, String locale, String sortLangauge) {
        Observable<List<State>> observable = mProviderApi.getStates(country, locale)
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(result -> {
                    List<State> states = null;
                    if(result != null) {
                        if(result.data != null && result.data.size() >= 1) {
                            states = result.data;
                            // Sorts result.data in place using the language rule for sortLangauge
                            // before emitting it.
                            Collections.sort(states, new LanguageSortRule(sortLangauge));
                        }
                    }
                    return states;
                });

        return observable;
    }

    //************************************************************************************************************************
    //
    //                 FEATURES APIs
    //
    //************************************************************************************************************************
    public Observable<List<CountrySignUpFeatures>> getFeatures() {
        // Emits the provider's list, or null when the request fails or the list is empty; nothing
        // is cached.
        Observable<List<CountrySignUpFeatures>> observable = mProviderApi.getSignUpFeatures()
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(result -> {
                    List<CountrySignUpFeatures> list = null;
                    if(result != null) {
                        if(result.data != null && result.data.size() >= 1) {
                            list = result.data;
                        }
                    }
                    return list;
                });

        return observable;
    }


    //************************************************************************************************************************
    //
    //                 EEO APIs
    //
    //************************************************************************************************************************
    public Observable<EEOData> getEEO() {
        // Delegates the request and its handling to getResult, like getMobileChannel.
        return getResult(mProviderApi.getEEO());
    }

    public Observable<List<EducationLevel>> getEducationLevels(String locale){
        // Emits education levels for the locale, or null when the request fails or returns none;
        // results are not cached or sorted.
        Observable<List<EducationLevel>> observable = mProviderApi.getEducationLevels(locale)
                .doOnError(this::logException)
                .onErrorReturn(throwable -> null)
                .map(result -> {
                    List<EducationLevel> list = null;
                    if(result != null) {
                        if(result.data != null && result.data.size() >= 1) {
                            list = result.data;
                        }
                    }
                    return list;
                });
        return observable;

    }
}
