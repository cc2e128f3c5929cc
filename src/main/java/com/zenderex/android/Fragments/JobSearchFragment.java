/*
 * Drives a job search form that is filled from a criteria object and turned back into a fresh
 * criteria object when the user searches or opens filters. The criteria comes from the fragment
 * arguments or, failing that, from a factory default. Which inputs show depends on the user's
 * search type setting and a two-box feature flag. For non-Semantic searches a country list is
 * fetched off the main thread with RxJava and shown as a single selected-country row that opens a
 * dialog. A Play services client is built in onAttach, connected in onStart and disconnected in
 * onStop; on connection it may start a location lookup whose result fills the coordinates and
 * shows the current-location label. mSearchCriteria is the shared state that the form builders
 * read and that country selection, filtering and reset write.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.dormelor.android.core.Models.Country;
import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.Filters;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Services.JobService;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.LoadingDots;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.CountryListAdapter;
import com.zenderex.android.Adapter.TypeaheadAdapter;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.android.Interfaces.ICallback;
import com.zenderex.android.Interfaces.IFragmentDataCall;
import com.zenderex.android.Interfaces.JobSearchFormCallbacks;
import com.zenderex.android.Interfaces.PlayServiceConnectionFailCallbacks;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Enum.TypeAhead;
import com.zenderex.android.Utility.LocationHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * JobSearchFragment class This is the Job Search Fragment
 */
public class JobSearchFragment extends ChildFragment implements GoogleApiClient.ConnectionCallbacks, ICallback<Country>, IFragmentDataCall<CountryListAdapter> {
    /**
     * Request code given to the country dialog through setTargetFragment when it is opened.
     */
    private static final int FILTER_DIALOG_REQUEST = ActivityRequestCode.JOB_SEARCH_FRAGMENT;
    /**
     * Tag under which the country dialog is shown in the fragment manager.
     */
    private static final String JOB_SEARCH_FRAGMENT = "JOB_SEARCH_FRAGMENT";
    private static final String LOGGER_TAG = "JSF";
    /**
     * Bundle key that newInstance writes the criteria under and onAttach reads it back from.
     */
    private static final String JOB_SEARCH_CRITERIA = "jobSearchCriteria";

    /**
     * Handle of the country fetch; onStart checks it to decide whether to fetch again, and onStop
     * unsubscribes it while pending.
     */
    private Subscription mCountryListSubscriber;
    private EditText mJobTitle;
    private EditText mSkills;
    private AutoCompleteTextView mLocation;
    private ImageButton mLocator;
    private Button mSearch;
    private View mFilter;
    private TextView mFilterApplied;
    private JobSearchFormCallbacks mCallbacks;
    /**
     * Coordinates from the last location lookup or restored criteria; getSearchCriteria uses them
     * only when the location text equals the current-location label.
     */
    private Double mLatitude, mLongitude;
    private LocationHelper mLocationHelper;
    /**
     * Set only when the default criteria asks for the current location; onConnected consumes it
     * once.
     */
    private boolean mGetLocation;
    /**
     * Read once in onAttach and used by initSearchFields, while populateJobSearchForm and
     * getSearchCriteria reread the setting each time.
     */
    private JobSearchTypes mSearchType;
    private LinearLayout mEmptySpace;
    private View mDividerCountry;

    LinearLayout mCountries;
    View mJobSearchFragmentView;
    /**
     * Stays null until a non-empty country list arrives, and every use of it is guarded by that
     * state.
     */
    CountryListAdapter mCountryAdapter;
    FilterableListDialogFragment mFilterListFragment;
    /**
     * Criteria the form was loaded from; country selection, filter opening, reset and the location
     * watcher replace or modify it.
     */
    JobSearchCriteria mSearchCriteria;
    private GoogleApiClient mClient = null;
    private BackStackChangedListener mBackStackChangedListener;

