/*
 * Builds and runs the app's settings screen from a preference XML resource. onCreate first creates
 * the list adapters and click listeners, then finds each preference by key and attaches those
 * listeners, then fills every summary through prepareFieldsSummary. Each choice dialog writes the
 * picked value into the shared Settings object, saves it and calls prepareFieldsSummary again,
 * which also adds or removes categories to match the current channel and login state. A default
 * channel pick comes back through onUpdate and starts an Rx lookup; on success the channel is
 * saved, the radius list is rebuilt, the user profile is reloaded and the cached jobs and saved
 * searches are deleted. A push notification choice is applied at once, and a reusable countdown
 * timer later drives call(), which subscribes or unregisters on a background thread.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.widget.ArrayAdapter;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dormelor.android.core.CountDownTimerTask;
import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.KeyValuePair;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Models.SearchConfiguration;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Services.JobService;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.cloud.Services.DropboxAuthService;
import com.dormelor.core.Entities.MessageCenterSettings;
import com.dormelor.core.Entities.User;
import com.dormelor.core.Services.SavedSearchService;
import com.dormelor.core.Tracking.JobViewTracker;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.MobileApplications;
import com.zenderex.android.Activities.DeveloperPreferenceActivity;
import com.zenderex.android.Activities.FeedbackActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.ProfileEditingActivity;
import com.zenderex.android.Adapter.ChannelListAdapter;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.AsyncTask.GetMessageCenterSettingsAsyncTask;
import com.zenderex.android.AsyncTask.MessageCenterSettingsAsyncTask;
import com.zenderex.android.AsyncTask.UserProfileAsyncTask;
import com.zenderex.android.Controllers.EulaController;
import com.zenderex.android.Controllers.RateTheAppController;
import com.zenderex.android.Factories.SettingsFactory;
import com.zenderex.android.Interfaces.ICallback;
import com.zenderex.android.Interfaces.IFragmentDataCall;
import com.zenderex.android.Models.Profile;
import com.zenderex.android.Models.PushNotification;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Models.SortableItem;
import com.zenderex.android.NotificationContext;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Services.NotificationManager;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.DefaultSitePreferenceView;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as three callbacks: ICallback receives the channel picked in the channel list dialog
 * (onUpdate), IFragmentDataCall exposes the channel adapter (getData), and Action1 takes the push
 * notification choice handed over by the countdown timer (call).
 */
