/*
 * Builds a filter screen for a job search, seeding spinners and multi-choice dialogs from the
 * JobSearchCriteria and auto-save flag passed through newInstance. Selections collect in fragment
 * state: posting date, job type, career and education levels go into mFilters, radius into mRadius
 * and sort into mSortValue. populateFilters writes radius and filters back into the criteria, on
 * stop when auto-save is set and always when the apply button is pressed. The apply button also
 * sets the sort and hands the criteria to the hosting activity to run the search. onAttach must
 * fill mSearchCriteria and mFilters before onCreateView's init methods read them.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dormelor.android.core.Models.Filters;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.SearchConfiguration;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.android.core.Models.SearchMaps;
import com.dormelor.android.core.Models.SortTypes;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Interfaces.IEntryIndicesChange;
import com.zenderex.android.Interfaces.JobSearchFormCallbacks;
import com.zenderex.android.Models.Radius;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.RadiusHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterFragment extends ChildFragment
{
    /**
     * Set from the attached activity in onAttach; the apply button uses it to start the search.
     */
    private JobSearchFormCallbacks mCallbacks;
    private EntryIndicesClickListener jobTypeEntryIndicesListener;
    private EntryIndicesClickListener careerLevelEntryIndicesListener;
    private EntryIndicesClickListener educationLevelEntryIndicesListener;
    private Spinner mSpnPostingDate;
    private Spinner mSpnRadius;
    private Spinner mSpnSorts;
    /**
     * Radius the spinner currently shows. It reaches the criteria only through populateFilters.
     */
    private int mRadius;
    /**
     * When true, onStop writes radius and filters into the criteria even if apply is never
     * pressed.
     */
    private boolean mAutoSave;
    private JobSearchCriteria mSearchCriteria;
    /**
     * Working filter set edited by the spinners and dialogs. The dialog lambdas read this field
     * each time they run, so they write into whichever Filters object it holds at that moment.
     */
    private Filters mFilters;
    /**
     * Stays empty until the sort spinner reports a selection. An empty value makes apply fall back
     * to the user's default sort.
     */
    private String mSortValue = "";
    /**
     * Insertion-ordered map from sort type to display text, with the same order as
     * mSortOptionsList. Both stay null when initSort hides the sort row, and resetSearchForm
     * checks for that.
     */
    private Map<SortTypes, String> mSortTypeMap;
    private List<String> mSortOptionsList;
    private View mCareerLevelLayout;
    private View mEducationLevelLayout;

    public FilterFragment() {
    }

    /**
     * Arguments are attached only when criteria is non-null, so without criteria the auto-save
     * flag is not stored either.
     */
    public static FilterFragment newInstance(JobSearchCriteria criteria, boolean filterAutoSave) {
        FilterFragment fragment = new FilterFragment();
        if(criteria != null) {
            Bundle args = new Bundle();
            args.putSerializable("jobSearchCriteria", criteria);
            args.putBoolean("jobFilterAutoSave", filterAutoSave);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public CharSequence getTitle() {
        return getText(R.string.filter);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.filter_option_menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init calls must run before the engine check below, because initCareerLevel and
        // initEducationLevel assign the two layouts it hides.
        View view = inflater.inflate(R.layout.fragment_search_filters, container, false);
        initPostingDate(view);
        initJobType(view);
        initCareerLevel(view);
        initEducationLevel(view);
        initRadius(view);
        initSort(view);
        initApplyFilters(view);

        //hide the career and education level layouts for cloud and solr searches
        if(mSearchCriteria.getEngineTypeId() == SearchEngines.CloudPower.getValue()
                || mSearchCriteria.getEngineTypeId() == SearchEngines.CloudTrovix.getValue()
                || mSearchCriteria.getEngineTypeId() == SearchEngines.Solr.getValue()){
            mCareerLevelLayout.setVisibility(View.GONE);
            mEducationLevelLayout.setVisibility(View.GONE);
        }

        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.SEARCHES_FILTERS);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement both MainActivity and JobSearchFormCallbacks, or these casts
        // throw ClassCastException.
        mActivity = (MainActivity) activity;
        mCallbacks = (JobSearchFormCallbacks) activity;
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            mSearchCriteria = (JobSearchCriteria) bundle.getSerializable("jobSearchCriteria");
            mAutoSave = bundle.getBoolean("jobFilterAutoSave");
        }

        // The radius and a new Filters object built from the criteria's filters become the working
        // state. Edits go there and not into the criteria until populateFilters runs.
        mRadius = mSearchCriteria.getRadius();
        mFilters = new Filters(mSearchCriteria.getFilters());
        // Enables the menu so the clear-filter item can reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.clearFilter:
                showClearConfirmation();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only OK resets the form, and the other
     * button just cancels.
     */
    private void showClearConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(getString(R.string.job_search_filter_form_clear_confirmation))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> resetSearchForm())
                .setNegativeButton(getString(R.string.saved_search_cancel), (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mSpnPostingDate is assigned in onCreateView, which runs before onStart, so its window
        // token is available here.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSpnPostingDate.getWindowToken(), 0);
    }

    @Override
    public void onStop() {
        // Only radius and filters are saved here. The sort is written into the criteria only by
        // the apply button.
        if(mAutoSave) populateFilters();
        super.onStop();
    }

    /**
     * Restores every control to its default. Posting date selects the entry whose value string is
     * "-1", if there is one. The three dialogs go back to all-checked, and radius returns to the
     * user's saved setting.
     */
    private void resetSearchForm() {
        setSpinnerDefaultValue(R.array.posting_date_values, mSpnPostingDate, -1);
        // These resets store empty lists into the old mFilters. That object is then replaced with
        // an empty Filters below, so the stored lists are not kept.
        jobTypeEntryIndicesListener.resetEntryIndices();
        careerLevelEntryIndicesListener.resetEntryIndices();
        educationLevelEntryIndicesListener.resetEntryIndices();
        mRadius = Utility.getUserSetting().getJobSearchRadius();
        setRadiusSpinnerDefaultValue(getRadiusMap(), mSpnRadius, mRadius);
        mFilters = new Filters();

        //restore default sort value
        SortTypes sortType = SortTypes.getSortTypeFromParameter(Utility.getUserSetting().getDefaultSortValue());
        // When initSort hid the sort row, mSpnSorts was never assigned, so the sort spinner is
        // only touched when both sort collections exist.
        if(mSortTypeMap != null && mSortOptionsList != null) {
            String defaultSort = mSortTypeMap.get(sortType);
            setSortOptionsSpinnerDefaultValue(mSortOptionsList, mSpnSorts, defaultSort);
        }
    }

    private void initPostingDate(View view) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(), R.array.posting_date_array, R.layout.right_spinner_item);
        adapter.setDropDownViewResource(R.layout.right_spinner_dropdown_item);

        mSpnPostingDate = (Spinner) view.findViewById(R.id.spPostingDate);
        mSpnPostingDate.setAdapter(adapter);

        // Position maps to the same index in posting_date_values, so the display and value arrays
        // must have matching order and length.
        mSpnPostingDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String postingDates[] = selectedItemView.getContext().getResources().getStringArray(R.array.posting_date_values);
                mFilters.setPostingDuration(Integer.valueOf(postingDates[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The listener is attached first, so the programmatic selection below goes through the
        // same path as a user choice.
        int selectedValue = mFilters.getPostingDuration();
        setSpinnerDefaultValue(R.array.posting_date_values, mSpnPostingDate, selectedValue);
    }

    private void initJobType(View view) {
        int valueResource;
        int textResource;

        // Standard search uses the classic text and value arrays. Solr then overrides both
        // choices, whatever the search type.
        if(Utility.getUserSetting().getJobSearchType() == JobSearchTypes.Standard){
            textResource = R.array.classic_job_type_array;
        }
        else{
            textResource = R.array.job_type_array;
        }
        if(Utility.getUserSetting().getJobSearchType() == JobSearchTypes.Standard) {
            valueResource = R.array.classic_job_type_values;
        }
        else{
            valueResource = R.array.job_type_values;
        }
        //apply solr values if solr search
        if(mSearchCriteria.getEngineTypeId() == SearchEngines.Solr.getValue()){
            textResource = R.array.solr_job_type_array;
            valueResource = R.array.solr_job_type_values;
        }

        // This array is shared by reference with the listener. The dialog edits it and the button
        // text is computed from it.
        boolean[] jobTypeEntriIndices = restoreCheckedEntries(view, mFilters.getJobTypes(), valueResource);
        Button btnJobType = (Button) view.findViewById(R.id.btnJobType);
        btnJobType.setText(getDisplayText(jobTypeEntriIndices));
        // The lambda reads mFilters when it runs, not when it is created, so it follows any later
        // replacement of that field.
        IEntryIndicesChange entryIndicesChange = list -> mFilters.setJobTypes(list);

        jobTypeEntryIndicesListener = new EntryIndicesClickListener(R.string.job_type,
                textResource,
                valueResource,
                btnJobType,
                jobTypeEntriIndices,
                entryIndicesChange);
        btnJobType.setOnClickListener(jobTypeEntryIndicesListener);
    }

    protected void initCareerLevel(View view) {
        // Career levels share one display array across search types; only the value codes differ.
        int textResource = R.array.career_level_array;
        int valueResource;

        if(Utility.getUserSetting().getJobSearchType() == JobSearchTypes.Standard) {
            valueResource = R.array.classic_career_level_values;
        }
        else{
            valueResource = R.array.career_level_values;
        }

        boolean[] careerLevelEntriIndices = restoreCheckedEntries(view, mFilters.getCareerLevels(), valueResource);

        mCareerLevelLayout = view.findViewById(R.id.rlCareerLevel);
        Button btnCareerLevel = (Button) view.findViewById(R.id.btnCareerLevel);
        btnCareerLevel.setText(getDisplayText(careerLevelEntriIndices));
        IEntryIndicesChange entryIndicesChange = list -> mFilters.setCareerLevels(list);

        careerLevelEntryIndicesListener = new EntryIndicesClickListener(R.string.career_level,
                textResource,
                valueResource,
                btnCareerLevel,
                careerLevelEntriIndices,
                entryIndicesChange);
        btnCareerLevel.setOnClickListener(careerLevelEntryIndicesListener);
    }

    private void initEducationLevel(View view) {
        int valueResource;
        int textResource;

        if(Utility.getUserSetting().getJobSearchType() == JobSearchTypes.Standard){
            textResource = R.array.classic_education_level_array;
        }
        else{
            textResource = R.array.education_level_array;
        }
        if(Utility.getUserSetting().getJobSearchType() == JobSearchTypes.Standard) {
            valueResource = R.array.classic_education_level_values;
        }
        else{
            valueResource = R.array.education_level_values;
        }

        boolean[] educationLevelEntriIndices = restoreCheckedEntries(view, mFilters.getEducationLevels(), valueResource);

        mEducationLevelLayout =  view.findViewById(R.id.rlEducationLevel);
        Button btnEducationLevel = (Button) view.findViewById(R.id.btnEducationLevel);
        btnEducationLevel.setText(getDisplayText(educationLevelEntriIndices));
        IEntryIndicesChange entryIndicesChange = list -> mFilters.setEducationLevels(list);

        educationLevelEntryIndicesListener = new EntryIndicesClickListener(R.string.education_level,
                textResource,
                valueResource,
                btnEducationLevel,
                educationLevelEntriIndices,
                entryIndicesChange);
        btnEducationLevel.setOnClickListener(educationLevelEntryIndicesListener);
    }

    private void initRadius(View view) {
        Map<Integer, Radius> radiusMap = getRadiusMap();
        // Adapter positions follow the map's value iteration order. setRadiusSpinnerDefaultValue
        // counts through the values in that same order to find the index.
        List<Radius> radiusList = new ArrayList<>(radiusMap.values());
        ArrayAdapter<Radius> adapter = new ArrayAdapter<>(view.getContext(), R.layout.right_spinner_item, radiusList);
        adapter.setDropDownViewResource(R.layout.right_spinner_dropdown_item);

        mSpnRadius = (Spinner) view.findViewById(R.id.spRadius);
        mSpnRadius.setAdapter(adapter);

        mSpnRadius.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The chosen Radius's numeric value is kept in mRadius rather than in mFilters.
                mRadius = radiusList.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        setRadiusSpinnerDefaultValue(radiusMap, mSpnRadius, mRadius);
    }

    private void initSort(View view) {
        View sortLayout = view.findViewById(R.id.rlSearchSort);
        //get available sort options
        List<Integer> options = getSortOptions();
        // A null or empty option list hides the whole sort row and leaves mSortTypeMap,
        // mSortOptionsList and mSpnSorts null.
        if(options != null
            && options.size() >= 1) {

            // Option codes that match no known SortTypes are skipped. A repeated code rewrites the
            // same key, which keeps its first position. For example, options listing Date then
            // Relevance give the spinner the date text first. If every code is unknown, the
            // spinner is left empty but the row stays visible.
            mSortTypeMap = new LinkedHashMap<>();
            for (int i = 0; i < options.size(); i++) {
                if (SortTypes.Relevance.getValue() == options.get(i)) {
                    mSortTypeMap.put(SortTypes.Relevance, getString(R.string.job_search_filter_sort_relevance));
                }
                else if (SortTypes.Date.getValue() == options.get(i)) {
                    mSortTypeMap.put(SortTypes.Date, getString(R.string.job_search_filter_sort_date));
                }
                else if (SortTypes.Distance.getValue() == options.get(i)) {
                    mSortTypeMap.put(SortTypes.Distance, getString(R.string.job_search_filter_sort_distance));
                }
                else if (SortTypes.Salary.getValue() == options.get(i)) {
                    mSortTypeMap.put(SortTypes.Salary, getString(R.string.job_search_filter_sort_salary));
                }
            }

            mSortOptionsList = new ArrayList<>(mSortTypeMap.values());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.right_spinner_item, mSortOptionsList);
            adapter.setDropDownViewResource(R.layout.right_spinner_dropdown_item);

            mSpnSorts = (Spinner) view.findViewById(R.id.spSearchSort);
            mSpnSorts.setAdapter(adapter);

            mSpnSorts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // The display string is mapped back to its SortTypes with a reverse lookup.
                    // mSortValue changes only when that lookup finds a key.
                    String sortValue = adapter.getItem(position);
                    SortTypes sortType = getKeyFromValue(mSortTypeMap, sortValue);
                    if (sortType != null) {
                        mSortValue = sortType.getParameter();
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            //set sort value
            SortTypes sortType = SortTypes.getSortTypeFromParameter(mSearchCriteria.getSort());
            // If the saved sort is not among the offered types, this lookup yields null. No entry
            // matches, so the spinner stays on its first item.
            String selectedValue = mSortTypeMap.get(sortType);
            setSortOptionsSpinnerDefaultValue(mSortOptionsList, mSpnSorts, selectedValue);

        }
        else {
            //hide if nothing to show in spinner
            sortLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan returning the first key whose non-null value equals the given value, or null
     * when none does. Display strings must be unique for the reverse lookup to be exact.
     */
    private <K, V> K getKeyFromValue(Map<K, V> map, V value) {

        K key = null;

        for (K k : map.keySet()) {

            V v = map.get(k);

            if (v != null && v.equals(value)) {

                key = k;
                break;
            }

        }

        return key;
    }

    protected void initApplyFilters(View view) {
        Button btnApplyFilters = (Button) view.findViewById(R.id.btnApplyFilters);
        btnApplyFilters.setOnClickListener(new ApplyFiltersClickListener());
    }

    private final class ApplyFiltersClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            populateFilters();

            mSearchCriteria.setAgentId(0);
            // Applying clears the agent id. The sort falls back to the user's default when no sort
            // selection was made.
            mSearchCriteria.setSort(mSortValue != null && !mSortValue.isEmpty() ? mSortValue : Utility.getUserSetting().getDefaultSortValue());
            mCallbacks.performJobSearch(mSearchCriteria);

            // Two back-stack entries are popped after the search is started.
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Drives one multi-choice dialog for a filter category. The checked state lives in
     * entryIndices, and entryIndicesChange pushes the resulting value list into mFilters.
     */
    final class EntryIndicesClickListener implements View.OnClickListener {
        private final int titleResource;
        private final int textResource;
        private final int valueResource;
        private final Button button;
        /**
         * This is the same array the init method built, held by reference. Dialog toggles write
         * into it directly, and the display text and getSelectedValues read it back.
         */
        private final boolean[] entryIndices;
        private final IEntryIndicesChange entryIndicesChange;

        private EntryIndicesClickListener(int titleResource, int textResource, int valueResource,
                                           Button button, boolean[] entryIndices,
                                           IEntryIndicesChange entryIndicesChange) {
            this.titleResource = titleResource;
            this.textResource = textResource;
            this.valueResource = valueResource;
            this.button = button;
            this.entryIndices = entryIndices;
            this.entryIndicesChange = entryIndicesChange;
        }

        /**
         * Checks every entry but sends an empty list. An empty list stands for no filter, just as
         * restoreCheckedEntries turns an empty list back into all entries checked.
         */
        private void resetEntryIndices() {
            for (int i = 0; i < entryIndices.length; i++) {
                entryIndices[i] = true;
            }
            entryIndicesChange.onChange(new ArrayList<>());
            button.setText(getDisplayText(entryIndices));
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(Utility.getString(titleResource));
            // The negative button is used as "select all", so this dialog has no plain cancel
            // button.
            builder.setNegativeButton(R.string.select_all, (dialog, which) -> resetEntryIndices());
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                // The value list is rebuilt from the checked array. If every entry is unchecked,
                // the list is empty, and on the next build the restore step shows that as every
                // entry checked.
                ArrayList<Integer> selectedValues = getSelectedValues(view, entryIndices, valueResource);
                entryIndicesChange.onChange(selectedValues);
                button.setText(getDisplayText(entryIndices));
            });
            builder.setMultiChoiceItems(textResource,
                    entryIndices,
                    (dialog, which, isChecked) -> entryIndices[which] = isChecked);

            builder.create().show();
        }
    }

    private String getDisplayText(boolean[] entryIndices) {
        // Count the selected entries
        int count = 0;
        for (boolean entryIndex : entryIndices) {
            if (entryIndex) {
                count++;
            }
        }

        // All checked means no filter and none checked asks for a selection. One checked uses its
        // own string, and anything else is formatted with the count. For example, 3 of 5 checked
        // gives the "more filters" text with 3.
        return count == entryIndices.length ? getString(R.string.no_filter) : count == 0 ? getString(R.string.job_search_filter_select) : count == 1 ? getString(R.string.one_filter_selected) : getString(R.string.more_filters_selected, count);
    }

    /**
     * Value strings are matched against the integers' decimal text. With selectedValues [2, 5] and
     * values {"1","2","5"} the result is {false, true, true}. Values not in the resource are
     * ignored.
     */
    private boolean[] restoreCheckedEntries(View view, ArrayList<Integer> selectedValues, int valueResource) {
        String[] values = view.getContext().getResources().getStringArray(valueResource);
        boolean[] entries = new boolean[values.length];
        // Check if inbound is null or empty.
        if (selectedValues == null || selectedValues.size() < 1) {
            // No stored selection is shown as every entry checked, matching the no-filter display.
            for (int i = 0; i < values.length; i++) {
                entries[i] = true;
            }
        } else {
            for (int i = 0; i < values.length; i++) {
                for (int value : selectedValues) {
                    if (values[i].equals(String.valueOf(value))) {
                        entries[i] = true;
                    }
                }
            }
        }

        return entries;
    }

    private ArrayList<Integer> getSelectedValues(View view, boolean[] entryIndices, int valueResource) {
        // Index i of entryIndices and of the value array refer to the same entry, because both
        // come from the same resource. Each checked value string must parse as a decimal integer.
        String[] values = view.getContext().getResources().getStringArray(valueResource);
        ArrayList<Integer> selectedValues = new ArrayList<>();

        for (int i = 0; i < entryIndices.length; i++) {
            if (entryIndices[i]) {
                selectedValues.add(Integer.valueOf(values[i]));
            }
        }

        return selectedValues;
    }

    private void setSpinnerDefaultValue(int valueResource, Spinner spinner, int selectedValue) {
        // Matching compares the value strings with the decimal text of selectedValue. For example,
        // 7 selects the index holding "7". The count check skips an index the spinner does not
        // have, and with no match the selection is left unchanged.
        String[] postingDateValues = getResources().getStringArray(valueResource);
        for (int i = 0; i < postingDateValues.length; i++) {
            if (postingDateValues[i].equals(Integer.toString(selectedValue))) {
                if (spinner.getCount() > i) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    private void setSortOptionsSpinnerDefaultValue(List<String> sortDisplayValues, Spinner spinner, String selectedValue) {
        for (int i = 0; i < sortDisplayValues.size(); i++) {
            // The match ignores case and runs against display text. A null selectedValue never
            // matches, so the spinner keeps its current item.
            if (sortDisplayValues.get(i).equalsIgnoreCase(selectedValue)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    private void setRadiusSpinnerDefaultValue(Map<Integer, Radius> radiusMap, Spinner spinner, int selectedValue) {
        int idx = 0;
        // idx tracks the adapter position, assuming the map's iteration order matches the order
        // used to build the adapter list.
        for (Radius radius : radiusMap.values()) {
            if (radius.getValue() == selectedValue) {
                spinner.setSelection(idx);
                break;
            }
            idx++;
        }
    }

    private Map<Integer, Radius> getRadiusMap() {
        // A new RadiusHelper is created for each call; initRadius and resetSearchForm each get
        // their map from here.
        RadiusHelper radiusHelper = new RadiusHelper();
        return radiusHelper.getMap();
    }

    /**
     * Each missing level (channel, configuration or search maps) yields an empty list, which makes
     * initSort hide the sort row.
     */
    private List<Integer> getSortOptions() {
        MobileChannel channel = Utility.getUserSetting().getChannelInfo();
        if (channel == null) {
            return new ArrayList<>();
        }

        SearchConfiguration searchConfiguration = channel.getSearchConfiguration();
        if (searchConfiguration == null) {
            return new ArrayList<>();
        }

        List<SearchMaps> searchMaps = searchConfiguration.searchMaps;
        if (searchMaps == null || searchMaps.size() < 1) {
            return new ArrayList<>();
        }

        JobSearchTypes searchType = Utility.getUserSetting().getJobSearchType();
        // The map whose search type matches the user's current search type wins. Otherwise the
        // first map's sorts are used.
        for (SearchMaps map : searchMaps) {
            if (searchType == JobSearchTypes.getName(map.getSearchType())) {
                return map.getSorts();
            }
        }

        return searchMaps.get(0).getSorts();
    }

    private void populateFilters() {
        // The criteria gets a new Filters object built from mFilters rather than mFilters itself,
        // and the current radius.
        mSearchCriteria.setRadius(mRadius);
        mSearchCriteria.setFilters(new Filters(mFilters));
    }

}
