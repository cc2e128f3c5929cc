/*
 * A developer settings screen shows the app version code, the signed-in user id, when their token
 * was issued, the device notification token, and the local database path and size. It also lets a
 * developer override the webservice scheme, host and port, and wipe cached tables. onCreate loads
 * the preference XML, finds the preferences and attaches listeners, and onStart refreshes every
 * displayed value. Host and port edits go through a SingleTextInputDialogFragment whose result
 * comes back through onDialogPositiveClick, keyed by dialog id. The three endpoint values are
 * written to the default SharedPreferences under debug keys, and onPause passes those preferences
 * to ApplicationContextFactory.
 */
package com.zenderex.android.Fragments;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.widget.Toast;

import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.Address;
import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.CacheDataHistory;
import com.dormelor.android.core.Models.ContactInfo;
import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.EmployerActivity;
import com.dormelor.android.core.Models.Filters;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Models.SalaryInfo;
import com.dormelor.android.core.Models.SavedJob;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.core.Data.OldCache;
import com.dormelor.core.Entities.ApplySettings;
import com.dormelor.core.Entities.CoverLetterBody;
import com.dormelor.core.Entities.ResumeBody;
import com.dormelor.core.Entities.User;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Security.AuthenticationToken;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.Contexts.ApplicationContextFactory;
import com.zenderex.android.Views.R;

import java.io.File;
import java.net.URI;
import java.sql.SQLException;

/**
 * Implements the dialog listener so that text entered in the host or port dialog is routed back to
 * this fragment.
 */
public class DeveloperPreferencesFragment extends PreferenceFragment implements SingleTextInputDialogFragment.SingleTextDialogListener {

    private static final String LOG_TAG = DeveloperPreferencesFragment.class.getSimpleName();

    /// Constants
    private static final String INFO_VERSION_CODE = "pref_info_ver_code";
    /**
     * These keys must match the keys in preferences_developer, or findPreference returns null and
     * the later setSummary calls fail.
     */
    private static final String INFO_USER_ID = "pref_info_user_id";
    private static final String INFO_AUTH_ISSUED = "pref_info_auth_issued";

    private static final String INFO_DEVICE_TOKEN = "pref_info_token";

    /**
     * These are preference keys only; the endpoint values themselves are saved under the separate
     * keys debugHost, debugPort and debugUseHttps.
     */
    private static final String WEBSERVICE_HOST = "pref_webservice_host";
    private static final String WEBSERVICE_PORT = "pref_webservice_port";
    private static final String WEBSERVICE_SCHEMA = "pref_webservice_schema";

    private static final String CACHE_DB = "pref_cache_db";
    private static final String CACHE_DB_PATH = "pref_cache_db_path";


    /// Dialog box IDs
    private static final int PREF_WEBSERVICE_HOST_ID = 11;
    /**
     * Passed into the dialog and handed back in onDialogPositiveClick to tell which value was
     * edited.
     */
    private static final int PREF_WEBSERVICE_PORT_ID = 12;


    /// IDs for child dialog fragments
    private static final int FRAGMENT_ID = 984723942;


    /// Preference instances
    private SharedPreferences mPreferences;

    private Preference mInfoDeviceToken;
    private Preference mCacheDbPref;
    private CheckBoxPreference mWebserviceUseHttpsPref;
    private Preference mWebserviceHostPref;
    private Preference mWebservicePortPref;


    /// Preference Listeners
    private OnPreferenceClickListener mNotificationTokenClickListener;
    private OnPreferenceClickListener mClearCacheClickListener;

    private OnPreferenceChangeListener mWebserviceUseHttpsListener;
    private OnPreferenceClickListener mWebserviceHostListener;
    private OnPreferenceClickListener mWebservicePortListener;


    /// Values
    private String mWebserviceHost;
    /**
     * -1 means no explicit port, matching what URI.getPort returns when the endpoint has none.
     */
    private int mWebservicePort = -1;

    private boolean mWebserviceUseHttps;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below, which only see preferences that have
        // already been inflated.
        addPreferencesFromResource(R.xml.preferences_developer);

        //get preferences reference
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        mInfoDeviceToken = getPreferenceManager().findPreference(INFO_DEVICE_TOKEN);

        mCacheDbPref = getPreferenceManager().findPreference(CACHE_DB);

        // The cast requires the XML to declare a CheckBoxPreference under this key; any other type
        // throws ClassCastException.
        mWebserviceUseHttpsPref = (CheckBoxPreference)getPreferenceManager().findPreference(WEBSERVICE_SCHEMA);
        mWebserviceHostPref = getPreferenceManager().findPreference(WEBSERVICE_HOST);
        mWebservicePortPref = getPreferenceManager().findPreference(WEBSERVICE_PORT);