public class PreferencesFragment extends PreferenceFragment implements ICallback<SortableItem>,
                                                                           IFragmentDataCall<ChannelListAdapter>, Action1<PushNotification>
{
    private static final String TAG = PreferencesFragment.class.getSimpleName();
    /**
     * Settings read once in onCreate; the dialogs change it in place, save it, and then
     * prepareFieldsSummary reads it back to redraw the summaries.
     */
    private Settings mSettings;

    private ChannelListAdapter mChannelsAdapter;
    private DefaultSitePreferenceView mDefaultChannelPref;

    private Preference mProfileEditingPref;
    private PreferenceCategory mProfileEditingCategory;

    private Preference mSearchTypePref;
    private Preference mRateThisAppPref;
    private Preference mResultCountPref;
    private Preference mRadiusPref;
    private Preference mPushNotificationPref;
    private CheckBoxPreference mAutoLoginPref;

    /**
     * Created on the first push notification choice and reused after that; later choices replace
     * its parameter and reset its countdown instead of starting another timer.
     */
    private CountDownTimerTask countDownTask;

    private Preference mVersionPref;

    private Preference mSendFeedbackPref;
    private Preference mTermsOfUsePref;
    private Preference mPrivacyPolicyPref;
    private Preference mEulaPref;
    private Preference mDeveloperOptions;

    private PreferenceCategory mJobSearchCategory;
    private PreferenceCategory mAboutCategory;

    private Preference mGoogleDrivePref;
    private Preference mDropboxPref;
    private PreferenceCategory mCloudServicesCategory;
    /**
     * Built lazily inside prepareFieldsSummary. The Dropbox click listener dereferences it, which
     * works because that preference is only reachable after initializePreference has called
     * prepareFieldsSummary.
     */
    private DropboxAPI<AndroidAuthSession> mDropboxApi;

    private ArrayAdapter<SortableItem> mSearchTypeAdapter;
    private ArrayAdapter<Integer> mResultCountAdapter;
    private ArrayAdapter<KeyValuePair<String, Integer>> mRadiusAdapter;
    /**
     * Radius choices built from the current channel's search configuration; the list and its
     * adapter are rebuilt together whenever a new channel is loaded, so the labels, units and
     * values follow the channel.
     */
    private List<KeyValuePair<String, Integer>> mRadiusList;
    private ArrayAdapter<KeyValuePair<String, String>> mEmailFrequencyAdapter;
    private ArrayAdapter<String> mPushNotificationServiceAdapter;
    private List<KeyValuePair<String, String>> mEmailFrequency;
    private List<String> mPushNotificationOptions;

    private Preference.OnPreferenceClickListener mProfileEditingOnClickListener;
    private Preference.OnPreferenceClickListener mSearchTypeOnClickListener;
    private Preference.OnPreferenceClickListener mRateOnClickListener;
    private Preference.OnPreferenceClickListener mSendFeedbackOnClickListener;
    private Preference.OnPreferenceClickListener mResultCountOnClickListener;
    private Preference.OnPreferenceClickListener mTermsOfUseOnClickListener;
    private Preference.OnPreferenceClickListener mPrivacyPolicyOnClickListener;
    private Preference.OnPreferenceClickListener mEulaOnClickListener;
    private Preference.OnPreferenceClickListener mRadiusOnClickListener;
    private Preference.OnPreferenceClickListener mGoogleDriveClickListener;
    private Preference.OnPreferenceClickListener mDropboxClickListener;
    private Preference.OnPreferenceClickListener mPushNotificationListener;
    private Preference.OnPreferenceClickListener mDeveloperOptionsClickListener;

    private Preference.OnPreferenceChangeListener mAutoLoginListener;

    private Preference.OnPreferenceClickListener mDefaultChannelOnClickListener;

    private Preference mEmailFrequencyPref;
    private Preference.OnPreferenceClickListener mEmailFrequencyClickListener;
    private EulaController mEulaController;

    /**
     * Null until GetMessageCenterSettingsListener stores a fetched result, or until an email
     * frequency is picked before that fetch has finished. While it stays null, each refresh of the
     * message center category starts another fetch.
     */
    private MessageCenterSettings mMessageCenterSettings;
    private PreferenceCategory mMessageCenterCategory;
    private PreferenceCategory mSecurityCategory;

    /**
     * One dialog instance is shared by every click on the default channel preference; the isAdded
     * check in the click listener keeps it from being shown twice.
     */
    private FilterableListDialogFragment mChannelListFragment;

    private UserProfileAsyncTask mUserProfileAsyncTask;
    private IAsyncTaskListener<Void, User> mAsyncTaskListener;

    private LookupsService mLookupService;
    /**
     * Holds the latest channel lookup; loadMobileChannel replaces it and onDestroy unsubscribes
     * it, so results never reach a destroyed fragment.
     */
    private Subscription mChannelSubscription;

    private NotificationContext mNotificationContext;
    /**
     * Read from NotificationManager when the fragment object is constructed. call() and the
     * channel subscriber check it so they do not start a second subscription while one is still
     * active.
     */
    private Subscription mNotificationSubscriber = NotificationManager.getInstance(getActivity()).getNotificationSubscription();
    private RecentSearchService mRecentSearchService;

    @Override
    public void onAttach(Activity activity)
    {
        // The host activity is cast to MainActivity, so attaching this fragment to any other
        // activity throws ClassCastException.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getString(R.string.navigation_settings));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The preference hierarchy must be inflated before initializePreference, because every
        // findPreference call there looks up keys defined in this resource.
        addPreferencesFromResource(R.xml.preferences);

        // Must be set before initializePreferenceListeners, because getRadiusList reads the
        // channel info from it.
        mSettings = Utility.getUserSetting();

        mEulaController = new EulaController(getActivity());

        mNotificationContext = NotificationContext.getInstance(getActivity());

        // Listeners and adapters must exist before initializePreference runs. That method attaches
        // these listener fields, and prepareFieldsSummary iterates the adapters; in the reverse
        // order null listeners would be attached and the adapters would be null.
        initializePreferenceListeners();
        initializePreference();

        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
                Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.SETTINGS);

        // The start-as-settings flag is used up once the screen has opened, so a later launch does
        // not go straight to settings again.
        if (OldApplicationContext.isStartAsSettings())
            OldApplicationContext.setStartAsSettings(false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // A running profile task is cancelled with interruption; AsyncTask then skips
        // onPostExecute, so the listener does not refresh preferences on a destroyed fragment.
        if (mUserProfileAsyncTask != null && mUserProfileAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            mUserProfileAsyncTask.cancel(true);

        // An unfinished channel lookup is dropped so its subscriber does not save or redraw after
        // destroy.
        if (mChannelSubscription != null && !mChannelSubscription.isUnsubscribed())
            mChannelSubscription.unsubscribe();
    }

    /**
     * Initializes preference menu elements and their corresponding listeners
     */
    @SuppressWarnings("deprecation")
    private void initializePreference()
    {
        // Profile Editing Preference
        mProfileEditingPref = getPreferenceManager().findPreference("profile_editing");
        // Each key must exist in R.xml.preferences; findPreference returns null for an unknown
        // key, and the listener assignment on the next line would throw NullPointerException.
        mProfileEditingPref.setOnPreferenceClickListener(mProfileEditingOnClickListener);
        mProfileEditingCategory = (PreferenceCategory) getPreferenceScreen().findPreference("pref_cat_profile_editing");

        // Default Channel Preference
        mDefaultChannelPref = (DefaultSitePreferenceView) getPreferenceManager().findPreference(
                "DefaultChannelID");
        mDefaultChannelPref.setOnPreferenceClickListener(mDefaultChannelOnClickListener);
        // For this application brand the whole international category is removed from the screen,
        // together with any preferences inside it.
        if (ApplicationContext.getInstance().getApplicationBrand() == MobileApplications.CareerOne)
        {
            PreferenceCategory mPrefCatInternational = (PreferenceCategory) getPreferenceScreen().findPreference(
                    "pref_cat_international");
            addRemovePreferenceCategory(mPrefCatInternational, false);
        }

        // Search Type Preference
        mSearchTypePref = getPreferenceManager().findPreference("JobSearchType");
        mSearchTypePref.setOnPreferenceClickListener(mSearchTypeOnClickListener);

        // Rate This App Preference.
        mRateThisAppPref = getPreferenceManager().findPreference("pref_rate_app");
        mRateThisAppPref.setOnPreferenceClickListener(mRateOnClickListener);

        // Send Feedback Preference.
        mSendFeedbackPref = getPreferenceManager().findPreference("pref_feedback");
        mSendFeedbackPref.setOnPreferenceClickListener(mSendFeedbackOnClickListener);

        // Search Results Count Preference
        mResultCountPref = getPreferenceManager().findPreference("jobSearchResultsCount");
        mResultCountPref.setOnPreferenceClickListener(mResultCountOnClickListener);

        // Search Radius Preference
        mRadiusPref = getPreferenceManager().findPreference("SearchRadius");
        mRadiusPref.setOnPreferenceClickListener(mRadiusOnClickListener);

        // About Preference Category
        mAboutCategory = (PreferenceCategory) getPreferenceScreen().findPreference("pref_cat_about");

        // Terms Of Use Preference
        mTermsOfUsePref = getPreferenceManager().findPreference("TermsOfUse");
        mTermsOfUsePref.setOnPreferenceClickListener(mTermsOfUseOnClickListener);

        // Privacy Policy Preference
        mPrivacyPolicyPref = getPreferenceManager().findPreference("PrivacyPolicy");
        mPrivacyPolicyPref.setOnPreferenceClickListener(mPrivacyPolicyOnClickListener);

        // EULA Preference
        mEulaPref = getPreferenceManager().findPreference("Eula");
        mEulaPref.setOnPreferenceClickListener(mEulaOnClickListener);

        // Version Preference
        mVersionPref = getPreferenceManager().findPreference("pref_version");
        mVersionPref.setSummary(ServiceContext.getInstance().getApplication().getFullVersion());

        // Developer Options Preference
        mDeveloperOptions = getPreferenceManager().findPreference("pref_developer_options");
        // The developer options entry is clickable only in debug builds; in any other build it is
        // taken out of the About category.
        if (ApplicationContext.getInstance().debug())
            mDeveloperOptions.setOnPreferenceClickListener(mDeveloperOptionsClickListener);
        else
        {
            addRemovePreference(mAboutCategory, mDeveloperOptions, false);
        }

        // Job Search Preference Category
        mJobSearchCategory = (PreferenceCategory) getPreferenceScreen().findPreference("pref_cat_job_search");

        // Cloud Services Preference Category
        mCloudServicesCategory = (PreferenceCategory) getPreferenceScreen().findPreference(
                "pref_cat_cloud_services");

        // Google Drive Preference
        mGoogleDrivePref = getPreferenceManager().findPreference("pref_google_drive");
        mGoogleDrivePref.setOnPreferenceClickListener(mGoogleDriveClickListener);

        // Dropbox Preference
        mDropboxPref = getPreferenceManager().findPreference("pref_dropbox");
        mDropboxPref.setOnPreferenceClickListener(mDropboxClickListener);

        //Push Notifications Preference
        mPushNotificationPref = getPreferenceManager().findPreference("PushNotifications");
        mPushNotificationPref.setOnPreferenceClickListener(mPushNotificationListener);

        // Auto Login Preference
        mAutoLoginPref = (CheckBoxPreference) getPreferenceManager().findPreference("AutoLogin");
        mAutoLoginPref.setOnPreferenceChangeListener(mAutoLoginListener);
        // The checkbox is seeded from the stored user setting, so that value wins over whatever
        // the preference framework had persisted for this key.
        mAutoLoginPref.setChecked(Utility.getUserSetting().getAutoLogin());

        // Email Frequency Preference
        mEmailFrequencyPref = getPreferenceManager().findPreference("pref_email_frequency");
        mEmailFrequencyPref.setOnPreferenceClickListener(mEmailFrequencyClickListener);

        mMessageCenterCategory = (PreferenceCategory) getPreferenceScreen().findPreference(
                "pref_cat_message_center");

        mSecurityCategory = (PreferenceCategory) getPreferenceScreen().findPreference("pref_cat_security");

        // When nobody is logged in, the profile, cloud services, message center and security
        // categories are all hidden. prepareFieldsSummary can show the message center category
        // again only once its login check passes.
        if (!com.dormelor.core.ServiceContext.isLoggedIn())
        {
            addRemovePreferenceCategory(mProfileEditingCategory, false);
            addRemovePreferenceCategory(mCloudServicesCategory, false);
            addRemovePreferenceCategory(mMessageCenterCategory, false);
            addRemovePreferenceCategory(mSecurityCategory, false);
        }

        // Runs last because it reads nearly every preference and adapter field assigned above.
        prepareFieldsSummary();
    }

    /**
     * Initializes the preferences listeners
     */
    @SuppressWarnings("deprecation")
    private void initializePreferenceListeners()
    {
        // Single dialog instance reused by mDefaultChannelOnClickListener for every channel pick.
        mChannelListFragment = new FilterListFragment();

        //Channel list preference adapter
        mChannelsAdapter = new ChannelListAdapter(getActivity(), SettingsFactory.getSortedChannels());

        // Search Types Preference adapter
        mSearchTypeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                SettingsFactory.getJobSearchTypes());

        // Search Results Count Preference adapter
        final int[] resultCounts = getResources().getIntArray(R.array.search_result_array);
        // ArrayAdapter needs an object array, so the int resource is boxed one by one in order;
        // for example an int array of 10, 20 and 50 becomes Integer values 10, 20 and 50 at the
        // same positions.
        final Integer[] searchResultCounts = new Integer[resultCounts.length];
        int index = 0;
        for (int value : resultCounts)
            searchResultCounts[index++] = value;
        mResultCountAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, searchResultCounts);

        // Search Radius Preference adapter
        mRadiusList = getRadiusList();
        mRadiusAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mRadiusList);

        // Email Frequency Preference adapter
        mEmailFrequency = getEmailFrequencies();
        mEmailFrequencyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                mEmailFrequency);

        // Dialog positions follow the order of getPushNotificationOptions: Default, then Silent,
        // then None.
        mPushNotificationOptions = getPushNotificationOptions();
        mPushNotificationServiceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                mPushNotificationOptions);

        mProfileEditingOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProfileEditingActivity.class);
                startActivity(intent);
                return true;
            }
        };

        mDefaultChannelOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                // The target fragment and request code let the dialog reach back to this fragment
                // when a channel is picked, which arrives in onUpdate.
                DialogFragment dialogFragment = mChannelListFragment;
                dialogFragment.setTargetFragment(PreferencesFragment.this,
                        ActivityRequestCode.CHANNEL_LIST_FRAGMENT);
                // Showing a fragment that is already added throws IllegalStateException, so a
                // second tap while the dialog is open is ignored.
                if (!dialogFragment.isAdded())
                    dialogFragment.show(getFragmentManager(), "CHANNEL_LIST_FRAGMENT");

                return true;
            }
        };

        // IF CLICK Job Search Types -> SHOW DIALOG, Define Listener
        mSearchTypeOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.settings_search_type);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int position)
                    {
                        // The dialog is closed first, so every tap closes it even when the
                        // position is rejected or the value has not changed.
                        dialog.cancel();

                        // Positions outside 0 to count - 1 are ignored.
                        if (position > (mSearchTypeAdapter.getCount() - 1) || position < 0)
                            return;

                        SortableItem selectedSearchType = mSearchTypeAdapter.getItem(position);
                        // Only a real change is saved. Any picked id other than the Semantic id is
                        // stored as Standard.
                        if (mSettings.getJobSearchType().getTypeId() != selectedSearchType.id)
                        {
                            if (JobSearchTypes.Semantic.getTypeId() == selectedSearchType.id)
                                mSettings.setJobSearchType(JobSearchTypes.Semantic);
                            else
                                mSettings.setJobSearchType(JobSearchTypes.Standard);

                            // A search type change is saved, the summaries are redrawn, and the
                            // device's last recent search is cleared through clearRecentSearch.
                            Utility.getUserSetting().Save();
                            prepareFieldsSummary();

                            clearRecentSearch();
                        }
                    }

                };
                builder.setSingleChoiceItems(mSearchTypeAdapter, 0, onClickListener);
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        };

        // Returning false reports the click as not consumed, so the preference framework may still
        // run its own click handling.
        mRateOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                rateTheApp();
                return false;
            }
        };

        mSendFeedbackOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                sendFeedback();
                return false;
            }
        };

        // IF CLICK Result Count -> SHOW DIALOG, Define Listener
        mResultCountOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.settings_display_results);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int position)
                    {
                        dialog.cancel();

                        // Same bounds guard as the search type dialog: positions outside the
                        // adapter are ignored.
                        if (position > (mResultCountAdapter.getCount() - 1) || position < 0)
                            return;

                        Integer selectedSearchResultCount = mResultCountAdapter.getItem(position);
                        // Saves and redraws only when the picked count differs from the stored
                        // one.
                        if (mSettings.getJobSearchResultCount() != selectedSearchResultCount)
                        {
                            mSettings.setJobSearchResultCount(selectedSearchResultCount);
                            mSettings.Save();
                            prepareFieldsSummary();
                        }

                    }
                };
                builder.setSingleChoiceItems(mResultCountAdapter, 0, onClickListener);
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        };

        mTermsOfUseOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                // Opens the terms of use URI in whichever app handles ACTION_VIEW for it.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Utility.getTermsOfUseURI());
                startActivity(browseIntent);
                return false;
            }
        };

        mPrivacyPolicyOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Utility.getPrivacyPolicyURI());
                startActivity(browseIntent);
                return false;
            }
        };

        mEulaOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                // The EULA is shown through the controller created in onCreate.
                mEulaController.show();
                return false;
            }
        };

        // IF CLICK Search Radius -> SHOW DIALOG, Define Listener
        mRadiusOnClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.settings_search_radius);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int position)
                    {
                        dialog.cancel();

                        if (position > (mRadiusAdapter.getCount() - 1) || position < 0)
                            return;

                        KeyValuePair<String, Integer> selectedRadius = mRadiusAdapter.getItem(position);
                        // Stores the integer value of the picked pair; its key is only the label,
                        // which prepareFieldsSummary later finds again by matching the value.
                        if (mSettings.getJobSearchRadius() != (selectedRadius.getValue()))
                        {
                            mSettings.setJobSearchRadius(selectedRadius.getValue());
                            mSettings.Save();
                            prepareFieldsSummary();
                        }

                    }
                };
                builder.setSingleChoiceItems(mRadiusAdapter, 0, onClickListener);
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        };

        // IF CLICK Dropbox -> UNLINK FROM APP Dropbox ACCOUNT
        mDropboxClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                // Unlink dropbox account
                DropboxAuthService.clearAuth(getActivity());
                // After both the stored auth and the session are cleared, prepareFieldsSummary
                // sees an unlinked session and removes the Dropbox entry, and the whole cloud
                // category too if no Google Drive account is stored.
                mDropboxApi.getSession().unlink();

                prepareFieldsSummary();
                return true;
            }
        };

        // IF CLICK Google Drive -> UNLINK FROM APP Google Drive ACCOUNT
        mGoogleDriveClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                // Erase the stored Google Drive account
                UserContext.setGoogleDriveAccount(getActivity(), null);

                prepareFieldsSummary();

                return true;
            }
        };

        mPushNotificationListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.push_notification_services);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int position)
                    {
                        dialog.cancel();

                        if (position > (mPushNotificationServiceAdapter.getCount() - 1) || position < 0)
                            return;

                        String selectedNotificationConfig = mPushNotificationServiceAdapter.getItem(position);
                        // The option text picked in the dialog is mapped back to a
                        // PushNotification value inside updateNotification.
                        updateNotification(selectedNotificationConfig);
                    }
                };
                builder.setSingleChoiceItems(mPushNotificationServiceAdapter, 0, onClickListener);
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        };

        mAutoLoginListener = new Preference.OnPreferenceChangeListener()
        {
            public boolean onPreferenceChange(Preference preference, Object checkBoxState)
            {
                // Only Boolean values are saved. Returning true, even for other values, lets the
                // checkbox take the new checked state.
                if (checkBoxState instanceof Boolean)
                {
                    Boolean autoLogin = (Boolean) checkBoxState;
                    Utility.getUserSetting().setAutoLogin(autoLogin);
                    Utility.getUserSetting().Save();
                }
                return true;
            }
        };

        mEmailFrequencyClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.message_center_email_frequency);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();

                        if (which > (mEmailFrequencyAdapter.getCount() - 1) || which < 0)
                            return;

                        // A frequency picked before the fetch has finished still gets a settings
                        // object to carry it.
                        if (mMessageCenterSettings == null)
                        {
                            mMessageCenterSettings = new MessageCenterSettings();
                        }

                        KeyValuePair<String, String> selectedEmailFrequency = mEmailFrequencyAdapter.getItem(which);
                        // Stored values are numeric strings; a value such as "3" becomes 3. A
                        // non-numeric value throws NumberFormatException.
                        mMessageCenterSettings.setEmailDigestFrequency(Integer.valueOf(selectedEmailFrequency.getValue()));

                        MessageCenterSettingsAsyncTask asyncTask = new MessageCenterSettingsAsyncTask();
                        // The settings are sent in the background. The summary redraw that follows
                        // shows the new choice at once, through setEmailFrequencySummary, but only
                        // when the message center is available.
                        asyncTask.execute(mMessageCenterSettings);

                        prepareFieldsSummary();
                    }
                };
                builder.setSingleChoiceItems(mEmailFrequencyAdapter, 0, onClickListener);
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        };

        mDeveloperOptionsClickListener = new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DeveloperPreferenceActivity.class);
                startActivity(intent);
                return true;
            }
        };
    }

    /**
     * Does nothing unless checkPlayServices returns true. Otherwise the choice is stored in the
     * notification context and shown in the summary right away, and the timer, set with 5000 ms
     * and this fragment as its callback, carries the choice on to call(). A second choice before
     * the timer fires replaces the parameter and resets the countdown.
     */
    private synchronized void updateNotification(String selectedNotificationConfig)
    {
        if (NotificationManager.getInstance(getActivity()).checkPlayServices())
        {
            PushNotification pushNotificationConfig = getNotificationType(selectedNotificationConfig);
            mNotificationContext.setNotificationStatus(pushNotificationConfig);

            updatePushNotificationSummary(pushNotificationConfig);

            if (countDownTask == null)
            {
                countDownTask = new CountDownTimerTask<PushNotification>(5000L,
                        5000L, this, pushNotificationConfig);
                countDownTask.start();
            }
            else
            {
                countDownTask.setCallbackParam(pushNotificationConfig);
                countDownTask.resetCountDown();
            }
        }
    }

    /**
     * Get notification type based on selected option
     * @param selectedNotificationConfig notification configuration option
     * @return PushNotification notification type
     */
    private PushNotification getNotificationType(String selectedNotificationConfig)
    {
        // Labels are compared ignoring case. The Silent label maps to Silent and the None label to
        // None; any other text, including the Default label, maps to Default.
        return selectedNotificationConfig.equalsIgnoreCase(PushNotification.getValue(getResources(),
                PushNotification.Silent))
               ? PushNotification.Silent : selectedNotificationConfig.equalsIgnoreCase(PushNotification.getValue
                                                                                               (getResources(),
                                                                                                PushNotification.None))
                                           ? PushNotification.None : PushNotification.Default;
    }

    private void updatePushNotificationSummary(PushNotification pushNotificationConfig)
    {
        // Shows the localized label of the given type, the same text used for the dialog options.
        mPushNotificationPref.setSummary(PushNotification.getValue(getResources(), pushNotificationConfig));
    }

    /**
     * Assign summary fields for listed preferences
     */
    @SuppressWarnings("deprecation")
    private void prepareFieldsSummary()
    {
        // Called after every change, so each step below checks presence before adding or removing.
        // The cloud entries are only ever removed here, never added back, within this fragment's
        // lifetime.
        MobileChannel channel = mSettings.getChannelInfo();

        if (com.dormelor.core.ServiceContext.isLoggedIn())
        {
            Profile mProfile = new Profile(UserContext.getUserInfo(), getActivity());
            mProfileEditingPref.setSummary(mProfile.getName());
        }

        //Channel List Iterator
        int i;
        // Finds the adapter item whose id equals the saved channel id. With no match, the channel
        // cell keeps its earlier title and flag.
        for (i = 0; i < mChannelsAdapter.getCount(); i++)
        {
            SortableItem selectedChannel = mChannelsAdapter.getItem(i);
            if (selectedChannel.id == mSettings.getChannelId())
            {
                mDefaultChannelPref.setCountryTitle(selectedChannel.getSortName());
                mDefaultChannelPref.setCountryFlagIconId(mChannelsAdapter.getChannelFlagIconResourceId
                        (selectedChannel.getAlias()));
                mDefaultChannelPref.refreshCell(false);
                break;
            }
        }

        if (channel != null && channel.getSearchConfiguration() != null)
        {
            SearchConfiguration searchConfiguration = channel.getSearchConfiguration();

            // The search type entry is shown only when the configuration has a search type and
            // more than one search map; with a single map it is removed from the Job Search
            // category.
            boolean hasJobSearchTypeOption = searchConfiguration.hasSearchType() &&
                    searchConfiguration.searchMaps.size() > 1;
            addRemovePreference(mJobSearchCategory, mSearchTypePref, hasJobSearchTypeOption);

            // Job Search Type Iterator
            for (i = 0; i < mSearchTypeAdapter.getCount(); i++)
            {
                SortableItem selectedType = mSearchTypeAdapter.getItem(i);
                if (selectedType.id == mSettings.getJobSearchType().getTypeId())
                {
                    // The summary reads the standard label for Standard and the beta label for any
                    // other type, once the stored type id is found among the adapter items.
                    int summaryResId = mSettings.getJobSearchType().equals(JobSearchTypes.Standard) ? R.string.standard
                                                                                            : R.string.beta;
                    mSearchTypePref.setSummary(summaryResId);
                    break;
                }
            }
        }

        // Shows the stored result count as plain digits.
        mResultCountPref.setSummary(String.valueOf(mSettings.getJobSearchResultCount()));

        // Radius Iterator
        for (KeyValuePair<String, Integer> kv : mRadiusList)
        {
            if (kv.getValue().intValue() == mSettings.getJobSearchRadius())
                mRadiusPref.setSummary(kv.getKey());
        }

        refreshMessageCenterPrefCategory();

        refreshNotificationSummary();

        boolean hasDropbox = true;
        // The session is built once and reused by later refreshes and by the Dropbox click
        // listener.
        if (mDropboxApi == null)
        {
            AndroidAuthSession session = DropboxAuthService.buildSession(getActivity());
            mDropboxApi = new DropboxAPI<>(session);
        }

        if (!mDropboxApi.getSession().isLinked())
        {
            mCloudServicesCategory.removePreference(mDropboxPref);
            hasDropbox = false;
        }

        boolean hasGoogleDrive = true;
        if (UserContext.getGoogleDriveAccount() == null)
        {
            mCloudServicesCategory.removePreference(mGoogleDrivePref);
            hasGoogleDrive = false;
        }

        // With neither service present, the empty cloud category is removed from the screen.
        if (!(hasDropbox || hasGoogleDrive))
            getPreferenceScreen().removePreference(mCloudServicesCategory);
    }

    private void refreshNotificationSummary()
    {
        // Reads the currently selected type from the notification context at each refresh.
        NotificationContext mNotificationContext = NotificationContext.getInstance(getActivity());
        updatePushNotificationSummary(mNotificationContext.getSelectedNotificationType());
    }

    private void refreshMessageCenterPrefCategory()
    {
        MobileChannel channel = mSettings.getChannelInfo();

        // Available only when logged in, the channel is known, the channel has the MessageCenter
        // feature and the user has message center. The user info is read only after the earlier
        // checks pass.
        boolean hasMessageCenter = com.dormelor.core.ServiceContext.isLoggedIn() &&
                channel != null && channel.hasFeature(
                        Features.MessageCenter) && UserContext.getUserInfo().hasMessageCenter();
        addRemovePreferenceCategory(mMessageCenterCategory, hasMessageCenter);
        if (hasMessageCenter)
        {
            // Settings are fetched once; the listener fills the summary when the result arrives,
            // and later refreshes reuse the cached settings.
            if (mMessageCenterSettings == null)
            {
                GetMessageCenterSettingsAsyncTask getMessageCenterSettingsAsyncTask
                        = new GetMessageCenterSettingsAsyncTask(new GetMessageCenterSettingsListener());
                getMessageCenterSettingsAsyncTask.execute();
            }
            else
            {
                setEmailFrequencySummary();
            }
        }
    }

    /**
     * Adds the category to the preference screen or removes it from there
     * @param prefCategory  Category to add or remove
     * @param add           true to add it, false to remove it
     */
    private void addRemovePreferenceCategory(PreferenceCategory prefCategory, boolean add)
    {
        // Check the input
        if (prefCategory == null)
            return;
        // A null category is ignored. The category is added only when absent and removed only when
        // present, so calling this again with the same flag changes nothing.
        boolean found = getPreferenceScreen().findPreference(prefCategory.getKey()) != null;
        if (add && !found)
        {
            getPreferenceScreen().addPreference(prefCategory);
        }
        else if (!add && found)
        {
            getPreferenceScreen().removePreference(prefCategory);
        }
    }

    /**
     * Adds the preference to the group or removes it from there
     * @param prefCategory  Group where the preference is added or removed
     * @param preference    Preference to add or remove
     * @param add           true to add it, false to remove it
     */
    private void addRemovePreference(PreferenceCategory prefCategory, Preference preference, boolean add)
    {
        // Same add-if-absent, remove-if-present rule for one preference inside a category; both
        // arguments must be non-null because their methods are called directly.
        if (add && prefCategory.findPreference(preference.getKey()) == null)
        {
            prefCategory.addPreference(preference);
        }
        else if (!add && prefCategory.findPreference(preference.getKey()) != null)
        {
            prefCategory.removePreference(preference);
        }
    }

    /**
     * Prepare the radius adapter list
     * @return      List ready to set to mRadiusAdapter
     */
    private List<KeyValuePair<String, Integer>> getRadiusList()
    {
    	// Returns an empty list when there is no channel info, no search configuration, no radius
    	// or no CSV list, which leaves the radius dialog with no items.
    	List<KeyValuePair<String, Integer>> radiuses;
    	if (mSettings.getChannelInfo() == null){
    		radiuses = new ArrayList<KeyValuePair<String, Integer>>();
    	}
        else
        {
        	SearchConfiguration searchConfiguration = mSettings.getChannelInfo().getSearchConfiguration();
        	if(searchConfiguration == null)
        		radiuses = new ArrayList<KeyValuePair<String, Integer>>();
        	else
        	{
        		if(searchConfiguration.radius != null && searchConfiguration.radius.CSVList != null)
        		{
	        		// Only the whole CSV string is trimmed before splitting. With " 5,10, 25 " and
	        		// type "km", the items are "5", "10" and " 25", labelled with the km string,
	        		// and " 25" is trimmed to the value 25 while its label keeps the leading
	        		// space.
	        		String[] radiusList = searchConfiguration.radius.CSVList.trim().split(",");
	
	                String unitName;
	                // The type must be non-null. Any value other than "km", ignoring case, uses
	                // the miles label.
	                if (searchConfiguration.radius.type.equalsIgnoreCase("km"))
	                    unitName = getString(R.string.km);
	                else
	                    unitName = getString(R.string.miles);
	
	                radiuses = new ArrayList<>();
	
	                // Each item must parse as an integer after trimming, or Integer.valueOf throws
	                // NumberFormatException.
	                for (String radius : radiusList)
	                    radiuses.add(new KeyValuePair<String, Integer>(radius + " " + unitName,
	                            Integer.valueOf(radius.trim())));
        		}
        		else
        		{
        			radiuses = new ArrayList<KeyValuePair<String, Integer>>();
        		}
        	}

        }

        return radiuses;
    }

    /**
     * Prepare the email frequency adapter list
     * @return      List ready to set to mEmailFrequencyAdapter
     */
    private List<KeyValuePair<String, String>> getEmailFrequencies()
    {
        // Texts and values are paired by index. The values array needs at least as many entries as
        // the texts array, or the loop throws ArrayIndexOutOfBoundsException; any extra values are
        // ignored.
        String[] emailFrequencyTexts = getResources().getStringArray(R.array.message_center_email_frequency_array);
        String[] emailFrequencyValues = getResources().getStringArray(R.array.message_center_email_frequency_values);

        List<KeyValuePair<String, String>> emailFrequencies = new ArrayList<>();

        for (int i = 0; i < emailFrequencyTexts.length; i++)
        {
            emailFrequencies.add(new KeyValuePair<>(emailFrequencyTexts[i], emailFrequencyValues[i]));
        }

        return emailFrequencies;
    }

    /**
     * Get push notification options
     * @return list created with push notification options (default,silent,none)
     */
    private List<String> getPushNotificationOptions()
    {
        // This order sets the dialog positions, and getNotificationType maps the picked text back
        // to a type.
        List<String> pushNotificationOptions = new ArrayList<String>();
        pushNotificationOptions.add(PushNotification.getValue(getResources(), PushNotification.Default));
        pushNotificationOptions.add(PushNotification.getValue(getResources(), PushNotification.Silent));
        pushNotificationOptions.add(PushNotification.getValue(getResources(), PushNotification.None));
        return pushNotificationOptions;
    }

    /**
     * Opens the app rating flow
     */
    private void rateTheApp()
    {
        // Without an attached activity the rating flow is skipped.
        if (getActivity() != null)
        {
            RateTheAppController ratingController = new RateTheAppController(getActivity());
            ratingController.rateTheApp();
        }
    }

    /**
     * Opens the feedback screen
     */
    private void sendFeedback()
    {

        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * Searches over mEmailFrequency for the selected option and sets it as the summary
     */
    private void setEmailFrequencySummary()
    {
        // Nothing changes until settings exist.
        if (mMessageCenterSettings != null)
        {
            String summary = null;
            for (KeyValuePair<String, String> emailFrequency : mEmailFrequency)
            {
                // The first option whose parsed value equals the stored digest frequency supplies
                // the label. With no match the summary is set to null, which leaves it empty.
                if (Integer.valueOf(emailFrequency.getValue()).intValue() == mMessageCenterSettings
                        .getEmailDigestFrequency())
                {
                    summary = emailFrequency.getKey();
                    break;
                }
            }
            mEmailFrequencyPref.setSummary(summary);
        }
    }

    /**
     * Queries servers to get MobileChannel information
     * @param channelID  {int} channel id of the requested MobileChannel
     */
    private void loadMobileChannel(int channelID)
    {
        // Any earlier lookup still in progress is dropped, so only the most recent channel pick is
        // applied.
        if (mChannelSubscription != null && !mChannelSubscription.isUnsubscribed())
            mChannelSubscription.unsubscribe();

        // The lookup runs on the io scheduler and its result is delivered on the main thread,
        // because the subscriber updates preference views and saves settings.
        mChannelSubscription = getLookupService().getMobileChannel(channelID)
                                                 .subscribeOn(Schedulers.io())
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(new LookupsMobileChannelSubscriber());
    }

    /**
     * Creates a LookupService instance if needed and returns it
     * @return LookupsService instance
     */
    private LookupsService getLookupService()
    {
        // Created on first use and kept for later lookups.
        if (mLookupService == null)
            mLookupService = new LookupsService();
        return mLookupService;
    }

    /* CALLBACK METHODS IMPLEMENTATION */
    @Override
    public void call(PushNotification notificationConfig)
    {
        // Default and Silent need registration: a subscription is started when not registered and
        // no active one is tracked. None starts an unregistration when registered. The new
        // subscription is stored in NotificationManager, and this fragment's field is left as it
        // was.
        if (notificationConfig == PushNotification.Default || notificationConfig == PushNotification.Silent)
        {
            if(!mNotificationContext.isRegistered() && (mNotificationSubscriber == null ||
                    mNotificationSubscriber.isUnsubscribed()))
            {
                NotificationManager.getInstance(getActivity()).setNotificationSubscription(subscribeNotification());
            }
        }
        else
        {
            if (mNotificationContext.isRegistered() && (mNotificationSubscriber == null ||
                    mNotificationSubscriber.isUnsubscribed()))
            {
                NotificationManager.getInstance(getActivity()).setNotificationSubscription(unSubscribeNotification());
            }
        }
    }

    private synchronized Subscription subscribeNotification()
    {
        // Runs the subscription on the io scheduler. Any error is logged and then swapped for an
        // empty stream, so the returned subscription always ends quietly.
        return Observable.create(new Observable.OnSubscribe<Object>()
        {
            @Override
            public void call(Subscriber<? super Object> subscriber)
            {
                NotificationManager.getInstance(getActivity()).subscribeNotification();
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .doOnError(new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                Logger.e(TAG, throwable);
            }
        })
        .onErrorResumeNext(Observable.<Object>empty())
        .subscribe();
    }

    private synchronized Subscription unSubscribeNotification()
    {
        // Same shape as subscribeNotification, but unregisters on a background thread, logging and
        // swallowing any error.
        return Observable.create(new Observable.OnSubscribe<Object>()
        {
            @Override
            public void call(Subscriber<? super Object> subscriber)
            {
                NotificationManager.getInstance(getActivity()).unregisterOnGCM();
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .doOnError(new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                Logger.e(TAG, throwable);
            }
        })
        .onErrorResumeNext(Observable.<Object>empty())
        .subscribe();
    }

    /**
     * <p>Reloads the user profile asynchronously</p>
     */
    private void updateUser()
    {
        // Only logged-in users are reloaded. The result replaces the stored user info and
        // refreshes the message center category, whose availability depends on that user.
        if (com.dormelor.core.ServiceContext.isLoggedIn())
        {
            // Fetch the user profile in background and refresh the message center category with it
            mAsyncTaskListener = new IAsyncTaskListener<Void, User>()
            {

                @Override
                public void onPreExecuteCallBack()
                {
                }

                @Override
                public void onPostExecuteCallBack(User result)
                {
                    // A null result leaves the stored user info and the category as they were.
                    if (result != null)
                    {
                        UserContext.setUserInfo(result);

                        refreshMessageCenterPrefCategory();
                    }
                }

                @Override
                public void onProgressUpdate(Void progress)
                {
                }
            };

            // The task needs an activity, so it is not started while detached.
            if (getActivity() != null)
            {
                mUserProfileAsyncTask = new UserProfileAsyncTask(getActivity(),
                        mAsyncTaskListener, com.dormelor.core.Enum.Actions.Get);

                mUserProfileAsyncTask.execute();
            }

        }
    }

    @Override
    public ChannelListAdapter getData()
    {
        // The same adapter prepareFieldsSummary searches for the saved channel.
        return mChannelsAdapter;
    }

    @Override
    public void onUpdate(SortableItem data)
    {
        // Picking a different channel calls refreshCell(true) and starts the lookup, whose
        // subscriber later calls refreshCell(false). Picking the current channel just calls
        // refreshCell(false) and loads nothing.
        if (Utility.getUserSetting().getChannelId() != data.id)
        {
            mDefaultChannelPref.refreshCell(true);
            loadMobileChannel(data.id);
        }
        else
        {
            mDefaultChannelPref.refreshCell(false);
        }
    }

    /**
     * Clears the device's last recent search
     */
    private void clearRecentSearch()
    {
        // The clear call is made only when a last recent search exists.
        RecentSearchCriteria lastRecentSearch = getRecentSearchService().getLastRecentSearch();
        if (lastRecentSearch != null)
            getRecentSearchService().clearRecentSearch();
    }

    /**
     * Gets RecentSearchService instance, if needed it creates a new one
     * @return RecentSearchService instance
     */
    private RecentSearchService getRecentSearchService()
    {
        // Created on first use and reused afterwards.
        if (mRecentSearchService == null)
            mRecentSearchService = new RecentSearchService();
        return mRecentSearchService;
    }

    /**
     * Implementation of IAsyncTaskListener to get MessageCenterSettings to this fragment
     */
    private class GetMessageCenterSettingsListener implements IAsyncTaskListener<Void, MessageCenterSettings>
    {
        @Override
        public void onPreExecuteCallBack()
        {
            // No need to do anything.
        }

        @Override
        public void onPostExecuteCallBack(MessageCenterSettings result)
        {
            // A null result is ignored and the settings stay null, so the next refresh of the
            // category fetches again.
            if (result != null)
            {
                mMessageCenterSettings = result;

                setEmailFrequencySummary();
            }
        }

        @Override
        public void onProgressUpdate(Void progress)
        {
            // No need to do anything.
        }
    }

    /**
     * Handler for when a mobile channel has been retrieved from service
     */
    private class LookupsMobileChannelSubscriber extends Subscriber<MobileChannel>
    {
        @Override
        public void onCompleted()
        {
            // Ends the cell's refresh state after a normal completion, whether or not a channel
            // was delivered.
            mDefaultChannelPref.refreshCell(false);
        }

        /**
         * A failed lookup, given as an error or as a null channel, leaves the saved channel
         * unchanged and ends the cell's loading state.
         */
        @Override
        public void onError(Throwable e)
        {
            mDefaultChannelPref.refreshCell(false);
        }

        @Override
        public void onNext(MobileChannel mobileChannel)
        {
            // A null channel is ignored, so the saved channel stays unchanged.
            if (mobileChannel != null)
            {
                // The channel is saved first, because getRadiusList and prepareFieldsSummary both
                // read the channel info from mSettings.
                mSettings.setChannel(mobileChannel);
                mSettings.Save();

                //Set JobViewTracker bulk send based on the specific site
                JobViewTracker.getInstance().setBulkSend(mobileChannel.hasFeature(Features.BulkImpressionsTrack));

                // Radius values and units belong to the channel, so the list and adapter are
                // rebuilt before the summaries are redrawn.
                mRadiusList = getRadiusList();
                mRadiusAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mRadiusList);

                prepareFieldsSummary();

                // Load fresh user data.
                updateUser();

                // Clear cached jobs.
                JobService jobService = new JobService();
                jobService.deleteCachedJobs();

                // Clear cached saved searches
                SavedSearchService savedSearchService = new SavedSearchService();
                savedSearchService.deleteCachedSavedSearches();

                // Subscribe to notifications
                if (mNotificationContext.supportsNotifications() && (mNotificationSubscriber == null
                                                                             || mNotificationSubscriber.isUnsubscribed()))
                    mNotificationSubscriber = subscribeNotification();
            }
        }
    }
}
