/*
 * Runs the app's startup sequence as an RxJava stream of LoadingSteps: optional debug setup, a
 * database check with cache pruning, a connectivity probe, a lookup download, channel selection,
 * tracking setup and an authentication attempt. Each stage emits its own step before it runs. A
 * failed database or network stage emits its result step and then completes the stream. Channel
 * choice prefers the user's saved channel, then one matched to the phone's country and language,
 * then a cached channel with a fixed id. Every lookup goes through one lazily created
 * LookupsService, and user settings are saved whenever the channel or login state changes.
 */
package com.zenderex.android;

import android.content.Context;

import com.dormelor.analytics.SCTracker;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Services.HealthService;
import com.dormelor.android.core.Services.JobService;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.Entities.User;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Tracking.JobViewTracker;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.MobileApplications;
import com.dormelor.network.Client.ConnectionFactory;
import com.dormelor.network.Services.NetworkStateManager;
import com.zenderex.android.Facebook.FacebookSessionStore;
import com.zenderex.android.Models.ApplicationSettings;
import com.zenderex.android.Models.LoadingSteps;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Services.NotificationManager;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Utility.Utility;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import rx.Observable;

/**
 * Phone country and language are captured once in the constructor, so a later settings change only
 * takes effect in a new instance.
 */
public class ApplicationBootstrapper {

    private static final String  LOG_TAG = ApplicationBootstrapper.class.getSimpleName();
    /**
     * Cached brief channels are deleted when their last update is more than this many days old.
     */
    private static final int CHANNEL_CACHE_DURATION_IN_DAYS  = 7;
    /**
     * Id of the cached brief channel used when no channel matches the phone's country and
     * language.
     */
    private static final int DEFAULT_CHANNEL_ID = 58;
    /**
     * Passed to deleteOldJobs on every start, so stored jobs older than one day are removed.
     */
    private static final int JOBVIEW_CACHE_DURATION_IN_DAYS  = 1;

    private Context         mContext;
    /**
     * Created on first use by getLookupService and then shared by every lookup call.
     */
    private LookupsService  mLookupService;
    private String          mPhoneCountry;
    private String          mPhoneLanguage;

    public ApplicationBootstrapper(Context context) {

        mContext = context;
        ApplicationSettings appSettings = Utility.getApplicationSetting();
        // For the CareerOne brand the country comes from the application's default, not from the
        // phone settings.
        mPhoneCountry = (ApplicationContext.getInstance().getApplicationBrand() == MobileApplications.CareerOne) ?
                ApplicationContext.getInstance().getDefaultCountryAbbrev() : appSettings.getPhoneCountry();
        mPhoneLanguage = appSettings.getPhoneLanguage();
    }

