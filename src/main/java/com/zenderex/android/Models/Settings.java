/*
 * Keeps the user and search settings in memory, persists them to the default SharedPreferences
 * with Save, and restores them with Load. The password is stored only in encrypted form, using a
 * key that is derived once from application settings and then cached. setChannel applies a
 * MobileChannel to the country, domain, tracking and search defaults. getChannelInfo fetches the
 * channel lazily on a worker thread and blocks until the fetch ends. Several members also push
 * values into the shared ServiceContext objects, so this class feeds login and domain state used
 * elsewhere.
 */
package com.zenderex.android.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormelor.analytics.SCTracker;
import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.LoginType;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Models.SearchConfiguration;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Services.LookupsService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Security.Encryption;
import com.zenderex.android.NotificationContext;
import com.zenderex.android.Utility.Utility;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;

public class Settings {
    private static final String LOG_CATEGORY = "SET";
    private static final String LOG_TAG = Settings.class.getSimpleName();

    private Context mContext;
    private SharedPreferences preferences;
    /**
     * Channel id that getDefaultChannel falls back to when no cached channel matches the requested
     * country.
     */
    private static final int DEFAULT_CHANNEL_ID = 58;
    /**
     * Save writes getValue() of this without a null check, so it must be set, as Load does, before
     * Save runs.
     */
    private com.dormelor.core.Enum.LoginType mLoginType;
    private boolean mAutoLogin;
    private String mCountryAbbrev;
    private int mCountryId;
    private String mEmail;
    /**
     * Save reads getTypeId() of this without a null check; Load fills it with Unspecified when
     * nothing is stored.
     */
    private JobSearchTypes mJobSearchType;
    private int mJobSearchResultCount;
    private int mJobSearchRadius;
    private String mPassword;
    private boolean mRememberEmail;
    private String mResetPasswordEmail;
    private String mLiteRegEmail;
    /**
     * Cached by getSecretKey after the first derivation, so the key is computed at most once per
     * instance.
     */
    private SecretKey mSecretKey;

    private String mDefaultSearchCountry = "";
    private String mDefaultSortValue = "";
    /**
     * A value below 1 means no channel is chosen yet; getChannelInfo then resolves one from the
     * country abbreviation.
     */
    private int mChannelId;
    /**
     * Once set, by setChannel or by fetchChannelInfo, getChannelInfo returns this without any
     * lookup.
     */
    private MobileChannel mChannelInfo;
    private RecentSearchService mRecentSearchService;

    /**
     * Only binds the preferences store; every field keeps its Java default until Load or the
     * setters run.
     */
    public Settings(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.mContext = context;
    }


    public String getEmail() {
        return mEmail;
    }


    public void setEmail(String value) {
        this.mEmail = value;
    }


    public String getLiteRegEmail() {
        return mLiteRegEmail;
    }

    public void setLiteRegEmail(String liteRegEmail) {
        this.mLiteRegEmail = liteRegEmail;
    }

    public String getPassword() {
        return mPassword;
    }


    public void setPassword(String value) {
        this.mPassword = value;
    }


    public boolean getAutoLogin() {
        return mAutoLogin;
    }

    public void setAutoLogin(boolean value) {
        mAutoLogin = value;
    }

    public boolean getRememberEmail() {
        return mRememberEmail;
    }

    public void setRememberEmail(boolean value) {
        mRememberEmail = value;
    }

    public void setLoginType(com.dormelor.core.Enum.LoginType type) {
        mLoginType = type;
        // Mirrors the type into the core ServiceContext, so the setter also changes shared login
        // state.
        ServiceContext.setLoginType(mLoginType);
    }

    public com.dormelor.core.Enum.LoginType getLoginType() {
        return mLoginType;
    }

    /**
     * Resolves an Unspecified type lazily. If the channel has a search configuration, a Semantic
     * default stays Semantic and any other default becomes Standard; for example, a configured
     * default of Unspecified yields Standard. The result is stored, so later calls skip this step.
     * It calls getChannelInfo, which may block on a fetch.
     */
    public JobSearchTypes getJobSearchType() {
        MobileChannel channelInfo = getChannelInfo();
        SearchConfiguration searchConfiguration = null;
        if (channelInfo != null) {
            searchConfiguration = channelInfo.getSearchConfiguration();
        }

        if (mJobSearchType == JobSearchTypes.Unspecified && searchConfiguration != null) {
            JobSearchTypes defaultSearchType = searchConfiguration.getDefaultJobSearchType();
            mJobSearchType = defaultSearchType == JobSearchTypes.Semantic ? JobSearchTypes.Semantic : JobSearchTypes.Standard;
        }
        return mJobSearchType;
    }