        //attach listeners to preferences
        setListeners();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Values are reloaded on every start, so they reflect the current service state each time
        // the screen becomes visible again.
        loadData();
    }

    @Override
    public void onPause() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Hands the saved debug endpoint values to the application as the screen is left, so edits
        // take effect without reopening the app.
        ApplicationContextFactory.initializeOverridingEndpointValues(sharedPreferences);

        super.onPause();
    }

    private void loadData() {
        loadVersionInfo();
        loadUserExtrasInfo();
        loadCacheSize();
        loadWebservicePreference();
    }

    private void setListeners() {
        setUserExtraListeners();
        setCacheListeners();
        setWebserviceListeners();
    }

    private void loadVersionInfo() {
        Preference versionCodeInfo = getPreferenceManager().findPreference(INFO_VERSION_CODE);
        versionCodeInfo.setSummary(String.valueOf(ApplicationContext.getInstance().getAppVersionCode()));
    }

    private void loadUserExtrasInfo() {

        // Init context objects
        AuthenticationToken authToken = ServiceContext.getInstance().getAuthToken();
        Preference userIdInfo = getPreferenceManager().findPreference(INFO_USER_ID);
        Preference authIssued = getPreferenceManager().findPreference(INFO_AUTH_ISSUED);

        // With no token the screen shows placeholders instead of calling methods on a null token.
        if (authToken == null) {
            userIdInfo.setSummary("0");
            authIssued.setSummary("None");

        } else {
            userIdInfo.setSummary(String.valueOf(authToken.getUserId()));
            authIssued.setSummary(authToken.getDateIssued().toString());
        }

        mInfoDeviceToken.setSummary(ServiceContext.getInstance().getDevice().getToken());

    }

    private void loadCacheSize() {
        Preference dbPath = getPreferenceManager().findPreference(CACHE_DB_PATH);
        // The file is resolved from the database name in the app's standard database directory, so
        // the path shown is the real storage location.
        File f = getActivity().getApplicationContext().getDatabasePath(DbStorage.getInstance().getDatabaseName());
        dbPath.setSummary(f.getAbsolutePath());

        // File.length gives 0 when the file does not exist, which leaves the summary at "0".
        long cacheSizeBytes = f.length();

        String sizeString = "0";
        // Only a non-zero size is formatted into a readable unit, for example 2097152 bytes shows
        // as about 2 MB.
        if (cacheSizeBytes > 0) {
            sizeString = Formatter.formatFileSize(getActivity(), cacheSizeBytes);
        }

        mCacheDbPref.setSummary(sizeString);
    }

    private void loadWebservicePreference() {
        URI webserviceEndpoint = ServiceContext.getInstance().getEndpoint();

        mWebserviceHost = webserviceEndpoint.getHost();
        mWebservicePort = webserviceEndpoint.getPort();
        // The comparison ignores case, so "HTTPS" counts as https; every other scheme leaves the
        // box unchecked.
        mWebserviceUseHttps = webserviceEndpoint.getScheme().equalsIgnoreCase("https") ? true : false;

        mWebserviceUseHttpsPref.setChecked(mWebserviceUseHttps);

        mWebserviceHostPref.setSummary(mWebserviceHost);
        mWebservicePortPref.setSummary("");
        if (mWebservicePort > 0) {
            mWebservicePortPref.setSummary(String.valueOf(mWebservicePort));
        }
    }


    private void setUserExtraListeners() {
        // The token is read once here, when onCreate runs, and the click handler copies that
        // captured value.
        final String token = ServiceContext.getInstance().getDevice().getToken();

        // A null or empty token gets no click listener, so tapping the row then does nothing.
        if (token != null) {
            if (token.length() > 0) {
                mNotificationTokenClickListener = preference -> {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", token);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(getActivity(), "Notification token copied to clipboard", Toast.LENGTH_SHORT).show();

                    return true;
                };

                mInfoDeviceToken.setOnPreferenceClickListener(mNotificationTokenClickListener);
            }
        }
    }

    private void setCacheListeners() {
        mClearCacheClickListener = preference -> {
            // The old cache store is wiped first, then each listed entity table is cleared one by
            // one.
            OldCache.wipeAllCache();
            Class<?>[] tables = {
                    CacheDataHistory.class,
                    Job.class,
                    ApplyHistory.class,
                    User.class,
                    SavedJob.class,
                    CoverLetter.class,
                    WorkExperience.class,
                    CoverLetterBody.class,
                    ResumeData.class,
                    ResumeBody.class,
                    EmployerActivity.class,
                    Filters.class,
                    SavedSearchCriteria.class,
                    RecentSearchCriteria.class,
                    Address.class,
                    ContactInfo.class,
                    SalaryInfo.class,
                    ApplySettings.class
            };
            // Counts only successful clears; a failing table is logged and the loop moves on, so
            // 18 listed tables with one failure report 17.
            int cleared = 0;
            for (Class<?> table: tables) {
                try {
                    DbStorage.getInstance().clearTable(table);
                    cleared++;
                } catch (SQLException e) {
                    Logger.d(LOG_TAG, "Unable to clear table " + table);
                }
            }

            Toast.makeText(getActivity(), cleared + " tables cleared. Please restart the application.",
                    Toast.LENGTH_SHORT).show();

            // The size summary is recomputed so the row reflects the database after clearing.
            loadCacheSize();

            return true;
        };

        mCacheDbPref.setOnPreferenceClickListener(mClearCacheClickListener);
    }

    private void setWebserviceListeners() {
        mWebserviceUseHttpsListener = (preference, newValue) -> {
            // this is called before the checked state is changed,
            // so only the new value is saved here
            SharedPreferences.Editor editor = mPreferences.edit();

            // The checkbox delivers a Boolean; going through toString and Boolean.valueOf turns it
            // into a primitive flag.
            mWebserviceUseHttps = Boolean.valueOf(newValue.toString());
            editor.putBoolean("debugUseHttps", mWebserviceUseHttps);

            editor.apply();

            // Returning true lets the checkbox accept the new state; false would reject the
            // change.
            return true;
        };
        mWebserviceUseHttpsPref.setOnPreferenceChangeListener(mWebserviceUseHttpsListener);


        mWebserviceHostListener = (preference) -> {
            // The dialog opens prefilled with the current host and accepts any text.
            showDialog(PREF_WEBSERVICE_HOST_ID, "Webservice Host", mWebserviceHost, false);

            return true;
        };
        mWebserviceHostPref.setOnPreferenceClickListener(mWebserviceHostListener);

        mWebservicePortListener = (preference) -> {
            // A port of 0 or -1 means none is set, so the field opens empty; the dialog is
            // restricted to numeric input.
            showDialog(PREF_WEBSERVICE_PORT_ID, "Webservice Port",
                    mWebservicePort <=0 ? "" : String.valueOf(mWebservicePort),
                    true);

            return true;
        };
        mWebservicePortPref.setOnPreferenceClickListener(mWebservicePortListener);
    }


    private void showDialog(int dialogId, String title, String initialValue, boolean numericOnly) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Any dialog still tagged "dialog" is removed in the same transaction, so only one input
        // dialog exists at a time.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }

        // Putting the transaction on the back stack lets the back button dismiss the dialog and
        // restore the previous state.
        ft.addToBackStack(null);

        DialogFragment newFragment = SingleTextInputDialogFragment.newInstance(dialogId, title, initialValue, numericOnly);
        // Sets this fragment as the dialog's target, giving the dialog a reference to it through
        // getTargetFragment.
        newFragment.setTargetFragment(this, FRAGMENT_ID);

        newFragment.show(ft, "dialog");
    }

    private void updateWebserviceHost(String newValue) {
        // An empty or null host is rejected, so the stored host is never blank.
        if (newValue == null || newValue.isEmpty()) {
            //show message
            Toast.makeText(getActivity(), "Webservice host value is empty. Value is not updated", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences.Editor editor = mPreferences.edit();

            // All whitespace is removed and the text lowercased, for example " My Host " becomes
            // "myhost".
            mWebserviceHost = newValue.replaceAll("\\s+","").trim().toLowerCase();

            editor.putString("debugHost", mWebserviceHost);
            editor.apply();

            // The summary shows the text as entered, while the stored value is the normalized
            // form.
            mWebserviceHostPref.setSummary(newValue);
        }
    }

    private void updateWebservicePort(String newValue) {
        // Empty or null input leaves the port at 0, which is stored as "no port".
        int portValue = 0;
        if (newValue != null && !newValue.isEmpty()) {
            try {
                // parseInt does not trim, so input such as " 80" throws; the user is warned and
                // nothing is saved.
                portValue = Integer.parseInt(newValue);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Webservice port must be integer", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 0xFFFF is 65535, the highest TCP port, so for example 70000 is rejected and the old
        // value is kept.
        if (portValue > 0xFFFF) {
            //show message
            Toast.makeText(getActivity(), "Webservice port is invalid. Value is not updated", Toast.LENGTH_SHORT).show();
        } else {
            mWebservicePort = portValue;

            SharedPreferences.Editor editor = mPreferences.edit();

            editor.putInt("debugPort", portValue);
            editor.apply();

            // A port of 0 clears the summary; any other value shows the trimmed input.
            mWebservicePortPref.setSummary(portValue == 0 ? "" : newValue.trim());
        }
    }

    @Override
    public void onDialogPositiveClick(int dialogId, String newValue) {
        // Ids other than the two dialog ids are ignored.
        switch (dialogId) {
            case PREF_WEBSERVICE_HOST_ID:
                updateWebserviceHost(newValue);
                break;

            case PREF_WEBSERVICE_PORT_ID:
                updateWebservicePort(newValue);
                break;
        }
    }
}
