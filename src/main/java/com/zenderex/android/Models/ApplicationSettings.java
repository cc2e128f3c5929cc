/*
 * Wraps the default SharedPreferences for app settings, mixing properties that persist at once
 * with in-memory ones written only by Save. Load should run first: it reads the first-startup
 * date, the translations flag and the channel update time, and creates and stores a first-startup
 * date if none exists. Locale helpers read the device default Locale. The ads host lives in memory
 * and is read by loadDebugHost, but setDebugHost writes it back only in debug builds.
 */
package com.zenderex.android.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormelor.android.core.ServiceContext;
import com.dormelor.framework.Log.Logger;

import java.util.Date;
import java.util.Locale;

/**
 * Some of the settings  are handled in 2 different ways
 * 1) Settings object that has load/save
 * 2) Property  -  get and set property
 * For 1 change to property does not call save() until call Save()
 * For 2 change to property calls save()
 */
public class ApplicationSettings {
    private static final String LOG_CATEGORY = "SET";
    private static final String TAG = ApplicationSettings.class.getSimpleName();
    private long mBriefChannelLastUpdate;
    private boolean mDisableDefaultTranslations;
    private SharedPreferences mPreferences;
    /**
     * One editor is shared by every setter, so each commit or apply flushes everything put on it
     * so far, including values pending from other methods.
     */
    private SharedPreferences.Editor mEditor;
    private long mFirstStartUpDate;
    private String mAdsHost = "ads.jobboard.example";

    public ApplicationSettings(Context cont) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(cont);
        mEditor = mPreferences.edit();
    }

    public long getBriefChannelLastUpdate() {
        return mBriefChannelLastUpdate;
    }

    /**
     * Persists at once with a synchronous commit, unlike the translations flag, which waits for
     * Save.
     */
    public void setBriefChannelLastUpdate(long value) {
        mBriefChannelLastUpdate = value;
        mEditor.putLong("briefChannelLastUpdate", mBriefChannelLastUpdate);
        mEditor.commit();
    }

    public String getUUID() {
        return ((ServiceContext.getInstance().getDevice().getId()).toString());
    }

    public boolean getDisableDefaultTranslations() {
        return mDisableDefaultTranslations;
    }

    public void setDisableDefaultTranslations(boolean value) {
        mDisableDefaultTranslations = value;
    }

    public String getPhoneLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Builds a lower-case language-country tag. For example, "cs" with "CZ" gives "cz-cz", and
     * English with "GB" gives "en-uk" through getPhoneCountry.
     */
    public String getLocale() {
        String lang = getPhoneLanguage();

		/* workaround for Czech language */
        if (lang.toLowerCase().matches("cs")) {
            lang = "cz";
        }

        String results = String.format("%s-%s", lang, getPhoneCountry());
        return results.toLowerCase();
    }

    /**
     * matches needs the whole string to equal "GB", so only that exact code becomes "UK"; any
     * other code, even an empty one, passes through unchanged.
     */
    public String getPhoneCountry() {
        String country = Locale.getDefault().getCountry().matches("GB") ?
                "UK" :
                Locale.getDefault().getCountry();

        return country;
    }

    public long getFirstStartUpdate() {
        return mFirstStartUpDate;
    }

    /**
     * Save changes to settings to disk (file, database, etc).
     */
    public void Save() {
        mEditor.putBoolean("disableDefaultTranslations", mDisableDefaultTranslations);
        mEditor.commit();
    }

    public ApplicationSettings Load() {
        mFirstStartUpDate = retrieveFirstStartupDate();
        // Zero means no usable stored date, either none yet or one reset after a type clash. In
        // that case the current time becomes the first-startup date and is saved asynchronously.
        if (mFirstStartUpDate == 0) {
            mFirstStartUpDate = new Date().getTime();
            mEditor.putLong("firstStartUp", mFirstStartUpDate);
            mEditor.apply();
        }
        setDisableDefaultTranslations(mPreferences.getBoolean("disableDefaultTranslations", false));
        mBriefChannelLastUpdate = mPreferences.getLong("briefChannelLastUpdate", 0);
        return this;
    }

    /***
     * Handles a stored value that was saved as a string instead of a long;
     * such a value is logged and reset to 0.
     *
     * @return date value
     */
    private long retrieveFirstStartupDate() {
        try {
            this.mFirstStartUpDate = mPreferences.getLong("firstStartUp", 0);
        } catch (ClassCastException ex) {
            // A String stored under this key makes getLong throw. The raw text is read only for
            // the log, the key is overwritten with 0, and the field keeps what it held, which is 0
            // on a first Load.
            String securityFirstStartUpValue = mPreferences.getString("firstStartUp", "");
            Logger.e(LOG_CATEGORY, "firstStartUp:" + securityFirstStartUpValue, ex);
            mEditor.putLong("firstStartUp", 0).commit();
        }

        return this.mFirstStartUpDate;
    }

    public void loadDebugHost() {
        mAdsHost = mPreferences.getString("adsHost", "ads.jobboard.example");
    }

    /**
     * Writes to preferences only in debug builds. Elsewhere, setAdsHost changes last only as long
     * as this object does.
     */
    public void setDebugHost() {
        if (ServiceContext.getInstance().getApplication().debug()) {
            mEditor.putString("adsHost", mAdsHost);
            mEditor.apply();
        }
    }

    public String getAdsHost() {
        return mAdsHost;
    }

    public void setAdsHost(String adsHost) {
        this.mAdsHost = adsHost;
    }
}