    public void setJobSearchType(JobSearchTypes value) {
        mJobSearchType = value;
    }

    /**
     * Retrieves the Search  Engine to use based on search type
     *
     * @return Lucene if the channel has no search configuration, otherwise the engine configured for the search type
     */
    public SearchEngines getSearchEngine(JobSearchTypes searchType) {
        MobileChannel channelInfo = getChannelInfo();
        // With no channel or no configuration the engine falls back to Lucene instead of failing.
        SearchConfiguration searchConfiguration = channelInfo != null ? channelInfo.getSearchConfiguration() : null;
        if (searchConfiguration == null) {
            return SearchEngines.Lucene;
        } else {
            return searchConfiguration.getSearchEngine(searchType);
        }
    }

    public void setJobSearchResultCount(int value) {
        mJobSearchResultCount = value;
    }


    public int getJobSearchResultCount() {
        return mJobSearchResultCount;
    }


    public int getJobSearchRadius() {
        return mJobSearchRadius;
    }


    public void setJobSearchRadius(int value) {
        mJobSearchRadius = value;
    }


    public String getCountryAbbrev() {
        return mCountryAbbrev;
    }


    public void setCountryAbbrev(String value) {
        mCountryAbbrev = value;
    }


    public int getCountryId() {
        return mCountryId;
    }


    public void setCountryId(int value) {
        mCountryId = value;
    }

    public void setDefaultSearchCountry(String newValue) {
        mDefaultSearchCountry = newValue;
    }


    public String getDefaultSearchCountry() {
        return mDefaultSearchCountry;
    }


    public boolean getUserWantsNotification() {
        // Read from NotificationContext on each call; this flag is not held, saved or loaded by
        // this class.
        return NotificationContext.getInstance(Utility.getApplicationContext()).isNotificationEnabled();
    }

    public int getChannelId() {
        return mChannelId;
    }

    public String getDefaultSortValue() {
        // Null and empty both map to "", so callers never receive null here.
        if (mDefaultSortValue != null && !mDefaultSortValue.equalsIgnoreCase("")) {
            return mDefaultSortValue;
        }

        return "";
    }

    public void setDefaultSortValue(String defaultSortValue) {
        this.mDefaultSortValue = defaultSortValue;
    }

    /**
     * Examine the channel to determine settings such as country, search type, domain, etc.
     *
     * @param channel MobileChannel item to configure
     */
    public void setChannel(MobileChannel channel) {
        // Null channels and ids below 1 are ignored, and all settings stay unchanged.
        if (channel == null || (channel.getId() < 1)) {
            return;
        }

        // Captured before setCountryId overwrites it, so the country-change check below compares
        // the old country with the new one.
        int lastCountryId = mCountryId;

        mChannelId = channel.getId();

        mChannelInfo = channel;

        // set the settings based on the channel info.
        setDefaultSearchCountry(channel.getCountryCode());
        setCountryAbbrev(channel.getCountryCode());
        setCountryId(channel.getCountryId());

        // Updates the domain in the mobile core ServiceContext, so later service calls there
        // target this channel.
        com.dormelor.android.core.ServiceContext.getInstance().updateDomain(channel.getMobileDomain(), channel.getId());

        // update tracking channel
        TrackingHelper.setPersistentContextDataAndRsid(channel.getAlias());

        // update analytics tracker channel
        SCTracker.getInstance().updateChannel(channel.getId(), channel.getAlias());

        // Update all settings based on the search configurations of the channel.
        SearchConfiguration configuration = channel.getSearchConfiguration();
        // Without a search configuration, the search type, radius and sort value are left as they
        // were.
        if (configuration != null) {
            JobSearchTypes defaultJobSearchType = configuration.getDefaultJobSearchType();

            // A country change resets the search type to the configuration default and clears the
            // recent searches. For example, a stored country id of 0, which is Load's default,
            // followed by a channel in country 5 counts as a change.
            if (lastCountryId != channel.getCountryId()) {
                setJobSearchType(defaultJobSearchType); // Use default JobSearchType when country is changed
                clearRecentSearch();
            } else {
                setJobSearchType(mJobSearchType); // Stick with current JobSearchType when country not changed
            }
            // The radius and sort value are reset from the configuration even when the country is
            // unchanged.
            setJobSearchRadius(configuration.radius.defaultRadius);
            setDefaultSortValue(configuration.getDefaultSortType());
        }
    }

    public String getResetPasswordEmail() {
        return mResetPasswordEmail;
    }

    public void setResetPasswordEmail(String resetPasswordEmail) {
        this.mResetPasswordEmail = resetPasswordEmail;
    }