    /**
     * newInstance This is called to instantiate the JobSearchFragment
     *
     * @param jobSearchCriteria the search criteria
     * @return a new instance of JobSearchFragment
     */
    public static JobSearchFragment newInstance(JobSearchCriteria jobSearchCriteria) {
        // A null criteria leaves the arguments unset, so onAttach falls back to the factory
        // default and may request the current location.
        JobSearchFragment fragment = new JobSearchFragment();
        if (jobSearchCriteria != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(JOB_SEARCH_CRITERIA, jobSearchCriteria);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public JobSearchFragment() {
    }

    @Override
    public CharSequence getTitle() {
        return getText(R.string.search);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.job_search_option_menu;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement JobSearchFormCallbacks and be a MainActivity, or these
        // casts throw ClassCastException.
        mCallbacks = (JobSearchFormCallbacks) activity;
        mActivity = (MainActivity) activity;
        mSearchType = Utility.getUserSetting().getJobSearchType();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchCriteria = (JobSearchCriteria) bundle.getSerializable(JOB_SEARCH_CRITERIA);
        }
        // Only the default criteria can set mGetLocation, so criteria passed through arguments
        // never starts an automatic location lookup.
        if (mSearchCriteria == null) {
            mSearchCriteria = SearchCriteriaFactory.createDefault();
            mGetLocation = mSearchCriteria.useCurrentLocation();
        }
        setHasOptionsMenu(true);
        // The client is only built here; onStart connects it and onStop disconnects it.
        mClient = new GoogleApiClient.Builder(mActivity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(new PlayServiceConnectionFailCallbacks(activity))
                .build();
        // Every location the helper reports is routed into setCurrentLocation, which fills the
        // coordinates and the label.
        mLocationHelper = new LocationHelper(mActivity, mClient, (location) -> {
            this.setCurrentLocation(location);
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_search, container, false);
        mJobTitle = (EditText) view.findViewById(R.id.etJobTitle);
        mSkills = (EditText) view.findViewById(R.id.etSkillsKeywords);
        mLocation = (AutoCompleteTextView) view.findViewById(R.id.etWhere);
        mLocator = (ImageButton) view.findViewById(R.id.ibGeoLocate);
        mSearch = (Button) view.findViewById(R.id.btnSearch);
        mFilter = view.findViewById(R.id.clickView);
        mFilterApplied = (TextView) view.findViewById(R.id.tvFilterApplied);
        mCountries = (LinearLayout) view.findViewById(R.id.llCountry);
        mEmptySpace = (LinearLayout) view.findViewById(R.id.llSearchFromBottom);
        mDividerCountry = view.findViewById(R.id.view4);
        showKeyboard();
        mEmptySpace.setOnClickListener(new EmptySpaceClickListener());
        mLocator.setOnClickListener(new LocatorClickListener());
        mSearch.setOnClickListener(new SearchClickListener());
        mFilter.setOnClickListener(new FilterClickListener());
        mLocation.setOnEditorActionListener(new LocationEditorActionListener());
        mLocation.addTextChangedListener(new LocationTextWatcher());
        // The location box offers typeahead suggestions of the location kind.
        mLocation.setAdapter(new TypeaheadAdapter(getActivity(), TypeAhead.Location));
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.NEW_SEARCH);
        Animation up = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
        // The search button slides up over 500 ms; onStop plays the matching slide-down.
        up.setDuration(500);
        mSearch.startAnimation(up);
        // Kept so loading dots can be found later and so onStart can tell the view exists.
        mJobSearchFragmentView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Population needs the widgets, so it runs after the view exists: visibility and the
        // country fetch first, then the text fields, then the filter label.
        initializeAndPopulateSearchCriteriaFields();
    }

    private void initializeAndPopulateSearchCriteriaFields() {
        initSearchFields();
        populateJobSearchForm();
        populateFilterFields();
    }

    @Override
    public void onStart() {
        super.onStart();
        mBackStackChangedListener = new BackStackChangedListener();
        // Registered here and removed in onStop so the filter-applied label is recomputed whenever
        // the back stack changes while the fragment is started.
        getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
        if (mClient != null) {
            mClient.connect();
        }
        // Fetches countries again when the view exists, no adapter was built and the earlier
        // subscription is finished, either unsubscribed by onStop or completed with an empty list.
        if (mJobSearchFragmentView != null && mCountryAdapter == null
                && mCountryListSubscriber != null && mCountryListSubscriber.isUnsubscribed()) {
            try {
                showCountryList();
            } catch (Exception e) {
                Logger.e(LOGGER_TAG, e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mBackStackChangedListener != null) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the location box's window token.
        imm.hideSoftInputFromWindow(mLocation.getWindowToken(), 0);
        // Disconnects only an active or pending connection; onStart reconnects.
        if (mClient != null && (mClient.isConnected() || mClient.isConnecting())) {
            mClient.disconnect();
        }
        // The exit animation, the unsubscribe and super.onStop all run only while the fragment
        // still has an activity.
        if (getActivity() != null) {
            Animation down = AnimationUtils.loadAnimation(getActivity(), R.anim.down_to_bottom);
            mSearch.startAnimation(down);
            // Dropping a pending fetch leaves mCountryAdapter null, which lets onStart's check
            // start a new one.
            if (mCountryListSubscriber != null && !mCountryListSubscriber.isUnsubscribed()) {
                mCountryListSubscriber.unsubscribe();
            }
            super.onStop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // Clearing the form goes through a confirmation dialog before resetSearchForm runs.
            case R.id.clearJobSearch:
                showClearConfirmation();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, and LocationHelper decides which request codes it handles.
        mLocationHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private void populateFilterFields() {
        int defaultUserRadius = Utility.getUserSetting().getJobSearchRadius();
        String defaultSort = Utility.getUserSetting().getDefaultSortValue();
        // The label shows the filter-applied text only when hasFilters reports a difference from
        // the user's default radius and sort; otherwise it is emptied.
        mFilterApplied.setText(mSearchCriteria.hasFilters(defaultUserRadius, defaultSort) ? getString(R.string.job_search_filter_applied) : "");
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling with SHOW_FORCED opens the keyboard when hidden; being a toggle, it closes one
        // already shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * getSearchCriteria
     *
     * @return the current search criteria
     */
    private JobSearchCriteria getSearchCriteria() {
        // Passes false, so the engine type id is left as the factory default and not copied from
        // the previous criteria.
        return getSearchCriteria(false);
    }

    /**
     * getSearchCriteria
     *
     * @param skipAPOCheck - indicates if the search engine type of the previous criteria is kept
     * @return the current search criteria
     */
    private JobSearchCriteria getSearchCriteria(boolean skipAPOCheck) {
		/*
		 * Builds the criteria from the form; if it equals the previous criteria the page is reset to 1.
		 * Sort is carried forward.
		 */
        JobSearchCriteria currentSearchCriteria = SearchCriteriaFactory.createDefault();
        // Only Semantic searches without the two-box feature use separate title and skills fields;
        // every other case puts the first box into keywords and carries the country over.
        if (Utility.getUserSetting().getJobSearchType().equals(JobSearchTypes.Semantic)) {
            if (Utility.getUserSetting().getChannelInfo().hasFeature(Features.TwoBoxSearch)) {
                // mSearchCriteria must hold a non-null country on this path, since it is trimmed
                // without a check.
                currentSearchCriteria.setCountry(mSearchCriteria.getCountry().trim());
                currentSearchCriteria.setKeywords(mJobTitle.getText().toString().trim());
            } else {
                currentSearchCriteria.setJobTitle(mJobTitle.getText().toString().trim());
                currentSearchCriteria.setKeywords(mSkills.getText().toString().trim());
            }
        } else {
            currentSearchCriteria.setCountry(mSearchCriteria.getCountry().trim());
            currentSearchCriteria.setKeywords(mJobTitle.getText().toString().trim());
        }
        // Only an exact match with the localized label selects a coordinate search; any other
        // text, even the label with one character removed, becomes a free-text location with
        // coordinates 0.0.
        if (mLocation.getText().toString().equals(getString(R.string.current_location))) {
            currentSearchCriteria.setWhere("");
            currentSearchCriteria.setLatitude(mLatitude);
            currentSearchCriteria.setLongitude(mLongitude);
        } else {
            currentSearchCriteria.setWhere(mLocation.getText().toString().trim());
            currentSearchCriteria.setLongitude(0.0);
            currentSearchCriteria.setLatitude(0.0);
        }

        // The form has no inputs for filters or radius, so both are taken from the previous
        // criteria.
        currentSearchCriteria.setFilters(new Filters(mSearchCriteria.getFilters()));
        currentSearchCriteria.setRadius(mSearchCriteria.getRadius());

        if (currentSearchCriteria.equals(mSearchCriteria)) {
            currentSearchCriteria.setPage(1);
            // lastExecuted is stored in whole seconds by integer division, for example 12,345,678
            // ms becomes 12,345.
            currentSearchCriteria.setLastExecuted(new Date().getTime() / 1000);
        }
        if (mSearchCriteria.hasSort()) {
            currentSearchCriteria.setSort(mSearchCriteria.getSort());
        }
        // Only the filter button passes true, keeping the previous engine type id; searches take
        // the default.
        if (skipAPOCheck) {
            currentSearchCriteria.setEngineTypeId(mSearchCriteria.getEngineTypeId());
        }
        return currentSearchCriteria;
    }

    private void populateJobSearchForm() {
        // The branches mirror getSearchCriteria, so a criteria round-trips into the same boxes it
        // was read from.
        if (Utility.getUserSetting().getJobSearchType().equals(JobSearchTypes.Semantic)) {
            if (Utility.getUserSetting().getChannelInfo().hasFeature(Features.TwoBoxSearch)) {
                mJobTitle.setText(mSearchCriteria.getKeywords());
            } else {
                mJobTitle.setText(mSearchCriteria.getJobTitle());
                mSkills.setText(mSearchCriteria.getKeywords());
            }
        } else {
            mJobTitle.setText(mSearchCriteria.getKeywords());
        }
        if (mSearchCriteria.isLatitudeAndLongitudeSet()) {
            // Enabling first makes LocationTextWatcher ignore the label change below, so the
            // criteria's coordinates are not zeroed; disabling afterwards marks the current
            // location as in use.
            mLocator.setEnabled(true); // will disable only when set current location
            mLocation.setText(R.string.current_location);
            mLocator.setEnabled(false);
            mLatitude = mSearchCriteria.getLatitude();
            mLongitude = mSearchCriteria.getLongitude();
        } else {
            mLocation.setText(mSearchCriteria.getWhere());
        }
    }

    /**
     * Rebuilds the country row from the adapter item matching the criteria's country, leaving the
     * row empty when there is no match. mCountryAdapter must be non-null.
     */
    final void populateWithSelectedCountry() {
        mCountries.removeAllViews();
        int selectedPosition = mCountryAdapter.getCountryItemPosition(mSearchCriteria.getCountry());
        if (selectedPosition > -1) {
            View filterItem = mCountryAdapter.getView(selectedPosition, null, (ViewGroup) mCountries.getParent());
            // Negative padding cancels the item's own padding so the row lines up with the form,
            // for example a left padding of 16 becomes -16; the right side is set to 0.
            mCountries.setPadding(filterItem.getPaddingLeft() * -1, filterItem.getPaddingTop() * -1, 0, filterItem.getPaddingBottom() * -1);
            mCountries.addView(filterItem);
        }
    }

    private void initSearchFields() {
        // Uses the search type cached in onAttach.
        if (mSearchType == JobSearchTypes.Semantic) {
            if (Utility.getUserSetting().getChannelInfo().hasFeature(Features.TwoBoxSearch)) {
                mJobTitle.setHint(R.string.job_search_form_job_title_keywords_hint);
                mSkills.setVisibility(View.GONE);
            } else {
                mJobTitle.setHint(R.string.jobtitle);
                mSkills.setVisibility(View.VISIBLE);
            }
            mCountries.setVisibility(View.GONE);
            mDividerCountry.setVisibility(View.GONE);
        } else {
            mJobTitle.setHint(R.string.job_search_form_job_title_keywords_hint);
            mCountries.setVisibility(View.VISIBLE);
            mDividerCountry.setVisibility(View.VISIBLE);
            mSkills.setVisibility(View.GONE);

            try {
                // The dots are hidden only on paths that display a matching country.
                startLoadingDotsAnimation(mJobSearchFragmentView);
                showCountryList();
            } catch (Exception e) {
                Logger.e(LOGGER_TAG, e);
            }
        }
    }

    /**
     * showCountryList
     *
     * @throws FaultException thrown in case of WS fault
     */
    private void showCountryList() throws FaultException {
        LookupsService lookupSvc = new LookupsService();
        // The fetch runs on the io scheduler and is delivered on the main thread because onNext
        // touches views. Upstream errors become an empty list, which onNext ignores.
        mCountryListSubscriber = lookupSvc.getCountries(Utility.getApplicationSetting().getLocale())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())//Informative:Required for UI to work in non-mainThread sequence.
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribe(new Observer<List<Country>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(LOGGER_TAG, e);
                    }

                    @Override
                    public void onNext(List<Country> countries) {
                        if (countries != null && countries.size() > 0) {
                            // Sorting uses String.compareTo, which is case-sensitive, so "Zambia"
                            // sorts before "albania".
                            Collections.sort(countries, (country1, country2) -> country1.getName().compareTo(country2.getName()));
                            mCountryAdapter = new CountryListAdapter(mActivity, countries);
                            // The dialog and the row's click listener are created only here, so
                            // the row cannot open the dialog until a non-empty list arrives.
                            mFilterListFragment = new FilterListFragment();
                            mCountries.setOnClickListener(new CountrySelectedListener());
                            // The row and the hidden dots are shown only when the criteria's
                            // country abbreviation is found in the list; otherwise the
                            // abbreviation is logged.
                            if (mCountryAdapter != null && mCountryAdapter.getCount() > 0
                                    && mCountryAdapter.getCountryItemPosition(mSearchCriteria.getCountry()) > -1) {
                                populateWithSelectedCountry();
                                hideLoadingDots(mJobSearchFragmentView);
                            } else {
                                Logger.i(LOGGER_TAG, "CountryAbbrev " + mSearchCriteria.getCountry());
                            }
                        }
                    }
                });
    }

    /**
     * setCurrentLocation
     *
     * @param location the current location to set
     */
    final void setCurrentLocation(Location location) {
        // A null location leaves the form unchanged.
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mLocation.setText(R.string.current_location);
            // Select-all on focus lets the next typing replace the label, which
            // LocationTextWatcher then treats as leaving current-location mode.
            mLocation.setSelectAllOnFocus(true);
            mLocator.setEnabled(false);
        }
    }

    private void showClearConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        // With setCancelable(false), only the two buttons close the dialog; OK resets the form and
        // Cancel just dismisses it.
        alertDialogBuilder.setMessage(getString(R.string.job_search_form_clear_confirmation))
                .setCancelable(false).setPositiveButton(getString(R.string.ok), (dialog, id) -> resetSearchForm())
                .setNegativeButton(getString(R.string.saved_search_cancel), (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void resetSearchForm() {
        // Replaces the shared criteria with a fresh default before the widgets are cleared.
        mSearchCriteria = SearchCriteriaFactory.createDefault();
        mJobTitle.setText("");
        mSkills.setText("");
        // Re-enabling the locator first makes the watcher ignore the text change below.
        mLocator.setEnabled(true);
        // When the default wants the current location, a new lookup starts and its callback
        // refills the coordinates and label.
        if (mSearchCriteria.useCurrentLocation()) {
            mLocationHelper.setLocation(false);
        }
        if (mLocation.getText() != null) {
            String locationText = mLocation.getText().toString();
            // The current-location label is kept and any other location text is cleared.
            if (!getString(R.string.current_location).equals(locationText)) {
                mLocation.setText("");
            }
        }
        // Shows the default criteria's country, logging the abbreviation when it is not in the
        // list.
        if (mCountryAdapter != null && mCountryAdapter.getCount() > 0
                && mCountryAdapter.getCountryItemPosition(mSearchCriteria.getCountry()) > -1) {
            populateWithSelectedCountry();
            hideLoadingDots(mJobSearchFragmentView);
        } else {
            Logger.i(LOGGER_TAG, "CountryAbbrev " + mSearchCriteria.getCountry());
        }
        populateFilterFields();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Start the location, if intended upon search form load
        if (mSearchCriteria != null && mGetLocation) {
            mLocationHelper.setLocation(false);
            mGetLocation = false;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // If the connection goes down, re-establish it so the user won't be unable to get location
        if (mClient != null) {
            // Reconnects at once so later location lookups can still be served.
            mClient.connect();
        }
    }

    private class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
        @Override
        public void onBackStackChanged() {
            // Keeps the filter-applied label in step with mSearchCriteria after any back stack
            // change.
            populateFilterFields();
        }
    }

    @Override
    public CountryListAdapter getData() {
        // Null until a non-empty country list has been loaded.
        return mCountryAdapter;
    }

    @Override
    public void onUpdate(Country selectedCountry) {
        // Stores the picked abbreviation, refreshes the row, then saves the country id to user
        // settings. selectedCountry must be non-null.
        mSearchCriteria.setCountry(selectedCountry.getAbbrev());
        if (mCountryAdapter != null && mCountryAdapter.getCount() > 0
                && mCountryAdapter.getCountryItemPosition(mSearchCriteria.getCountry()) > -1) {
            populateWithSelectedCountry();
        } else {
            Logger.i(LOGGER_TAG, "CountryAbbrev " + mSearchCriteria.getCountry());
        }
        Utility.getUserSetting().setCountryId(selectedCountry.getId());
        Utility.getUserSetting().Save();
    }

    final class CountrySelectedListener implements Button.OnClickListener {
        @Override
        public void onClick(View view) {
            openCountriesList();
        }
    }

    private void openCountriesList() {
        // mFilterListFragment is set together with the click listener in onNext, so it is non-null
        // here; the isAdded check keeps a second tap from showing it twice.
        FilterableListDialogFragment countriesListDialogFragment = mFilterListFragment;
        if (!countriesListDialogFragment.isAdded()) {
            countriesListDialogFragment.setTargetFragment(this, FILTER_DIALOG_REQUEST);
            countriesListDialogFragment.show(getFragmentManager(), JOB_SEARCH_FRAGMENT);
        }
    }

    /**
     * startLoadingDotsAnimation
     *
     * @param mJobSearchFragmentView view under which the loading dots will be inflated
     */
    private void startLoadingDotsAnimation(View mJobSearchFragmentView) {
        ViewStub stub = (ViewStub) mJobSearchFragmentView.findViewById(R.id.loadingDots);
        View inflated;
        if (stub != null) {
            // ViewStub.inflate replaces the stub in its parent, so later calls find no stub and
            // look up the inflated layout by its id.
            inflated = stub.inflate();
        } else {
            inflated = mJobSearchFragmentView.findViewById(R.id.loadingDotsInflatedId);
        }
        if (inflated != null) {
            inflated.setVisibility(View.VISIBLE);
            ImageView ivDot1 = ButterKnife.findById(inflated, R.id.ivDot1);
            ImageView ivDot2 = ButterKnife.findById(inflated, R.id.ivDot2);
            ImageView ivDot3 = ButterKnife.findById(inflated, R.id.ivDot3);
            ImageView[] ivDots = {ivDot1, ivDot2, ivDot3};
            // The three dots are passed as an array and animated together.
            LoadingDots.startAnimating(getActivity(), ivDots, false);
        }
    }

    /**
     * hideLoadingDots
     *
     * @param mJobSearchFragmentView view for which the loading dots are associated
     */
    public void hideLoadingDots(View mJobSearchFragmentView) {
        View inflated = mJobSearchFragmentView.findViewById(R.id.loadingDotsInflatedId);
        if (inflated != null) {
            // Does nothing when the dots layout was never inflated.
            inflated.setVisibility(View.GONE);
        }
    }

    private final class FilterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Keeps the current form values and launches the Filter Fragment
            mSearchCriteria = getSearchCriteria(true);
            mActivity.showFilterFragment(mSearchCriteria, true);
        }
    }

    private final class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Searches with criteria freshly built from the form, pops this fragment, then
                // deletes cached jobs; any exception is logged and the remaining steps are
                // skipped.
                mCallbacks.performJobSearch(getSearchCriteria());
                getFragmentManager().popBackStack();
                JobService jobService = new JobService();
                jobService.deleteCachedJobs();
            } catch (Exception e) {
                Logger.e(LOGGER_TAG, e);
            }
        }
    }

    private final class LocationEditorActionListener implements EditText.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Search IME action runs a search; it takes the button's path without the
            // cached-job deletion. Returning false lets other actions keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                mCallbacks.performJobSearch(getSearchCriteria());
                getFragmentManager().popBackStack();
                return true;
            }
            return false;
        }
    }

    private final class EmptySpaceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden only once mCallbacks has been set in onAttach.
            if (mCallbacks != null) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    private final class LocatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The lookup result arrives later through setCurrentLocation.
            mLocationHelper.setLocation();
        }
    }

    private final class LocationTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A disabled locator means current-location mode, so any edit leaves that mode: the
            // locator is re-enabled and the criteria's coordinates are zeroed. mLatitude and
            // mLongitude are kept, but getSearchCriteria ignores them unless the text equals the
            // label.
            if (!mLocator.isEnabled()) {
                mLocation.setSelectAllOnFocus(false);
                mLocator.setEnabled(true);
                mSearchCriteria.setLongitude(0.0);
                mSearchCriteria.setLatitude(0.0);
            }
        }
    }
}
