/*
 * Provides the screen for adding or editing one education entry on the user's profile. onCreate
 * binds the form views and registers the required-field validators. It then starts
 * InitialFieldsAsyncTask, which fills the month, year, degree-level and country spinners. If the
 * intent carries an Education, the activity switches to Edit mode and reloads that entry by id,
 * and the listener copies the result into the form. The Save menu item validates the form, checks
 * the date range and copies the fields into an Education object, then sends it with the current
 * action through UserEducationAsyncTask. Filling the form and saving both rely on the adapters and
 * degree mapping that InitialFieldsAsyncTask builds.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.core.Entities.Education;
import com.dormelor.core.Entities.FieldOfStudies;
import com.dormelor.core.Entities.Skill;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.AsyncTask.UserEducationAsyncTask;
import com.zenderex.android.Factories.ResourceLookupsFactory;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.AbstractValidator;
import com.zenderex.android.Validations.DataValidator;
import com.zenderex.android.Validations.DataValidatorResult;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Views.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserEducationActivity extends BaseActivity {
    private static final String LOG_TAG = UserEducationActivity.class.getSimpleName();
    /**
     * Holds this activity so that anonymous listeners and the inner task can pass it as a Context
     * to adapters, tasks and banners.
     */
    private Activity mActivity;
    private LinearLayout mLLSkills, mLLAddSkills;
    private TextView mTVAddSkills;
    private EditText mTextSchoolName, mTextConcentrations1, mTextConcentrations2, mTextConcentrations3,
            mTextLocation, mTextDescription;
    private Spinner mDegreeLevel, mCountries, mStartMonth,
            mStartYear, mEndMonth, mEndYear;
    private ArrayAdapter<String> mMonthAdapter, mYearAdapter, mDegreeLevelAdapter;
    private ArrayAdapter<Country> mCountryAdapter;
    /**
     * Receives the Education loaded by id in Edit mode. Only a non-null result is stored and
     * shown.
     */
    private IAsyncTaskListener<Void, Education> mAsyncTaskListener;
    /**
     * In Edit mode this is the loaded entry, and save() writes the form values into this same
     * object. It stays null until the by-id load returns.
     */
    private Education mEducation;
    /**
     * Starts as Create and becomes Edit only when the intent carries an Education. save() uses it
     * to pick the target object and passes it on as the server action.
     */
    private Actions mAction = Actions.Create;
    private UserEducationAsyncTask mUserEducationAsyncTask;
    private DataValidator mValidator;
    private AbstractValidator mSchoolNameValidator, mLocationValidator;
    /**
     * Maps degree-level id to its display label. The background task replaces it, and it is read
     * in both directions: id to label when filling the form, label to id when saving.
     */
    HashMap<Integer, String> mDegreeLevelHashTable = new HashMap<>();
    private List<Country> mCountriesList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        setUpActionBar();
        mActivity = this;
        mTextSchoolName = (EditText) findViewById(R.id.etSchoolName);
        mTextConcentrations1 = (EditText) findViewById(R.id.etConcentrations1);
        mTextConcentrations2 = (EditText) findViewById(R.id.etConcentrations2);
        mTextConcentrations3 = (EditText) findViewById(R.id.etConcentrations3);
        mTextLocation = (EditText) findViewById(R.id.etLocation);
        mTextDescription = (EditText) findViewById(R.id.etDescription);
        mLLSkills = (LinearLayout) findViewById(R.id.llSkills);
        mLLAddSkills = (LinearLayout) findViewById(R.id.llAddSkills);
        mTVAddSkills = (TextView) findViewById(R.id.tvAddNew);
        mDegreeLevel = (Spinner) findViewById(R.id.spnDegreeLevel);
        mCountries = (Spinner) findViewById(R.id.spnCountry);
        mStartMonth = (Spinner) findViewById(R.id.spnStartMonth);
        mStartYear = (Spinner) findViewById(R.id.spnStartYear);
        mEndMonth = (Spinner) findViewById(R.id.spnEndMonth);
        mEndYear = (Spinner) findViewById(R.id.spnEndYear);
        mTVAddSkills.setText(getString(R.string.profile_editing_add_another_skill));
        mLLAddSkills.setOnClickListener(AddSkillsOnClickListener);
        addValidations();
        // Fills the spinners off the UI thread. The adapters it creates are what
        // showUserEducationDetails and the date getters read later.
        new InitialFieldsAsyncTask().execute();
        mAsyncTaskListener = new IAsyncTaskListener<Void, Education>() {

            @Override
            public void onProgressUpdate(Void progress) {
            }

            @Override
            public void onPreExecuteCallBack() {
            }

            @Override
            public void onPostExecuteCallBack(Education result) {
                if (result != null) {
                    mEducation = result;
                    showUserEducationDetails(result);
                }
            }
        };
        // An Education passed under the "extras" key means an existing entry is being edited.
        Education education = (Education) getIntent().getSerializableExtra("extras");
        if (education != null) {
            mAction = Actions.Edit;
            // Uses the GetById action to reload the entry rather than showing the passed object
            // directly. The reloaded result reaches the form through mAsyncTaskListener.
            mUserEducationAsyncTask = new UserEducationAsyncTask(mActivity, mAsyncTaskListener, education,
                    Actions.GetById);
            mUserEducationAsyncTask.execute();
        }
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE , Utility.getUserBriefChannel
                (). getAlias(), TrackingScreenKeys.PROFILE_EDIT_EDUCATION);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.cover_letter_edit_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the home and save items so that they count as handled; other ids defer to
        // the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                save();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void setUpActionBar() {
        // getActionBar can return null when the theme has no action bar, so configuration is
        // skipped in that case.
        final ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void addValidations() {
        // Registers the school name and location fields with the validator, each with the error
        // text shown when it fails. These are the only checks run by mValidator.validate() in
        // save().
        mSchoolNameValidator = new EditTextValidator(getString(R.string.profile_editing_education_school_name_required),
                mTextSchoolName);
        mLocationValidator = new EditTextValidator(getString(R.string.profile_editing_location_required), mTextLocation);
        mValidator = new DataValidator();
        mValidator.addValidations(mSchoolNameValidator);
        mValidator.addValidations(mLocationValidator);
    }

    //Add skill button OnClickListener
    OnClickListener AddSkillsOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            addSkillEditText();
        }

    };

    private void addSkillEditText() {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Converts 1dp to pixels and rounds to the nearest integer. For example, density 2.0 gives
        // 2.0 + 0.5 = 2.5, which truncates to 2px.
        int margin = (int) (1 * getResources().getDisplayMetrics().density + 0.5f);
        layoutParams.setMargins(0, margin, 0, 0);
        // The inflated root must be an EditText, because save() casts every child of mLLSkills to
        // EditText when it collects skills.
        EditText editTextSkill = (EditText) getLayoutInflater().inflate(R.layout.cell_skills, null);
        mLLSkills.addView(editTextSkill, layoutParams);
    }

    /**
     * Puts the placeholder label at index 0 and then the short month names. DateFormatSymbols
     * returns 13 short months, the last one empty, and the isEmpty filter drops it. That leaves 13
     * entries, so each month's list position equals its number, January being 1.
     */
    private ArrayList<String> getMonths() {
        ArrayList<String> months = new ArrayList<>();
        months.add(getString(R.string.common_month));
        String[] monthsArray = new DateFormatSymbols().getShortMonths();
        for (int month = 0; month < monthsArray.length; ++month) {
            if (!monthsArray[month].isEmpty()) {
                months.add(monthsArray[month]);
            }
        }
        return months;
    }

    private void initMonth(ArrayList<String> months) {
        mMonthAdapter = new ArrayAdapter<>(mActivity, R.layout.profile_spinner, months);
        mStartMonth.setAdapter(mMonthAdapter);
        mEndMonth.setAdapter(mMonthAdapter);
    }

    /**
     * Builds years from 1950 to the current year and sorts them newest first. It then inserts the
     * placeholder at index 0, giving placeholder, Y, Y-1, …, 1950 for current year Y. Position 0
     * is what the year getters treat as "not set".
     */
    private ArrayList<String> getYears() {
        ArrayList<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1950; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        Collections.sort(years, comparator);
        years.add(0, getString(R.string.common_year));
        return years;
    }

    private void initYears(ArrayList<String> years) {
        mYearAdapter = new ArrayAdapter<>(mActivity, R.layout.profile_spinner, years);
        mStartYear.setAdapter(mYearAdapter);
        mEndYear.setAdapter(mYearAdapter);
    }

    /**
     * Takes the labels from a string resource array. getDegreeLevelIdFromValue turns the selected
     * label back into an id using mDegreeLevelHashTable.
     */
    private void initDegreeLevel() {
        mDegreeLevelAdapter = new ArrayAdapter<>(mActivity,
                R.layout.search_item, getResources().getStringArray(R.array.classic_education_level_array));
        mDegreeLevelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDegreeLevel.setAdapter(mDegreeLevelAdapter);
    }

    private Integer getDegreeLevelIdFromValue(String value) {
        // Scans the mapping for the first id whose label equals the value. It returns 0 when the
        // mapping is null or empty or when no label matches, and save() treats 0 as "do not set".
        if (mDegreeLevelHashTable != null && mDegreeLevelHashTable.size() > 0) {
            for (Integer key : mDegreeLevelHashTable.keySet()) {
                if (mDegreeLevelHashTable.get(key).equals(value)) {
                    return key;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * Called from the country subscription. It keeps the list for getCountryById and preselects
     * the country from the user's channel settings.
     */
    private void initCountriesList(List<Country> countries) {
        mCountriesList = countries;
        mCountryAdapter = new ArrayAdapter<>(mActivity, R.layout.search_item, countries);
        mCountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCountries.setAdapter(mCountryAdapter);
        Country country = getCountryById(Utility.getUserSetting().getChannelInfo().getCountryId());
        int spinnerPosition = mCountryAdapter.getPosition(country);
        mCountries.setSelection(spinnerPosition);
    }

    private Country getCountryById(int id) {
        if (mCountriesList != null && mCountriesList.size() > 0) {
            for (Country c : mCountriesList) {
                if (c.getId() == id) {
                    return c;
                }
            }
        }
        // Never returns null; a blank Country is returned when the list is empty or no id matches.
        return new Country();
    }

    private void showUserEducationDetails(Education education) {
        mTextSchoolName.setText(education.getSchoolName());
        mTextLocation.setText(education.getLocation());
        mTextDescription.setText(education.getSummary());
        // Degree level goes id to label through the mapping, then label to spinner position.
        int spinnerPosition = mDegreeLevelAdapter.getPosition(mDegreeLevelHashTable.get(education.getDegreeLevelId()));
        mDegreeLevel.setSelection(spinnerPosition);
        Country country = getCountryById(education.getCountryId());
        spinnerPosition = mCountryAdapter.getPosition(country);
        mCountries.setSelection(spinnerPosition);
        // Month ids are used directly as positions, which works because index 0 is the placeholder
        // and January is at 1.
        mStartMonth.setSelection(education.getStartMonthId());
        // Years are matched by their text, since the year list is ordered newest first and a
        // year's position differs from its value.
        mStartYear.setSelection(mYearAdapter.getPosition((String.valueOf(education.getStartYear())).trim()));

        mEndMonth.setSelection(education.getEndMonthId());
        mEndYear.setSelection(mYearAdapter.getPosition((String.valueOf(education.getEndYear())).trim()));

        // Only the first three fields of study are shown, one per concentration field, in list
        // order; any beyond three are ignored.
        ArrayList<FieldOfStudies> FOS = education.getFieldOfStudies();
        if (FOS != null && FOS.size() > 0)
            for (int fosCount = 0; fosCount < FOS.size(); fosCount++) {
                if (fosCount == 0)
                    mTextConcentrations1.setText(FOS.get(fosCount).getName());
                else if (fosCount == 1)
                    mTextConcentrations2.setText(FOS.get(fosCount).getName());
                else if (fosCount == 2)
                    mTextConcentrations3.setText(FOS.get(fosCount).getName());

            }

    }

    /**
     * Does the work in two parts. doInBackground builds the month and year lists and the degree
     * mapping and starts the country request. onPostExecute then creates the month, year and
     * degree adapters on the UI thread.
     */
    class InitialFieldsAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<String> mMonthsList = new ArrayList<>();
        private ArrayList<String> mYearsList = new ArrayList<>();
        private List<Country> mCountries = new ArrayList<>();

        private InitialFieldsAsyncTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                mMonthsList = getMonths();
                mYearsList = getYears();
                // Replaces the outer activity's mapping, so id and label lookups use the factory's
                // data from here on.
                mDegreeLevelHashTable = ResourceLookupsFactory.createDegreeLelvelMapping(mActivity);
                LookupsService service = new LookupsService();
                // The country request uses the app locale and phone language. Its result is
                // delivered on the main thread so that initCountriesList can touch the spinner.
                service.getFullCountries(Utility.getApplicationSetting().getLocale(), Utility.getApplicationSetting().getPhoneLanguage())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<Country>>() {
                            @Override
                            public void call(List<Country> countries) {
                                // Country data arrives through this subscription, on the UI
                                // thread, rather than through onPostExecute.
                                mCountries = countries;
                                initCountriesList(mCountries);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed country load is only logged, and the country spinner is
                                // then left without an adapter.
                                Logger.d(LOG_TAG, Log.getStackTraceString(throwable));
                            }
                        });
            } catch (Exception e) {
                Logger.d(LOG_TAG, Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                // Only the month, year and degree spinners are set here; countries are handled by
                // the subscription instead.
                initMonth(mMonthsList);
                initYears(mYearsList);
                initDegreeLevel();
            } catch (Exception e) {
                Logger.d(LOG_TAG, Log.getStackTraceString(e));
            }
        }
    }

    private void save() {
        // Hides the soft keyboard before any banner is shown. It only runs when a view has focus,
        // because the window token comes from that view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // Required fields are checked before the date range, so only one banner is shown. A single
        // failure shows its own message, while several show one generic form error.
        DataValidatorResult validation = mValidator.validate();
        if (validation.getNumberOfErrors() > 0) {
            if (validation.getNumberOfErrors() == 1) {
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, validation.getErrorMessage());
            } else {
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.sign_up_form_error);
            }
        } else if (!isEducationDateValid()) {
            BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string
                    .profile_editing_education_end_date_lower_than_start);
        } else {
            Education education = null;
            // Create builds a new Education, while Edit updates the loaded mEducation in place. If
            // Edit data has not arrived yet, education stays null and save returns without
            // sending.
            if (mAction == Actions.Create) {
                education = new Education();
            } else if (mAction == Actions.Edit) {
                education = mEducation;
            }
            if (education == null) {
                return;
            }
            education.setSchoolName(mTextSchoolName.getText().toString());
            education.setLocation(mTextLocation.getText().toString());
            // Country is only copied when the spinner has a selection, which needs the country
            // adapter to be loaded.
            if (mCountries.getSelectedItem() != null) {
                education.setCountryId(((Country) mCountries.getSelectedItem()).getId());
            }
            education.setStartYear(getEducationStartYear());
            education.setEndYear(getEducationEndYear());
            education.setStartMonthId(getEducationStartMonth());
            education.setEndMonthId(getEducationEndMonth());
            // A degree level is set only when the label maps to a positive id, so an unmatched
            // label leaves the object's existing value unchanged.
            if(getDegreeLevelIdFromValue(mDegreeLevel.getSelectedItem().toString()) > 0)
            {
                education.setDegreeLevelId(getDegreeLevelIdFromValue(mDegreeLevel.getSelectedItem().toString()));
            }
            // Each non-blank skill row added on screen is sent, in row order.
            ArrayList<Skill> skills = new ArrayList<>();
            for (int i = 0; i < mLLSkills.getChildCount(); i++) {
                String name = ((EditText) mLLSkills.getChildAt(i)).getText().toString();
                if (!name.trim().isEmpty()) {
                    Skill skill = new Skill();
                    skill.setName(name);
                    skills.add(skill);
                }
            }
            education.setSkills(skills);
            education.setFieldOfStudies(getFieldOfStudies());
            education.setSummary(mTextDescription.getText().toString());

            // This constructor takes no listener, and the object is sent with the current action
            // (Create or Edit).
            mUserEducationAsyncTask = new UserEducationAsyncTask(mActivity, education, mAction);
            mUserEducationAsyncTask.execute();
        }
    }

    /**
     * Collects the three concentration fields in order, skipping exactly empty ones, and each
     * entry gets translation id 0. The check compares against "" only, so text made only of spaces
     * is still sent.
     */
    private ArrayList<FieldOfStudies> getFieldOfStudies() {

        ArrayList<FieldOfStudies> fosList = new ArrayList<>();

        if (!mTextConcentrations1.getText().toString().equalsIgnoreCase("")) {
            FieldOfStudies fos = new FieldOfStudies();
            fos.setTranslationId(0);
            fos.setName(mTextConcentrations1.getText().toString());
            fosList.add(fos);
        }

        if (!mTextConcentrations2.getText().toString().equalsIgnoreCase("")) {
            FieldOfStudies fos = new FieldOfStudies();
            fos.setTranslationId(0);
            fos.setName(mTextConcentrations2.getText().toString());
            fosList.add(fos);
        }

        if (!mTextConcentrations3.getText().toString().equalsIgnoreCase("")) {
            FieldOfStudies fos = new FieldOfStudies();
            fos.setTranslationId(0);
            fos.setName(mTextConcentrations3.getText().toString());
            fosList.add(fos);
        }

        return fosList;
    }

    private boolean isEducationDateValid() {
        // The range is valid only when all four parts are unset (0), or when all four are set and
        // the end comes strictly after the start. For example, start 9/2010 to end 6/2014 passes,
        // 6/2014 to 6/2014 fails because the months are equal, and a year set with its month left
        // unset fails.
        return ((getEducationEndYear() == 0 && getEducationStartYear() == 0 && getEducationEndMonth() == 0
                && getEducationStartMonth() == 0)
                || ((getEducationEndYear() != 0 && getEducationStartYear() != 0 && getEducationEndMonth() != 0
                && getEducationStartMonth() != 0)
                && ((getEducationEndYear() > getEducationStartYear()) || (getEducationEndYear() == getEducationStartYear()
                && getEducationEndMonth() > getEducationStartMonth()))));
    }

    private int getEducationEndMonth() {
        // The month id is the list position, so 0 means the placeholder is selected and 1 to 12
        // are January to December.
        return mMonthAdapter.getPosition(mEndMonth.getSelectedItem().toString());
    }

    private int getEducationEndYear() {
        // Position 0 is the placeholder and returns 0. Any other selection is a year label and is
        // parsed as an int.
        int value = mYearAdapter.getPosition(mEndYear.getSelectedItem().toString());
        if (value == 0) {
            return 0;
        }
        return Integer.parseInt(mEndYear.getSelectedItem().toString());
    }

    private int getEducationStartYear() {
        int value = mYearAdapter.getPosition(mStartYear.getSelectedItem().toString());
        if (value == 0) {
            return 0;
        }
        return Integer.parseInt(mStartYear.getSelectedItem().toString());
    }

    private int getEducationStartMonth() {
        return mMonthAdapter.getPosition(mStartMonth.getSelectedItem().toString());
    }

    /**
     * Counts months inclusively at both ends. For example, 9/2010 to 2/2011 gives (1 × 12) + (2 −
     * 9) + 1 = 6.
     */
    private int getTotalSkillsExperienceInMonths(int startYear, int endYear, int startMonth, int endMonth) {
        return ((endYear - startYear) * 12) + (endMonth - startMonth) + 1;
    }

    /**
     * Sorts year strings in descending numeric order, because it compares rhs with lhs. For
     * example, "2001" comes before "1999".
     */
    Comparator<String> comparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return getNumber(rhs).compareTo(getNumber(lhs));
        }

        private Integer getNumber(String string) {
            Pattern p = Pattern.compile("([0-9]+)");
            Matcher matcher = p.matcher(string);
            // Uses the first run of digits as the value and returns 0 when the string has none, so
            // a label without digits sorts after all the years.
            return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
        }
    };
}