    /**
     * Attempts to lookup for channel
     *
     * @param countryCode Country code used to query for channel
     * @return If found channel of interest, we will return Brief info of the channel. Otherwise default channel of MONS will be returned.
     */
    public BriefChannel getDefaultChannel(String countryCode) {

        // The phone language is combined with the country code to pick a cached channel.
        String userLanguage = Utility.getApplicationSetting().getPhoneLanguage();

        final LookupsService lookups = new LookupsService();
        BriefChannel channel = lookups.getCachedChannel(countryCode, userLanguage);

        if (channel == null) {
            Logger.d(LOG_TAG, "Unable to retrieve channel based on " + countryCode + ". Defaulting to MONS");
            // Fall back to the default channel.
            channel = lookups.getCachedBriefChannel(DEFAULT_CHANNEL_ID);
        }

        return channel;
    }

    /**
     * Returns the cached channel when there is one. Otherwise it first ensures a channel id, taken
     * from getDefaultChannel for the stored country abbreviation when the id is below 1. It then
     * runs fetchChannelInfo on a new thread and joins it, so the caller waits for the lookup. The
     * result is null if the fetch fails or finds no valid channel.
     */
    public MobileChannel getChannelInfo() {

        if (this.mChannelInfo != null) {

            return this.mChannelInfo;
        }

        if (this.mChannelId < 1) {

            this.mChannelId = this.getDefaultChannel(this.mCountryAbbrev).getId();
        }

        // Fetch the channel information on a worker thread and wait for it.
        Thread t = new Thread(this::fetchChannelInfo);
        t.start();
        try {
            t.join();
        } catch (InterruptedException ex) {
            // On interruption the error is only logged, and whatever mChannelInfo holds, possibly
            // null, is returned.
            Logger.e(LOG_TAG, ex);
        }

        return this.mChannelInfo;
    }

    /**
     * Runs on the worker thread. It stores the channel only when it is non-null with a positive
     * id, and it logs exceptions instead of throwing, so a failed lookup leaves mChannelInfo
     * unchanged.
     */
    final void fetchChannelInfo() {
        Logger.d(LOG_TAG, "GetChannelInfo in thread");
        try {
            final LookupsService lookups = new LookupsService();
            MobileChannel channel = lookups.getChannel(this.mChannelId);
            if ((channel != null) && (channel.getId() > 0)) {
                this.mChannelInfo = channel;
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, LOG_CATEGORY, e);
        }
    }

    /**
     * Writes every persisted field in one editor and commits asynchronously with apply. The key
     * names must match those read in Load and in ensureLoginInfoAvailability.
     */
    public void Save() {
        SharedPreferences.Editor editor = this.preferences.edit();

        editor.putInt("DefaultChannelID", this.mChannelId);
        editor.putBoolean("AutoLogin", this.mAutoLogin);
        editor.putInt("JobSearchType", mJobSearchType.getTypeId());
        editor.putInt("jobSearchResultsCount", this.mJobSearchResultCount);
        editor.putString("Email", this.mEmail);
        // Stores ciphertext only, and an empty string when the password is empty or encryption
        // fails.
        editor.putString("Password", this.getEncryptedPassword());
        editor.putString("CountryAbbrev", this.mCountryAbbrev);
        editor.putInt("CountryId", this.mCountryId);
        editor.putInt("SearchRadius", this.mJobSearchRadius);
        editor.putString("DefaultSearchCountry", this.mDefaultSearchCountry);
        editor.putBoolean("rememberEmail", this.mRememberEmail);
        editor.putInt("loginType", mLoginType.getValue());
        editor.putString("forgotPasswordEmail", this.mResetPasswordEmail);
        editor.putString("liteRegEmail", this.mLiteRegEmail);
        editor.putString("SortType", this.mDefaultSortValue);
        editor.apply();
    }

