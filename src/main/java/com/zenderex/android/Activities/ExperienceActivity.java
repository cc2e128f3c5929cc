/*
 * Edits a single work experience entry. It fills the form from a WorkExperience passed in the
 * intent, or from a new one. When the save menu item is picked, it checks the fields, copies the
 * form back into the entity and sends it with UpdateWorkExperienceAsyncTask, closing with
 * RESULT_OK on success. The country list loads asynchronously. Once it arrives, the country row
 * opens a FilterSectionListFragment, which reads the adapter through getData and reports the pick
 * through onUpdate. Month and year spinners share adapters whose position 0 is a placeholder, and
 * getYearIndex and getYear convert between years and positions.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.core.Entities.Skill;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Adapter.FullCountryListAdapter;
import com.zenderex.android.Adapter.SectionListAdapter;
import com.zenderex.android.AsyncTask.UpdateWorkExperienceAsyncTask;
import com.zenderex.android.Fragments.FilterSectionListFragment;
import com.zenderex.android.Interfaces.ICallback;
import com.zenderex.android.Interfaces.IFragmentDataCall;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.DataValidator;
import com.zenderex.android.Validations.DataValidatorResult;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Views.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExperienceActivity extends BaseActivity implements ICallback<Country>, IFragmentDataCall<FullCountryListAdapter> {

    /**
     * The entity being edited. onCreate, onUpdate and populateExperience write into it, and the
     * save task sends it.
     */
    private WorkExperience mExperience;

    private EditText mEmployer, mJobTitle, mJobLocation, mDescription;
    private Activity mActivity;
    private Spinner mStartMonth, mStartYear, mEndMonth, mEndYear;
    private LinearLayout mEndPeriod, mSkillsSection, mAddNewSkill, mllCountry;
    private CheckBox mCurrentlyWorkedHere;

    private ArrayAdapter<String> mYearAdapter, mMonthAdapter;
    private EditTextValidator mEmployerValidator, mJobTitleValidator, mLocationValidator;
    private DataValidator mValidator;

    private FullCountryListAdapter mCountryListAdapter;
    private FilterSectionListFragment mFilterListFragment;
    private List<Country> mCountries;
    /**
     * Set only by onUpdate. While it is null, populateExperience keeps whatever country id the
     * entity already has.
     */
    private Country mSelectedCountry;
    /**
     * Kept so onDestroy can cancel delivery of the country list.
     */
    private Subscription mCountriesSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);

        Bundle mBundle = getIntent().getExtras();

        // Without an "extras" serializable the screen edits a new entry, defaulting its country to
        // the user's setting. Its id of 0 is what initEperienceFields later treats as new.
        if (mBundle == null || !mBundle.containsKey("extras")) {
            mExperience = new WorkExperience();
            mExperience.setCountryId(Utility.getUserSetting().getCountryId());
        } else {
            mExperience = (WorkExperience) mBundle.getSerializable("extras");
        }

        mActivity = this;

        // Experience Fields
        mEmployer = (EditText) findViewById(R.id.etEmployer);
        mJobTitle = (EditText) findViewById(R.id.etJobTitle);
        mJobLocation = (EditText) findViewById(R.id.etLocation);
        mllCountry = (LinearLayout) findViewById(R.id.llCountry);
        mDescription = (EditText) findViewById(R.id.etDescription);
        mCurrentlyWorkedHere = (CheckBox) findViewById(R.id.cbCurrentlyWorkHere);
        mAddNewSkill = (LinearLayout) findViewById(R.id.llAddNewSkill);
        TextView tvAddAnewSkill = (TextView) findViewById(R.id.tvAddNew);
        tvAddAnewSkill.setText(R.string.profile_editing_add_another_skill);

        mSkillsSection = (LinearLayout) findViewById(R.id.llSkillsSection);

        LinearLayout startPeriod = (LinearLayout) findViewById(R.id.llStartPeriod);
        // The start and end rows reuse the same layout, so each spinner is looked up inside its
        // own container and given its own content description.
        mStartMonth = (Spinner) startPeriod.findViewById(R.id.spnMonth);
        mStartMonth.setContentDescription(getString(R.string.profile_editing_experience_start_month));
        mStartYear = (Spinner) startPeriod.findViewById(R.id.spnYear);
        mStartYear.setContentDescription(getString(R.string.profile_editing_experience_start_year));

        mEndPeriod = (LinearLayout) findViewById(R.id.llEndPeriod);
        ((TextView) mEndPeriod.findViewById(R.id.tvStartEnd)).setText(R.string.common_end);
        mEndMonth = (Spinner) mEndPeriod.findViewById(R.id.spnMonth);
        mEndMonth.setContentDescription(getString(R.string.profile_editing_experience_end_month));
        mEndYear = (Spinner) mEndPeriod.findViewById(R.id.spnYear);
        mEndYear.setContentDescription(getString(R.string.profile_editing_experience_end_year));

        // Runs only after every view above is looked up, because it binds listeners to those views
        // and fills them.
        initEperienceFields();
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(),
                TrackingScreenKeys.PROFILE_EDIT_EXPERIENCE);
    }

    @Override
    protected void onDestroy() {
        // Stops the country request so onNext cannot touch this screen's views after it is
        // destroyed.
        if (mCountriesSubscription != null) {
            mCountriesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

		 @Override
		    public boolean onCreateOptionsMenu(Menu menu) {
		        getMenuInflater().inflate(R.menu.profile_editing_experience_option_menu, menu);

		        return true;
		    }

		    @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        boolean returnValue = true;
		        switch (item.getItemId()) {
		        case android.R.id.home: {
		            onBackPressed();
		            break;
		        }
		        // Validation must pass before the form is copied into mExperience, and the copy
		        // must happen before the task runs so that the current values are sent. On
		        // failure, validateExperienceFields has already shown a banner and nothing is
		        // sent.
		        case R.id.menu_save:{
		        	
		        	final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(mEmployer.getWindowToken(), 0);

		            boolean isValid = validateExperienceFields();
		            if(isValid){
		            	populateExperience();
		            	UpdateWorkExperienceAsyncTask updateWorkExperienceAsyncTask = new UpdateWorkExperienceAsyncTask(this, new UpdateWorkExperienceAsyncTaskListener());
	                    updateWorkExperienceAsyncTask.execute(new WorkExperience[] { mExperience });
		            }
		        	break;
		        	}
		        // Items other than home and save are passed to the base class, which supplies the
		        // return value.
		        default: {
		            returnValue = super.onOptionsItemSelected(item);
		            break;
		        	}
		        }
		        return returnValue;
		    }
		    

		
    // Set up validators, spinners and listeners, load the country list and fill in the fields.
    private void initEperienceFields() {

        // The shared validator checks only employer, job title and location. Dates are checked
        // separately in validateExperienceFields, and description and skills are optional.
        mEmployerValidator = new EditTextValidator(getString(R.string.resume_settings_employer_required), mEmployer);
        mJobTitleValidator = new EditTextValidator(getString(R.string.resume_settings_job_title_required), mJobTitle);
        mLocationValidator = new EditTextValidator(getString(R.string.profile_editing_location_required), mJobLocation);

        mValidator = new DataValidator();
        mValidator.addValidations(mEmployerValidator);
        mValidator.addValidations(mJobTitleValidator);
        mValidator.addValidations(mLocationValidator);

        // The adapters are installed before the saved values are applied below, since setSelection
        // relies on the placeholder-first lists being in place.
        initMonth();
        initYear();

        // Registered before the saved values are applied, so that checking the box for a current
        // job also hides the end-date row.
        mCurrentlyWorkedHere.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    mEndPeriod.setVisibility(View.GONE);
                } else {
                    mEndPeriod.setVisibility(View.VISIBLE);
                }
            }
        });

        LookupsService lookupsService = new LookupsService();
        // The country list is always requested with the fixed locale "en-US"/"US". It is fetched
        // on the io scheduler and delivered on the main thread. An error shows the generic error
        // banner; the country row gets no click listener unless a list arrives.
        mCountriesSubscription = lookupsService.getFullCountries("en-US", "US").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Country>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.Generic_Error_Message);
                    }

                    @Override
                    public void onNext(List<Country> result) {
                        // The click listener and the filter fragment are created only here.
                        // openCountryListFragment is therefore reachable only after a list has
                        // arrived.
                        if (result != null) {
                            mCountries = result;

                            mCountryListAdapter = new FullCountryListAdapter(mActivity, mCountries);
                            mFilterListFragment = new FilterSectionListFragment();
                            mllCountry.setOnClickListener(new CountrySelectedListener());

                            // Looks for the country whose id matches the entry's country id and
                            // shows its name. With no match, the row keeps its layout content.
                            String selectionText = "";
                            for (int i = 0; i < mCountryListAdapter.getCount(); i++) {
                                Country item = mCountryListAdapter.getCountryObject(i);
                                if (item.getId() == mExperience.getCountryId()) {
                                    selectionText = item.getName();
                                    break;
                                }
                            }

                            if (!selectionText.isEmpty()) {
                                populateWithSelectedCountry(selectionText);
                            }
                        }
                    }
                });

        mAddNewSkill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addAddANewSkill();
            }
        });

        if (mExperience != null) {
            mEmployer.setText(mExperience.getCompanyName());
            mJobTitle.setText(mExperience.getJobTitle());
            mJobLocation.setText(mExperience.getLocation());
            mDescription.setText(mExperience.getDescription());

            // An id of 0 means a new entry. The spinners stay on their placeholders and one empty
            // skill field is offered.
            if (mExperience.getId() == 0) {
                addAddANewSkill();
            } else {

                // Stored months are spinner positions (1 for the first month), so they are
                // selected directly. Years go through getYearIndex.
                mStartMonth.setSelection(mExperience.getStartMonth());
                mStartYear.setSelection(getYearIndex(mExperience.getStartYear()));

                // An end year of 0 marks a current job, matching what populateExperience writes
                // when the box is checked.
                if (mExperience.getEndYear() == 0) {
                    mCurrentlyWorkedHere.setChecked(true);
                } else {

                    mEndMonth.setSelection(mExperience.getEndMonth());
                    mEndYear.setSelection(getYearIndex(mExperience.getEndYear()));
                }

                // Adds one field per stored skill, in order, so populateExperience can pair fields
                // with existing skills by position. An empty list still gets one blank field.
                ArrayList<Skill> skills = mExperience.getSkills();
                for (Skill skill : skills) {
                    TextView skillEt = addAddANewSkill();
                    skillEt.setText(skill.getName());
                }

                if (skills.size() == 0) {
                    addAddANewSkill();
                }
            }
        }
    }

    // Initialize the Month Spinner
    private void initMonth() {
        ArrayList<String> monthList = new ArrayList<String>();
        // Position 0 is the placeholder, so position n is the nth month and 0 means no month was
        // chosen. Empty names from DateFormatSymbols are skipped so they do not shift the
        // positions.
        monthList.add(getString(R.string.common_month));
        String[] months = new DateFormatSymbols().getShortMonths();

        for (String month : months) {
            if (!month.isEmpty()) {
                monthList.add(month);
            }
        }

        mMonthAdapter = new ArrayAdapter<String>(mActivity, R.layout.profile_spinner, monthList);
        mMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mStartMonth.setAdapter(mMonthAdapter);
        mEndMonth.setAdapter(mMonthAdapter);
    }

    private void initYear() {
        ArrayList<String> yearList = new ArrayList<String>();
        // Years run newest first, from the current year down to 1950. The placeholder is then
        // inserted at position 0, which shifts every year down one place.
        int lastYear = 1950;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = currentYear; i >= lastYear; i--) {
            yearList.add(Integer.toString(i));
        }

        yearList.add(0, getString(R.string.common_year));

        mYearAdapter = new ArrayAdapter<String>(mActivity, R.layout.profile_spinner, yearList);
        mYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mStartYear.setAdapter(mYearAdapter);
        mEndYear.setAdapter(mYearAdapter);
    }

    /**
     * Inverse of getYear. Position 1 is the current year, so the year two before it maps to 3. Any
     * year before 1950, including 0, maps to the placeholder.
     */
    private int getYearIndex(int year) {
        if (year < 1950) {
            return 0;
        }
        return Calendar.getInstance().get(Calendar.YEAR) - year + 1;
    }

    /**
     * Position 0 gives 0, meaning no year. Position 3 gives the current year minus 2.
     */
    private int getYear(int yearIndex) {
        if (yearIndex == 0) {
            return 0;
        }

        return Calendar.getInstance().get(Calendar.YEAR) - (yearIndex - 1);
    }

    private boolean validateExperienceFields() {
        boolean isValidationSuccessful = false;

        // The field validator's errors and at most one date error are counted together.
        DataValidatorResult result = mValidator.validate();
        int numberOfErrors = result.getNumberOfErrors();
        String errorMessage = result.getErrorMessage();

        boolean currentlyWordHere = mCurrentlyWorkedHere.isChecked();
        int startYear = getYear(mStartYear.getSelectedItemPosition());
        int startMonth = mStartMonth.getSelectedItemPosition();

        int endYear = getYear(mEndYear.getSelectedItemPosition());
        int endMonth = mEndMonth.getSelectedItemPosition();

        // The end date is checked only when the start is set and the job is not current. An end
        // year left on the placeholder reads as 0, which is below any chosen start year, so it
        // fails too.
        if (startYear == 0 || startMonth == 0) {
            numberOfErrors++;
            errorMessage = getString(R.string.profile_editing_start_date_required);
        } else if (!currentlyWordHere) {
            if (endMonth == 0 || (startYear > endYear) || ((endYear == startYear) && (startMonth > endMonth))) {
                numberOfErrors++;
                errorMessage = getString(R.string.profile_editing_end_date_error);
            }
        }

        // A single error shows its own message, which is the date message whenever a date error
        // exists. Two or more errors show the generic form error.
        if (numberOfErrors > 0) {
            if (numberOfErrors == 1) {
                BannerMessage.show(this, BannerMessage.BannerType.Error, errorMessage);
            } else {
                BannerMessage.show(this, BannerMessage.BannerType.Error, R.string.sign_up_form_error);
            }

        } else {
            isValidationSuccessful = true;
        }

        return isValidationSuccessful;
    }

    private void populateExperience() {

        if (mExperience == null) {
            mExperience = new WorkExperience();
        }

        mExperience.setCompanyName(mEmployer.getText().toString());
        mExperience.setJobTitle(mJobTitle.getText().toString());
        mExperience.setLocation(mJobLocation.getText().toString());
        mExperience.setDescription(mDescription.getText().toString());
        boolean currentlyWordHere = mCurrentlyWorkedHere.isChecked();
        int startYear = getYear(mStartYear.getSelectedItemPosition());
        int endYear = getYear(mEndYear.getSelectedItemPosition());

        mExperience.setStartYear(startYear);
        mExperience.setStartMonth(mStartMonth.getSelectedItemPosition());

        // A current job stores 0 for both end fields, whatever the hidden end spinners hold.
        if (currentlyWordHere) {
            mExperience.setEndMonth(0);
            mExperience.setEndYear(0);
        } else {
            mExperience.setEndMonth(mEndMonth.getSelectedItemPosition());
            mExperience.setEndYear(endYear);
        }

        if (mSelectedCountry != null) {
            mExperience.setCountryId(mSelectedCountry.getId());
        }



        // Fields are paired with existing skills by position, and only differences go into the new
        // list. An unchanged skill is left out. A changed one is sent with a blank name, followed
        // by a new skill carrying the text. A filled field beyond the existing ones becomes a new
        // skill. With existing A and B and fields A, C, D, the result is B with a blank name, then
        // C, then D.
        ArrayList<Skill> skillsList = new ArrayList<Skill>();
        ArrayList<Skill> existingSkills = mExperience.getSkills();

        for (int skillsCount = 0; skillsCount < mSkillsSection.getChildCount(); skillsCount++) {

            Skill existingSkill = null;
            if (skillsCount < existingSkills.size()) {
                existingSkill = existingSkills.get(skillsCount);
            }

            // Every child of the skills section is cast to EditText, so only addAddANewSkill
            // should add children there.
            EditText editText = (EditText) mSkillsSection.getChildAt(skillsCount);
            if (existingSkill == null && !editText.getText().toString().equals("")) {

                Skill skill = new Skill();
                skill.setName(editText.getText().toString());
                skillsList.add(skill);

            } else if (existingSkill != null && !editText.getText().toString().equals(existingSkill.getName())) {

                existingSkill.setName("");
                skillsList.add(existingSkill);
                if (!editText.getText().toString().equals("")) {
                    Skill skill = new Skill();
                    skill.setName(editText.getText().toString());
                    skillsList.add(skill);
                }
            }
        }

        mExperience.setSkills(skillsList);

    }

    private void populateWithSelectedCountry(String selectedItemText) {
        // Replaces whatever the row shows with a fresh adapter cell in grey text, and copies the
        // cell's padding onto the row so the layout matches.
        mllCountry.removeAllViews();
        View selectView = mCountryListAdapter.getCellView((ViewGroup) mllCountry.getParent());
        TextView tvCountry = (TextView) selectView.findViewById(R.id.tvFilterableItem);
        tvCountry.setTextColor(Color.GRAY);
        tvCountry.setText(selectedItemText);

        mllCountry.setPadding(selectView.getPaddingLeft(), selectView.getPaddingTop(), selectView.getPaddingRight(), selectView.getPaddingBottom());
        mllCountry.addView(selectView);
    }

    private TextView addAddANewSkill() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Converts a 1dp top margin to rounded pixels. A density of 2.0 gives (int) 2.5 = 2; a
        // density of 1.5 gives 2.
        float scale = getResources().getDisplayMetrics().density;
        int padding = (int) (1.0f * scale + 0.5f);

        layoutParams.setMargins(0, padding, 0, 0);

        // Returned so callers can prefill the new field with a stored skill name.
        EditText newSkill = (EditText) getLayoutInflater().inflate(R.layout.cell_skills, null);

        mSkillsSection.addView(newSkill, layoutParams);

        return newSkill;
    }

    private class UpdateWorkExperienceAsyncTaskListener implements IAsyncTaskListener<Void, Boolean> {

        @Override
        public void onPreExecuteCallBack() {

        }

        @Override
        public void onProgressUpdate(Void progress) {

        }

        /**
         * The screen returns RESULT_OK and closes only when the save succeeded. A failure
         * shows an error banner and keeps the screen open.
         */
        @Override
        public void onPostExecuteCallBack(Boolean result) {
            if (result == null || !result) {
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, getString(R.string.profile_editing_error_saving_profile));
                return;
            }

            setResult(RESULT_OK);
            finish();
        }
    }

    private class CountrySelectedListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            openCountryListFragment();
        }
    }

    @Override
    public FullCountryListAdapter getData() {
        return mCountryListAdapter;
    }

    @Override
    public void onUpdate(Country data) {
        mSelectedCountry = data;
        mExperience.setCountryId(mSelectedCountry.getId());

        Object objectValue = mCountryListAdapter.getItem(mCountryListAdapter.getCountryItemPosition(mSelectedCountry.getAbbrev()));

        if (!(objectValue instanceof SectionListAdapter.Section) && ((SectionListAdapter.Item) objectValue).getItemObject() != null) {
            Country country = (Country) ((SectionListAdapter.Item) objectValue).getItemObject();

            if (country.getAbbrev().equals(mSelectedCountry.getAbbrev())) {
                populateWithSelectedCountry(country.getName());
            }
        }
    }

    private void openCountryListFragment() {
        // Does not show the fragment again while it is already added.
        if (mFilterListFragment.isAdded() == false) {
            mFilterListFragment.show(getFragmentManager(), "EXPERIENCE_ACTIVITY");
        }
    }
}