    public Observable<LoadingSteps>  start() {

        // Observable.create defers all work until subscription. Each new subscriber runs the whole
        // sequence again, on the subscribing thread unless the caller applies a scheduler.
        return Observable.create( subscribe -> {

            LoadingSteps currentStep;

            if(ApplicationContext.getInstance().debug()) {

                subscribe.onNext(LoadingSteps.DebugEnabled);
                loadDebugSettings();
                ServiceContext.setBypassCertificate(true);
                // Must follow setBypassCertificate, since debug mode is read from the flag it sets.
                ConnectionFactory.setDebugMode(ServiceContext.isBypassCertificateAvailable());
            }

            subscribe.onNext(LoadingSteps.Database);
            // Returns LoadDataCompleted when storage is active, otherwise Failure.
            currentStep = optimizeDatabase();

            if(currentStep != LoadingSteps.LoadDataCompleted)
            {
                Logger.d(LOG_TAG, "setupDatabase ends with " + currentStep.toString());
                subscribe.onNext(currentStep);
                subscribe.onCompleted();
            }
            else
            {
                subscribe.onNext(LoadingSteps.Network);
                // Returns HostConnected, HostUnreachable or SSL.
                currentStep = verifyConnectivity();
                if(currentStep != LoadingSteps.HostConnected) {
                    Logger.d(LOG_TAG, "verifyConnectivity ends with " + currentStep.toString());
                    subscribe.onNext(currentStep);
                    subscribe.onCompleted();
                } else {

                    // MARK: -  Failed steps are filtered out, which ends the chain without emitting them.

                    subscribe.onNext(LoadingSteps.Lookups);

                    // The outer subscriber is passed to the chain's subscribe, so the chain
                    // delivers completion and errors to it and this branch never calls onCompleted
                    // itself.
                    downloadChannelsAndCountries()
                        .filter(step -> {
                                    Logger.d(LOG_TAG, "downloadChannelsAndCountries ends with " + step.toString());
                                    return (step != LoadingSteps.Failure);
                                }
                        )
                        .flatMap( step -> setupChannel(mPhoneCountry, mPhoneLanguage))
                        .filter( step -> {
                            // setupChannel can also complete without emitting, when
                            // canDefaultCountry finds no usable channel id.
                            Logger.d(LOG_TAG, "setupChannel ends with " + step.toString());
                            return (step != LoadingSteps.Failure) &&
                                   (step != LoadingSteps.SiteSelection); // MARK:-  No channel could be set up.
                        })
                        .map( step ->
                        {
                            Logger.d(LOG_TAG, "--- start tracking");
                            // Reads the channel that loadUserChannel or canDefaultCountry stored
                            // in user settings. The incoming step value is ignored.
                            MobileChannel channel = Utility.getUserSetting().getChannelInfo();
                            if(channel == null)
                            {
                                // This Failure is dropped by the filter that follows.
                                return LoadingSteps.Failure;
                            }
                            TrackingHelper.setPersistentContextDataAndRsid(channel.getAlias());
                            SCTracker.getInstance().updateChannel(channel.getId(), channel.getAlias());
                            // Bulk impression sending follows the channel's BulkImpressionsTrack
                            // feature.
                            JobViewTracker.getInstance().setBulkSend(channel.hasFeature(Features.BulkImpressionsTrack));
                            NotificationManager.getInstance(mContext).updateNotificationToken();
                            return LoadingSteps.LoadDataCompleted;
                        })
                        .filter(step -> step == LoadingSteps.LoadDataCompleted)
                        .map( step ->  {
                            Logger.d(LOG_TAG, "--- tryAuthenticate");
                            // The final emitted step is tryAuthenticate's result, either JobSearch
                            // or Login.
                            return tryAuthenticate();
                        })
                        .subscribe(subscribe);
                }
            }
        });
    }

    private void loadDebugSettings() {

        // Runs only in debug mode, and before the certificate bypass is set in start.
        Utility.getApplicationSetting().loadDebugHost();
        ServiceContext.setAdsHost(Utility.getApplicationSetting().getAdsHost());
    }

    /**
     * Makes no health request when the device is offline and returns HostUnreachable. An
     * SSLException maps to the separate SSL step so certificate problems can be told apart; any
     * other exception maps to HostUnreachable.
     */
    private LoadingSteps verifyConnectivity() {

        LoadingSteps step;

        try {
            NetworkStateManager network = NetworkStateManager.getInstance(mContext);

            boolean hostAlive = false;
            if (network.isOnline()) {
                HealthService health = new HealthService();
                hostAlive = health.alive();
            }

            step = (hostAlive) ? LoadingSteps.HostConnected : LoadingSteps.HostUnreachable;

        } catch (SSLException e) {
            Logger.e(LOG_TAG, LogData.createLog("NAT", e));
            step = LoadingSteps.SSL;
        } catch (Exception e) {

            Logger.e(LOG_TAG, LogData.createLog("NAT", e));

            step = LoadingSteps.HostUnreachable;
        }

        return step;
    }

    private LoadingSteps optimizeDatabase() {

        LoadingSteps step;

        // When storage is inactive, Failure is returned and no cache is pruned.
        if(!DbStorage.active()) {
            Logger.d(LOG_TAG, "DbStorage is not initialized");
            step = LoadingSteps.Failure;
        } else {
            clearCacheItems();
            step = LoadingSteps.LoadDataCompleted;
        }

        return step;
    }