    /**
     * Missing keys fall back to these defaults: channel 0, auto-login true, 25 results,
     * Unspecified search type, radius 20 and remember-email true. Returns this so it can be
     * chained after construction.
     */
    public Settings Load() {
        this.mChannelId = this.preferences.getInt("DefaultChannelID", 0);
        this.setAutoLogin(this.preferences.getBoolean("AutoLogin", true));
        this.setJobSearchResultCount(this.preferences.getInt("jobSearchResultsCount", 25));
        // The Unspecified default lets getJobSearchType later adopt the channel's default type.
        this.setJobSearchType(JobSearchTypes.getName(this.preferences.getInt("JobSearchType", JobSearchTypes.Unspecified.getTypeId())));
        this.setEmail(this.preferences.getString("Email", ""));
        // If decryption fails, the password becomes an empty string rather than the stored
        // ciphertext.
        this.setPassword(this.getDecryptedPassword(this.preferences.getString("Password", "")));
        this.setCountryAbbrev(this.preferences.getString("CountryAbbrev", ""));
        this.setCountryId(this.preferences.getInt("CountryId", 0));
        this.setJobSearchRadius(this.preferences.getInt("SearchRadius", 20));
        this.setDefaultSearchCountry(this.preferences.getString("DefaultSearchCountry", ""));
        this.setRememberEmail(this.preferences.getBoolean("rememberEmail", true));
        // Goes through setLoginType, so loading also pushes the stored login type into
        // ServiceContext.
        this.setLoginType(com.dormelor.core.Enum.LoginType.getName(this.preferences.getInt("loginType", 0)));
        this.mResetPasswordEmail = this.preferences.getString("forgotPasswordEmail", "");
        this.mLiteRegEmail = this.preferences.getString("liteRegEmail", "");
        this.mDefaultSortValue = this.preferences.getString("SortType", "");
        return this;
    }

    /**
     * Acts only when the core ServiceContext has no user name. It restores the stored email, login
     * type and decrypted password into both the core and the mobile ServiceContext, straight from
     * preferences, without changing this object's fields.
     */
    public void ensureLoginInfoAvailability() {

        if (ServiceContext.getUserName() == null || ServiceContext.getUserName().isEmpty()) {
            com.dormelor.android.core.ServiceContext mobilityCoreServiceContext = com.dormelor.android.core.ServiceContext.getInstance();

            // User name
            String name = this.preferences.getString("Email", "");
            ServiceContext.setUserName(name);
            mobilityCoreServiceContext.setUserName(name);

            // Login type
            int loginTypeValue = this.preferences.getInt("loginType", 0);
            ServiceContext.setLoginType(com.dormelor.core.Enum.LoginType.getName(loginTypeValue));
            // The mobile context uses a different LoginType enum, decoded from the same stored
            // integer.
            mobilityCoreServiceContext.setLoginType(LoginType.getName(loginTypeValue));

            // Password

            String encryptedPassword = this.preferences.getString("Password", "");
            if (encryptedPassword.length() > 0) {
                try {
                    String password = Encryption.decrypt(encryptedPassword, this.getSecretKey());
                    ServiceContext.setPassword(password);
                    mobilityCoreServiceContext.setPassword(password);
                } catch (Exception e) {
                    Logger.e(LOG_TAG, LOG_CATEGORY, e);
                }
            }
        }
    }

    /**
     * Derived on the first call from the application UUID and the first-startup time, then cached.
     * Derivation exceptions propagate, and every caller in this class catches and logs them.
     */
    public SecretKey getSecretKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (this.mSecretKey == null) {
            String UUID = Utility.getApplicationSetting().getUUID();
            long epoch = Utility.getApplicationSetting().getFirstStartUpdate(); // this is set based on first time application start up per install.
            this.mSecretKey = Encryption.getSecretKey(UUID, epoch);
        }

        return this.mSecretKey;
    }

    /**
     * Returns "" for a null or empty password, and also on any encryption error, after logging it.
     */
    private String getEncryptedPassword() {
        String encrypted = "";
        if ((this.mPassword != null) && (this.mPassword.length() >= 1)) {
            try {
                encrypted = Encryption.encrypt(this.mPassword, this.getSecretKey());
            } catch (Exception e) {
                Logger.e(LOG_TAG, LOG_CATEGORY, e);
                return encrypted;
            }
        }

        return encrypted;
    }

    /**
     * Returns "" for null or empty input, and also on any decryption error, after logging it.
     */
    private String getDecryptedPassword(String encryptedString) {
        String decrypted = "";
        if ((encryptedString != null) && (encryptedString.length() >= 1)) {
            try {
                decrypted = Encryption.decrypt(encryptedString, this.getSecretKey());
            } catch (Exception e) {
                Logger.e(LOG_TAG, LOG_CATEGORY, e);
                return decrypted;
            }
        }

        return decrypted;
    }

    /**
     * Calls clearRecentSearch on the service only when getLastRecentSearch returns an item.
     */
    private void clearRecentSearch() {
        RecentSearchCriteria lastRecentSearchItem = getRecentSearchService().getLastRecentSearch();
        if (lastRecentSearchItem != null) {
            getRecentSearchService().clearRecentSearch();
        }

    }

    private RecentSearchService getRecentSearchService() {
        if (this.mRecentSearchService == null) {
            this.mRecentSearchService = new RecentSearchService();
        }

        return mRecentSearchService;
    }
}