    private void clearCacheItems() {

        long now = (new Date()).getTime();
        long previousUpdate = Utility.getApplicationSetting().getBriefChannelLastUpdate();
        // Example: if the last update was 8 days ago, 691,200,000 ms exceeds 604,800,000 ms for 7
        // days, so the cache is deleted and the timestamp is reset.
        if(now - previousUpdate > (TimeUnit.DAYS.toMillis(CHANNEL_CACHE_DURATION_IN_DAYS)))
        {
            // Fire-and-forget deletion: errors are only logged. The timestamp below is set right
            // after subscribing, whatever the deletion's outcome.
            getLookupService().deleteCachedBriefChannels()
                    .subscribe(result -> {}, e -> Logger.d(LOG_TAG, "deleteCachedBriefChannels error: " + e));
            Utility.getApplicationSetting().setBriefChannelLastUpdate(now);
        }

        JobService jobService = new JobService();
        jobService.deleteOldJobs(JOBVIEW_CACHE_DURATION_IN_DAYS);
    }

    private Observable<LoadingSteps>  downloadChannelsAndCountries() {

        // MARK:- Lookup results may be null.

        Observable<Integer> obsChannels = getLookupService().getBriefChannels().map( channels ->
        {
            // Each lookup is reduced to its item count, and a null result counts as 0.
            Logger.d(LOG_TAG, "--- obsChannels");
            if(channels == null){
                return 0;
            }
            else {
                Logger.d(LOG_TAG, "Lookups Channels Loaded: " + channels.size());
                return channels.size();
            }
        });

        Observable<Integer> obsCountries = getLookupService().getCountries(Utility.getApplicationSetting().getLocale()).map( countries ->
        {
            Logger.d(LOG_TAG, "--- obsCountries");
            if(countries == null){
                return 0;
            }
            else {
                Logger.d(LOG_TAG, "Lookups Countries Loaded: " + countries.size());
                return countries.size();
            }
        });

        // concat subscribes to channels and then countries, and toList emits both counts together
        // once both complete. Example: [120, 0] gives Failure because no countries loaded, while
        // [120, 45] gives LoadDataCompleted. An error from either lookup passes through to the
        // caller.
        return Observable.concat(obsChannels, obsCountries)
                .toList()
                .flatMap( size -> {

                    Logger.d(LOG_TAG, "--- downloadChannelsAndCountries");

                    // An empty list, which happens when neither lookup emitted, counts as failure.
                    if(size.isEmpty() || size.size() < 1) {
                        return Observable.just(LoadingSteps.Failure);
                    }

                    // MARK:- Every lookup must have loaded at least one item.
                    for( Integer result : size) {
                        if(result < 1 ) {
                            return Observable.just(LoadingSteps.Failure);
                        }
                    }

                    return Observable.just(LoadingSteps.LoadDataCompleted);
                });
    }

    private Observable<LoadingSteps> setupChannel(final String phoneCountry, final String phoneLanguage) {

        Logger.d(LOG_TAG, "--- setupChannel");
        Settings settings = Utility.getUserSetting();
        // A channel id below 1 or a missing country abbreviation means there is no usable saved
        // channel, so the phone-based default is tried directly.
        if( settings.getChannelId() < 1 || settings.getCountryAbbrev() == null || settings.getCountryAbbrev().length() < 1)
        {
            return canDefaultCountry(phoneCountry, phoneLanguage);
        }

        // MARK:- If loading channel actually returns failure, then CanDefaultCountry
        return loadUserChannel(settings.getChannelId()).flatMap( step-> {
            // Only a Failure from loading the saved channel triggers the fallback; any other step
            // passes through unchanged.
            return   step == LoadingSteps.Failure ? canDefaultCountry(phoneCountry, phoneLanguage) : Observable.just(step);
        });
    }

    private Observable<LoadingSteps> loadUserChannel(int channelId) {

        Logger.d(LOG_TAG, "--- loadUserChannel : " + channelId);
        return getLookupService().getMobileChannel(channelId).map( channel -> {

            if (channel == null) {
                return LoadingSteps.Failure;
            }
            else {

                // The channel is saved so the tracking step in start can read it back from user
                // settings.
                Utility.getUserSetting().setChannel(channel);
                Utility.getUserSetting().Save();
                return LoadingSteps.LoadDataCompleted;
            }
        });
    }

    private Observable<LoadingSteps> canDefaultCountry( String phoneCountry, String phoneLanguage) {

        // The default cached channel is used only when the phone-based lookup completes without an
        // item. A null brief becomes 0 and is filtered out, so the chain then completes without
        // emitting.
        return getLookupService().getBriefChannel(phoneCountry, phoneLanguage)
                .switchIfEmpty(getLookupService().getCachedBriefChannel(DEFAULT_CHANNEL_ID))
                .map( brief -> {

                    if (brief == null) {
                        return 0;
                    } else {
                        Logger.d(LOG_TAG, "--- defaulting user country to  : " + brief.getAlias() + ", " + brief.getId());
                        return brief.getId();
                    }
                })
                .filter( channelid -> (channelid > 0))
                .flatMap( channelId -> getLookupService().getMobileChannel(channelId))
                .map( channel -> {

                    if (channel == null) {
                        // SiteSelection is returned when no mobile channel is found for the id,
                        // and start filters it out.
                        return LoadingSteps.SiteSelection;
                    }
                    Utility.getUserSetting().setChannel(channel);
                    Utility.getUserSetting().Save();
                    // Login marks success here. start does not use this value and reads the
                    // channel from settings instead.
                    return LoadingSteps.Login;
                });
    }

    // MARK: - Inspect the user's authentication status and return the next loading step.

    private LoadingSteps tryAuthenticate() {

        LoadingSteps step;

        // With auto login turned off, any stored session is cleared and the user is sent to login.
        if (!Utility.getUserSetting().getAutoLogin()) {
            clearUserSession();
            step = LoadingSteps.Login;
        } else {
            com.dormelor.core.Enum.LoginType loginType = Utility.getUserSetting().getLoginType();
            boolean loginSucceeded = false;
            // A LoginType of None skips autoLogin, so the result depends only on recent searches.
            if (!loginType.equals(com.dormelor.core.Enum.LoginType.None))
                loginSucceeded = LoginHelper.autoLogin();

            if (loginSucceeded) {
                step = LoadingSteps.JobSearch;
            } else {
                RecentSearchService recentSearch = new RecentSearchService();
                // A user with a saved recent search goes to job search even when not logged in.
                step = recentSearch.hasRecentSearch() ? LoadingSteps.JobSearch : LoadingSteps.Login;
            }
        }

        return step;
    }

    public void clearUserSession() {

        // Tokens are reset in both ServiceContext classes, the core one and the Android one.
        ServiceContext.setClaimToken("");
        ServiceContext.setIsLoggedIn(false);
        com.dormelor.android.core.ServiceContext.getInstance().setAuthenticationToken(null);
        // Must stay before setLoginType resets the login type to None, otherwise the Facebook session
        // and user would never be cleared.
        if (Utility.getUserSetting().getLoginType() == com.dormelor.core.Enum.LoginType.Facebook) {

            FacebookSessionStore.clear(mContext);
            ServiceContext.setFacebookUser(null);
            com.dormelor.android.core.ServiceContext.getInstance().setFacebookUser(null);
        }
        // The user info is replaced with an empty User rather than null.
        UserContext.setUserInfo(new User());
        Utility.getUserSetting().setLoginType(com.dormelor.core.Enum.LoginType.None);
        Utility.getUserSetting().setPassword("");
        // Persists the cleared login type and password so auto login does not reuse them.
        Utility.getUserSetting().Save();
    }

    private LookupsService getLookupService() {

        // Creates the service on first call and returns the same instance afterwards.
        if (mLookupService == null) {
            mLookupService = new LookupsService();
        }

        return mLookupService;
    }
}
