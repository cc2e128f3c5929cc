package com.zenderex.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.KeyValuePair;
import com.dormelor.android.core.Models.ResumeVisibilityStatuses;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.core.Entities.ResumeSettings;
import com.dormelor.core.Entities.ResumeTargetLocation;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Enum.ResumeSettingsFields;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.LoadingDots;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Adapter.FullCountryListAdapter;
import com.zenderex.android.Adapter.VisibilityAdapter;
import com.zenderex.android.AsyncTask.ResumeSettingsAsyncTask;
import com.zenderex.android.AsyncTask.UpdateResumeSettingsAsyncTask;
import com.zenderex.android.Fragments.FilterSectionListFragment;
import com.zenderex.android.Interfaces.ICallback;
import com.zenderex.android.Interfaces.IFragmentDataCall;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.AbstractValidator;
import com.zenderex.android.Validations.DataValidator;
import com.zenderex.android.Validations.DataValidatorResult;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for editing the settings of one resume. It needs the "resumeValue" extra, which is also
 * passed to both async tasks. Fields are built only after ResumeSettingsAsyncTask returns
 * settings. As ICallback it receives the country picked in the filter fragment through onUpdate.
 * As IFragmentDataCall it hands that fragment the country adapter through getData.
 */
public class ResumeSettingsActivity extends BaseActivity implements ICallback<Country>,
		IFragmentDataCall<FullCountryListAdapter> {

	/**
	 * Bundle.getInt returns 0 when the key is absent, so once extras exist this -1 is always
	 * overwritten.
	 */
	private int mResumeBuilderId = -1;
	/**
	 * When mResumeBuilderId equals this value, the recent job title and employer fields are hidden
	 * and get no validators.
	 */
	private int mFullSiteResumeId = 97;
	/**
	 * Baseline visibility read from the settings after the cloud upload override. On a successful
	 * save it is compared with the final visibility to decide whether to track a change.
	 */
	private ResumeVisibilityStatuses mResumeVisibilityStatus;

	private Activity mActivity;
	private String mResumeValue;
	private Button mSaveChanges;

	private TextView mVisibility;
	private TextView mVisibilityDesc;
	private TextView mCareerLevel;
	private TextView mEducationLevel;
	private TextView mWorkAuthorization;
	private TextView mWillingTravel;
	private TextView mTargetCountry;
	private TextView mTargetWorkAuthorization;

	private EditText mResumeTitle;
	private EditText mRecentJobTitle;
	private EditText mDesiredJobTitle;
	private EditText mEmployer;
	private EditText mTargetLocation;

	private AbstractValidator mResumeTitleValidator;
	private AbstractValidator mRecentJobTitleValidator;
	private AbstractValidator mDesiredJobTitleValidator;
	private AbstractValidator mRecentEmployerValidator;
	private AbstractValidator mTargetLocationValidator;

	private LinearLayout mTargetLocationLayout;
	private DataValidator mValidator;
	private ImageView mPhoto;
	private TextView mName;
	private TextView mAddress;

	/**
	 * Cloud upload flow: back and up are disabled, visibility is forced to Public, and job fields
	 * are prefilled from the first work experience.
	 */
	private boolean mIsCloudUploadFlow;

	/**
	 * Null until ResumeSettingsAsyncTask delivers a result. Every field set up in
	 * initializeSettingsFields reads from it.
	 */
	ResumeSettings mResumeSettings;

	private ResumeSettingsChangeListener mSettingsChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_settings);
		mActivity = this;
		Bundle bundle = this.getIntent().getExtras();

		if (bundle == null) {
			finish();
			return;
		}

		mResumeValue = bundle.getString("resumeValue", null);
		mResumeBuilderId = bundle.getInt("resumeBuilderId");
		mIsCloudUploadFlow = bundle.getBoolean("isCloudUploadFlow", false);

		if (mResumeValue == null) {
			finish();
		}

		// Fields are filled in ResumeSettingsAsyncTaskListener, not here. Until it returns, the
		// layout shows without values or click listeners.
		ResumeSettingsAsyncTask task = new ResumeSettingsAsyncTask(this, new ResumeSettingsAsyncTaskListener());
		task.execute(mResumeValue);

		// No up arrow in the cloud upload flow, which matches onBackPressed ignoring back there.
		if (mIsCloudUploadFlow) {
			getActionBar().setDisplayHomeAsUpEnabled(false);
		}

		TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel()
				.getAlias(), TrackingScreenKeys.RESUME_VISIBILITY);

	}

	@Override
	public void onBackPressed() {
		// In the cloud upload flow back is swallowed. The only way out is a successful save, which
		// finishes with RESULT_OK.
		if (!mIsCloudUploadFlow) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// Up goes through onBackPressed so it obeys the same cloud upload rule.
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	/**
	 * Runs once, after settings load. Order matters here. mSettingsChangeListener must exist
	 * before any field is initialized, because the fields capture it. mValidator must exist before
	 * initializeTargetLocationField may add the city validator. Visibility must be forced to
	 * Public before the visibility field and mResumeVisibilityStatus read it.
	 */
	private void initializeSettingsFields() {
		TextView tvHeader = ((TextView) findViewById(R.id.vCurrentJobInfo).findViewById(R.id.tvHeader));
		tvHeader.setText(R.string.resume_settings_current_job_info);

		// The country cell shows loading dots until the country lookup delivers and onNext hides
		// them.
		mEEOLayout = (RelativeLayout) findViewById(R.id.llCountry);
		setLoadingDotsVisibility(mEEOLayout, View.VISIBLE);
		startLoadingDotsAnimation(mEEOLayout);

		// Create the change listeners for the different fields
		mSettingsChangeListener = new ResumeSettingsChangeListener();

		mResumeTitle = (EditText) findViewById(R.id.etResumeTitle);
		mResumeTitle.setText(mResumeSettings.getResumeName());
		mResumeTitleValidator = new EditTextValidator(getString(R.string.resume_settings_resume_title_required),
				mResumeTitle);
		mRecentJobTitle = (EditText) findViewById(R.id.etRecentJobTitle);
		mEmployer = (EditText) findViewById(R.id.etRecentEmployer);
		// For this builder id the hidden fields keep null validators.
		if (mResumeBuilderId == mFullSiteResumeId) {
			mRecentJobTitle.setVisibility(View.GONE);
			mEmployer.setVisibility(View.GONE);
		} else {
			mRecentJobTitle.setText(mResumeSettings.getRecentJobTitle());
			mRecentJobTitleValidator = new EditTextValidator(getString(R.string.resume_settings_job_title_required),
					mRecentJobTitle);

			mEmployer.setText(mResumeSettings.getRecentEmployer());
			mRecentEmployerValidator = new EditTextValidator(getString(R.string.resume_settings_employer_required),
					mEmployer);
		}
		mDesiredJobTitle = (EditText) findViewById(R.id.etDesiredJobTitle);
		mDesiredJobTitle.setText(mResumeSettings.getDesiredJobTitle());
		mDesiredJobTitleValidator = new EditTextValidator(getString(R.string.resume_settings_job_title_required),
				mDesiredJobTitle);

		// The target location validator is not added here. initializeTargetLocationField adds it
		// only when the user wants to relocate.
		mValidator = new DataValidator();
		mValidator.addValidations(mResumeTitleValidator);
		mValidator.addValidations(mRecentJobTitleValidator);
		mValidator.addValidations(mRecentEmployerValidator);
		mValidator.addValidations(mDesiredJobTitleValidator);

		List<WorkExperience> workExperiences = UserContext.getUserInfo().getExperiences();
		// Overrides the loaded recent title, desired title and employer with the first work
		// experience. Save copies the recent title and employer back only when they are shown.
		if (mIsCloudUploadFlow && workExperiences != null && workExperiences.size() > 0) {
			WorkExperience workExperience = (workExperiences.get(0));
			mRecentJobTitle.setText(workExperience.getJobTitle());
			mDesiredJobTitle.setText(workExperience.getJobTitle());
			mEmployer.setText(workExperience.getCompanyName());
		}

		// In this flow the forced Public also becomes the baseline at mResumeVisibilityStatus, so
		// the switch from the loaded value is not tracked as a change.
		if (mIsCloudUploadFlow) {
			mResumeSettings.setVisibility(ResumeVisibilityStatuses.Public);
		}

		// Visibility
		initializeSingleChoiceField(R.id.vVisibility, R.string.resume_settings_visibility,
				R.string.visibility_content_desc, ResumeSettingsFields.Visibility, mResumeSettings.getVisibility()
						.getValue(), null);
		mVisibilityDesc = (TextView) findViewById(R.id.tvVisibilityDesc);
		setVisibilityDesc(mResumeSettings.getVisibility());
		// Baseline for the "_To_" tracking event sent after a successful save.
		mResumeVisibilityStatus = mResumeSettings.getVisibility();

		// Update resume with user info
		mPhoto = (ImageView) findViewById(R.id.ivPhoto);
		mName = (TextView) findViewById(R.id.tvName);
		mName.setText(String.format(getString(R.string.profile_name), UserContext.getUserInfo().getFirstName(),
				UserContext.getUserInfo().getLastName()));
		mAddress = (TextView) findViewById(R.id.tvAddress);
		mAddress.setText(mResumeSettings.getUserLocation());
		mRecentJobTitle = (EditText) findViewById(R.id.etRecentJobTitle);
		mEmployer = (EditText) findViewById(R.id.etRecentEmployer);

		// Career level
		initializeSingleChoiceField(R.id.vCareerLevel, R.string.career_level, R.string.career_level_content_desc,
				ResumeSettingsFields.CareerLevel, mResumeSettings.getCareerLevelId(), null);

		// Education level
		initializeSingleChoiceField(R.id.vEducationLevel, R.string.education_level,
				R.string.education_level_content_desc, ResumeSettingsFields.EducationLevel,
				mResumeSettings.getEducationLevelId(), null);

		// Work Authorization
		initializeSingleChoiceField(R.id.vWorkAuthorization, R.string.resume_settings_work_authorization,
				R.string.work_authorization_content_desc, ResumeSettingsFields.Authorization,
				mResumeSettings.getAuthorizationId(), null);

		// Full time
		initializeSwitchField(R.id.vWantsFullTime, R.string.resume_settings_full_time, R.string.full_time_content_desc,
				ResumeSettingsFields.WantsFullTime, mResumeSettings.isWantsFullTime());

		// Part time
		initializeSwitchField(R.id.vWantPartTime, R.string.resume_settings_part_time, R.string.part_time_content_desc,
				ResumeSettingsFields.WantsPartTime, mResumeSettings.isWantsPartTime());

		// Per diem
		initializeSwitchField(R.id.vWantPerDiem, R.string.resume_settings_per_diem, R.string.per_diem_content_desc,
				ResumeSettingsFields.WantsPerDiem, mResumeSettings.isWantsPerDiem());

		// Willing to travel
		initializeSingleChoiceField(R.id.vTravel, R.string.resume_settings_travel, R.string.travel_content_desc,
				ResumeSettingsFields.WillingToTravel, mResumeSettings.getWillingToTravelId(), null);

		// Want only near address
		initializeSwitchField(R.id.vOnlyNear, R.string.resume_settings_only_near, R.string.only_near_content_desc,
				ResumeSettingsFields.WantsToRelocate, !mResumeSettings.isWantsToRelocate());
		// Title includes the user's location
		TextView title = (TextView) findViewById(R.id.vOnlyNear).findViewById(R.id.tvTitle);
		// The title is a format string with the user's location substituted. It replaces the plain
		// title that initializeSwitchField set. The switch itself shows the inverse of
		// isWantsToRelocate: checked means stay near.
		String onlyNearLocation = String.format(this.getText(R.string.resume_settings_only_near).toString(),
				mResumeSettings.getUserLocation());
		title.setText(onlyNearLocation);

		initializeTargetLocationField();

		mSaveChanges = (Button) findViewById(R.id.btnSaveChanges);
		mSaveChanges.setOnClickListener(new SaveChangesClickedListener());
	}

	/**
	 * Ensures the target location list has at least one entry. All later code reads and writes
	 * only index 0. Also starts the async country lookup, and adds the city validator only when
	 * relocating.
	 */
	private void initializeTargetLocationField() {

		List<ResumeTargetLocation> targetLocations = mResumeSettings.getTargetLocations();
		// A null or empty list gets one blank placeholder, so get(0) here, in onUpdate, in
		// onItemSelected and on save always has an element.
		if ((targetLocations == null) || (targetLocations.size() < 1)) {
			targetLocations = new ArrayList<ResumeTargetLocation>();
			targetLocations.add(new ResumeTargetLocation());
			mResumeSettings.setTargetLocations(targetLocations);

		}
		final ResumeTargetLocation resumeTargetLocation = targetLocations.get(0);
		mTargetLocationLayout = (LinearLayout) findViewById(R.id.llDesiredLocation);
		mTargetLocation = (EditText) findViewById(R.id.etTargetLocation);
		mTargetLocation.setText(resumeTargetLocation.getCity());
		mTargetLocationValidator = new EditTextValidator(getString(R.string.resume_settings_city_or_state_required),
				mTargetLocation);

		// We don't know if we need to set this as visible until can
		// determine if our country has changed
		mTargetWorkAuthorizationCell = findViewById(R.id.vTargetWorkAuthorization);
		// Stays hidden until the country list arrives and updateWorkAuthorization compares
		// countries.
		mTargetWorkAuthorizationCell.setVisibility(View.GONE);

		initializeSingleChoiceField(R.id.vTargetWorkAuthorization, R.string.resume_settings_work_authorization,
				R.string.only_near_work_authorization_content_desc, ResumeSettingsFields.TargetLocationAuthorization,
				resumeTargetLocation.getAuthorizationId(), null);

		// Selection target country and work authorization fields
		// Start by creating a country list adapter, so that we have the data to
		// determine which dialog to launch

		new LookupsService().getFullCountries("en-US", "US")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<Country>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable error) {
						setLoadingDotsVisibility(mEEOLayout, View.GONE);
						BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.Generic_Error_Message);
					}

					@Override
					public void onNext(List<Country> countryList) {
						// mCountries must be set before the Country field is initialized, because
						// createAdapter builds the Country list from it.
						mCountries = countryList;
						int selectedCountryId = Integer.valueOf(resumeTargetLocation.getCountry());
						// The country is stored as a string id. A value below 1 means none was
						// saved, so the resume's own country id is used instead.
						if (selectedCountryId < 1) {
							// This is not saved, just use default
							selectedCountryId = mResumeSettings.getCountryId();
						}

						// This is the adapter the filter fragment receives through getData.
						mCountryListAdapter = new FullCountryListAdapter(ResumeSettingsActivity.this
								.getApplicationContext(), mCountries);

						mFilterListFragment = new FilterSectionListFragment();

						setLoadingDotsVisibility(mEEOLayout, View.GONE);

						// The custom listener replaces the default single choice dialog. The pick
						// comes back through onUpdate.
						initializeSingleChoiceField(R.id.llCountry, R.string.country_prompt,
								R.string.only_near_country_content_desc, ResumeSettingsFields.Country,
								selectedCountryId, (new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										openFilterListFragment();
									}
								}));

						// Determine whether we need to show the work
						// authorization for this
						// selection if it's not the default selection
						updateWorkAuthorization(selectedCountryId);
					}
				});

		// Show fields based on if they want to relocate
		if (mResumeSettings.isWantsToRelocate() == false) {
			// When not relocating, the section is hidden and the city validator is never added.
			// Toggling the "only near" switch later flips both.
			mTargetLocationLayout.setVisibility(View.GONE);
		} else {
			mValidator.addValidations(mTargetLocationValidator);
		}
	}

	/**
	 * Determine if the target work authorization should be shown based on the
	 * specified country vs. the user's default
	 * 
	 * @param selectedCountryId
	 *            ID of the currently selected country
	 */
	final void updateWorkAuthorization(int selectedCountryId) {
		// This compares against the user's setting country, not the resume's country id used as
		// the fallback in onNext.
		int defaultCountryId = Utility.getUserSetting().getCountryId();
		if (selectedCountryId != defaultCountryId) {
			// Show target work authorization if it was not selected
			mTargetWorkAuthorizationCell.setVisibility(View.VISIBLE);
		} else {
			mTargetWorkAuthorizationCell.setVisibility(View.GONE);
		}
	}

	/**
	 * Initialize the field required to select from a list of items. This
	 * selection is done through a dialog, that launches on field click and has
	 * a list of lookups
	 * 
	 * @param singleChoiceSelectionLayoutRes
	 *            Resource id for the view this is for, e.g. R.id.vTravel
	 * @param titleStringRes
	 *            The resource for the field title, e.g.,
	 *            R.string.resume_settings_travel
	 * @param contentDescRes
	 *            The resource for the content description of the selection
	 *            text view, e.g., R.string.travel_content_desc
	 * @param resumeSettingsFields
	 *            The resume settings field that corresponds to this selection
	 *            field
	 * @param currentSettingsValue
	 *            Current value associated with the user's selectionn
	 * @param clickListener
	 *            Listener to use. If this is supplied, then this listener
	 *            will be used instead of the default single choice dialog
	 */
	final void initializeSingleChoiceField(int singleChoiceSelectionLayoutRes, int titleStringRes, int contentDescRes,
			ResumeSettingsFields resumeSettingsFields, int currentSettingsValue, View.OnClickListener clickListener) {
		// Also stores the selection TextView in the member for this field and shows the current
		// label. If the value is not in the adapter, the label keeps its layout text and the
		// dialog preselects index 0.
		View singleChoiceSelectionLayout = findViewById(singleChoiceSelectionLayoutRes);
		setFieldTitle(singleChoiceSelectionLayout, titleStringRes);
		TextView selectionTextView = getSelectionTextView(singleChoiceSelectionLayout, resumeSettingsFields);
		selectionTextView.setContentDescription(getString(contentDescRes));
		// Only Visibility, CareerLevel, EducationLevel, Authorization,
		// TargetLocationAuthorization, WillingToTravel and Country get an adapter. Any other field
		// yields null.
		ListAdapter adapter = createAdapter(resumeSettingsFields);

		// Will also display selection
		int itemSelection = getAdapterSelection(adapter, currentSettingsValue, selectionTextView);
		if (clickListener == null) {
			singleChoiceSelectionLayout.setOnClickListener(new SingleChoiceItemOnClickListener(adapter, titleStringRes,
					mSettingsChangeListener, itemSelection, resumeSettingsFields));
		} else {
			singleChoiceSelectionLayout.setOnClickListener(clickListener);
		}
	}

	/**
	 * Open the country filter list fragment
	 */
	final void openFilterListFragment() {
		// mFilterListFragment is assigned only in the country lookup's onNext, and the only caller
		// is the click listener installed there.
		DialogFragment dialogFragment = mFilterListFragment;
		dialogFragment.show(getFragmentManager(), "RESUME_SETTINGS_ACTIVITY");
	}

	private void initializeSwitchField(int switchLayoutRes, int titleStringRes, int contentDescRes,
			ResumeSettingsFields resumeSettingsFields, boolean currentSettingsValue) {
		View switchFieldLayout = findViewById(switchLayoutRes);
		setFieldTitle(switchFieldLayout, titleStringRes);
		Switch theSwitch = (Switch) switchFieldLayout.findViewById(R.id.swToggle);
		theSwitch.setChecked(currentSettingsValue);

		theSwitch.setContentDescription(getString(contentDescRes));
		theSwitch.setOnCheckedChangeListener(new SettingsCheckedChangedListener(resumeSettingsFields,
				mSettingsChangeListener));
	}

	private void setFieldTitle(View view, int res) {
		TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
		titleView.setText(res);
	}

	/**
	 * Linear search for the first item whose Integer value equals the int, compared by value after
	 * unboxing. For the travel list (values 1 to 5), looking for 3 returns index 2 and sets the
	 * label to travel choice 3. With no match it returns 0 and leaves the label unchanged.
	 */
	private int getAdapterSelection(ListAdapter adapter, int valueToLookFor, TextView textViewToUpdate) {
		for (int i = 0; i < adapter.getCount(); i++) {
			KeyValuePair<String, Integer> item = (KeyValuePair<String, Integer>) adapter.getItem(i);
			if (item.getValue() == valueToLookFor) {
				textViewToUpdate.setText(item.getKey());
				return i;
			}
		}

		return 0;
	}

	/**
	 * The ids are positional. Authorization items are 1 to 3 and travel items 1 to 5, in display
	 * order.
	 */
	private ListAdapter createAdapter(ResumeSettingsFields resumeSettingsFields) {

		ListAdapter adapter = null;
		switch (resumeSettingsFields) {
			case Visibility:
				adapter = new VisibilityAdapter(this);
				break;
			case CareerLevel:
				adapter = createAdapterFromResourceArray(R.array.career_level_array, R.array.classic_career_level_values);
				break;
			case EducationLevel:
				adapter = createAdapterFromResourceArray(R.array.classic_education_level_array,
						R.array.classic_education_level_values);
				break;
			case Authorization:
			// Both authorization fields share one list, so their ids mean the same.
			case TargetLocationAuthorization:
				List<KeyValuePair<String, Integer>> authorizations = new ArrayList<KeyValuePair<String, Integer>>();
				authorizations.add(new KeyValuePair<String, Integer>(
						getString(R.string.resume_settings_work_authorization_choice1), 1));
				authorizations.add(new KeyValuePair<String, Integer>(
						getString(R.string.resume_settings_work_authorization_choice2), 2));
				authorizations.add(new KeyValuePair<String, Integer>(
						getString(R.string.resume_settings_work_authorization_choice3), 3));
				adapter = new ArrayAdapter<KeyValuePair<String, Integer>>(this, android.R.layout.simple_list_item_1,
						authorizations);
				break;
			case WillingToTravel:
				List<KeyValuePair<String, Integer>> items = new ArrayList<KeyValuePair<String, Integer>>();
				items.add(new KeyValuePair<String, Integer>(getString(R.string.resume_settings_travel_choice1), 1));
				items.add(new KeyValuePair<String, Integer>(getString(R.string.resume_settings_travel_choice2), 2));
				items.add(new KeyValuePair<String, Integer>(getString(R.string.resume_settings_travel_choice3), 3));
				items.add(new KeyValuePair<String, Integer>(getString(R.string.resume_settings_travel_choice4), 4));
				items.add(new KeyValuePair<String, Integer>(getString(R.string.resume_settings_travel_choice5), 5));
				adapter = new ArrayAdapter<KeyValuePair<String, Integer>>(this, android.R.layout.simple_list_item_1,
						items);
				break;
			case Country:
				List<KeyValuePair<String, Integer>> countries = new ArrayList<KeyValuePair<String, Integer>>();
				// Before the country lookup delivers, the Country list is empty.
				if (mCountries != null) {
					for (Country country : mCountries) {
						countries.add(new KeyValuePair<String, Integer>(country.getName(), country.getId()));
					}
				}
				adapter = new ArrayAdapter<KeyValuePair<String, Integer>>(this, android.R.layout.simple_list_item_1,
						countries);
				break;
		}

		return adapter;
	}

	/**
	 * Need to grab handles to the select text views so they can be updated as
	 * selections arrive
	 */
	private TextView getSelectionTextView(View view, ResumeSettingsFields resumeSettingsFields) {
		// Each field's TextView is kept so onItemSelected can update the label after a pick.
		TextView tv = (TextView) view.findViewById(R.id.tvSelection);

		switch (resumeSettingsFields) {

			case Visibility:
				mVisibility = tv;
				break;
			case CareerLevel:
				mCareerLevel = tv;
				break;
			case EducationLevel:
				mEducationLevel = tv;
				break;
			case Authorization:
				mWorkAuthorization = tv;
				break;
			case TargetLocationAuthorization:
				mTargetWorkAuthorization = tv;
				break;
			case WillingToTravel:
				mWillingTravel = tv;
				break;
			case Country:
				mTargetCountry = tv;
				break;

		}

		return tv;
	}

	/**
	 * Statuses other than these three leave the description text unchanged.
	 */
	private void setVisibilityDesc(ResumeVisibilityStatuses selectedVisibility) {
		switch (selectedVisibility) {
			case Public:
				mVisibilityDesc.setText(R.string.resume_settings_visibility_visible_desc);
				break;
			case Confidential:
				mVisibilityDesc.setText(R.string.resume_settings_visibility_limited_desc);
				break;
			case Private:
				mVisibilityDesc.setText(R.string.resume_settings_visibility_private_desc);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The title and value arrays must be parallel and every value must parse as an int.
	 * Integer.valueOf throws NumberFormatException otherwise. Extra values are ignored, and a
	 * shorter values array throws ArrayIndexOutOfBoundsException. For example, titles {"A","B"}
	 * with values {"10","20"} give (A,10), (B,20).
	 */
	private ArrayAdapter<KeyValuePair<String, Integer>> createAdapterFromResourceArray(int titleArrayRes,
			int valueArrayRes) {

		List<KeyValuePair<String, Integer>> items = new ArrayList<KeyValuePair<String, Integer>>();
		String[] titles = getResources().getStringArray(titleArrayRes);
		String[] values = getResources().getStringArray(valueArrayRes);

		for (int i = 0; i < titles.length; i++) {
			items.add(new KeyValuePair<String, Integer>(titles[i], Integer.valueOf(values[i])));
		}

		ArrayAdapter<KeyValuePair<String, Integer>> adapter = new ArrayAdapter<KeyValuePair<String, Integer>>(mActivity,
				android.R.layout.simple_list_item_1, items);
		return adapter;
	}

	/**
	 * Called by the country filter fragment. It stores the id as a string, the same form read back
	 * in onNext, then re-evaluates whether target work authorization is shown.
	 */
	@Override
	public void onUpdate(Country data) {
		mResumeSettings.getTargetLocations().get(0).setCountry(Integer.toString(data.getId()));
		mTargetCountry.setText(data.getName());
		updateWorkAuthorization(data.getId());
	}

	@Override
	public FullCountryListAdapter getData() {
		return mCountryListAdapter;
	}

	/**
	 * Initiate Loading Dots Animation in the View
	 * 
	 * @param cell
	 *            View
	 */
	private void startLoadingDotsAnimation(View cell) {
		// The first call inflates the stub, which removes it from the hierarchy. Later calls find
		// the already inflated view by loadingDotsInflatedId instead.
		View viewInflated;
		ViewStub viewStub = (ViewStub) cell.findViewById(R.id.loadingDots);
		if (viewStub != null) {
			viewInflated = viewStub.inflate();
		} else {
			viewInflated = cell.findViewById(R.id.loadingDotsInflatedId);
		}
		ImageView ivDot1 = ButterKnife.findById(viewInflated, R.id.ivDot1);
		ImageView ivDot2 = ButterKnife.findById(viewInflated, R.id.ivDot2);
		ImageView ivDot3 = ButterKnife.findById(viewInflated, R.id.ivDot3);
		ImageView[] dots = { ivDot1, ivDot2, ivDot3 };

		LoadingDots.startAnimating(this, dots, false);
	}

	/**
	 * Set Inflated Layout Visibility for Loading Dots
	 * 
	 * @param layout
	 *            View
	 * @param status
	 *            View visibility
	 */
	final void setLoadingDotsVisibility(View layout, int status) {
		// Does nothing when the layout is null or the dots have not been inflated yet.
		if (layout != null) {
			View vGettingLocation = ButterKnife.findById(layout, R.id.loadingDotsInflatedId);
			if (vGettingLocation != null) {
				vGettingLocation.setVisibility(status);
			}
		}

	}

	/**
	 * These fields are filled by the country lookup's onNext.
	 */
	FullCountryListAdapter mCountryListAdapter;
	RelativeLayout mEEOLayout;
	FilterSectionListFragment mFilterListFragment;
	private View mTargetWorkAuthorizationCell;
	List<Country> mCountries;

	/**
	 * Applies each dialog pick or switch change to mResumeSettings and the matching label right
	 * away. Text fields are copied only on save.
	 */
	private class ResumeSettingsChangeListener implements ResumeSettingsActivity.OnResumeSettingsChangedListener {

		/**
		 * Update resume settings dialog when a new settings item has been
		 * applied
		 * 
		 * @param item
		 *            The new item that has been applied to this settings item,
		 *            e.g. Career level=Senior level
		 * @param resumeSettingsFields
		 *            The resume settings field that corresponds to what the
		 *            user changed
		 */
		public void onItemSelected(KeyValuePair<String, Integer> item, ResumeSettingsFields resumeSettingsFields) {

			switch (resumeSettingsFields) {
				case Visibility:
					// getType maps the adapter's integer value back to a visibility status.
					ResumeVisibilityStatuses selectedVisibility = ResumeVisibilityStatuses.getType(item.getValue());

					mResumeSettings.setVisibility(selectedVisibility);
					mVisibility.setText(item.getKey());
					setVisibilityDesc(selectedVisibility);
					break;
				case CareerLevel:
					mResumeSettings.setCareerLevelId(item.getValue());
					mCareerLevel.setText(item.getKey());
					break;
				case EducationLevel:
					mResumeSettings.setEducationLevelId(item.getValue());
					mEducationLevel.setText(item.getKey());
					break;
				case Authorization:
					mResumeSettings.setAuthorizationId(item.getValue());
					mWorkAuthorization.setText(item.getKey());
					break;
				case TargetLocationAuthorization:
					mResumeSettings.getTargetLocations().get(0)
							.setAuthorizationId(item.getValue());
					mTargetWorkAuthorization.setText(item.getKey());
					break;

				case WillingToTravel:
					mResumeSettings.setWillingToTravelId(item.getValue());
					mWillingTravel.setText(item.getKey());
					break;
				case Country:
					mResumeSettings.getTargetLocations().get(0).setCountry(item.getValue()
							.toString());
					mTargetCountry.setText(item.getKey());
					break;
			}
		}

		/**
		 * Update resume settings when a switch field has been checked/unchecked
		 * 
		 * @param isChecked
		 *            The new checking state of this switch field, e.g., checked= true
		 * @param resumeSettingsFields
		 *            The resume settings field that corresponds to what the
		 *            user changed
		 */
		public void onCheckedChanged(boolean isChecked, ResumeSettingsFields resumeSettingsFields) {
			switch (resumeSettingsFields) {
				case WantsFullTime:
					mResumeSettings.setWantsFullTime(isChecked);
					break;
				case WantsPartTime:
					mResumeSettings.setWantsPartTime(isChecked);
					break;
				case WantsPerDiem:
					mResumeSettings.setWantsPerDiem(isChecked);
					break;
				case WantsToRelocate:
					// The switch means "only near", the inverse of relocating. When checked, the
					// city section is hidden and its validator dropped, so an empty city does not
					// block saving. When unchecked, the city is shown and required again.
					mResumeSettings.setWantsToRelocate(!isChecked);
					if (isChecked) {
						mTargetLocationLayout.setVisibility(View.GONE);
						mValidator.removeValidations(mTargetLocationValidator);
					} else {
						mTargetLocationLayout.setVisibility(View.VISIBLE);
						mValidator.addValidations(mTargetLocationValidator);
					}
					break;
			}
		}
	}

	/**
	 * Update resume settings based on a toggle buttons
	 */
	private class SettingsCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {

		private com.dormelor.core.Enum.ResumeSettingsFields mResumeSettingsField;
		private ResumeSettingsActivity.OnResumeSettingsChangedListener mResumeSettingsChangedListener;

		/**
		 * Set up listener to be notified when switch fields are
		 * checked/unchecked
		 * 
		 * @param resumeSettingsField
		 *            The resume settings field that corresponds to this
		 *            particular settings field
		 * @param onResumeSettingsChangedListener
		 *            Listener to notify when field is modified
		 */
		public SettingsCheckedChangedListener(ResumeSettingsFields resumeSettingsField,
				OnResumeSettingsChangedListener onResumeSettingsChangedListener) {
			mResumeSettingsField = resumeSettingsField;
			mResumeSettingsChangedListener = onResumeSettingsChangedListener;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mResumeSettingsChangedListener.onCheckedChanged(isChecked, mResumeSettingsField);
		}
	}

	/**
	 * Async task listener specific to update resume
	 */
	private class UpdateResumeSettingsAsyncTaskListener implements IAsyncTaskListener<Void, Boolean> {

		@Override
		public void onProgressUpdate(Void progress) {
		}

		@Override
		public void onPreExecuteCallBack() {
		}

		@Override
		public void onPostExecuteCallBack(Boolean result) {

			// On failure the screen stays open with the edits intact so the user can save again.
			if (!result) {
				BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.Generic_Error_Message);
			} else {
				// A change is tracked as e.g. "Private_To_Public", from the baseline to the saved
				// value.
				if (mResumeVisibilityStatus != mResumeSettings.getVisibility()) {
					TrackingHelper.trackResume(Actions.Edit, null, mResumeVisibilityStatus.toString() + "_To_"
							+ mResumeSettings.getVisibility().toString());
				}

				// The caller receives the new title and the integer visibility value.
				Bundle bundle = new Bundle();
				bundle.putString("resumeTitle", mResumeSettings.getResumeName());
				bundle.putInt("resumeVisibility", mResumeSettings.getVisibility().getValue());
				Intent intent = new Intent();
				intent.putExtras(bundle);
				ResumeSettingsActivity.this.setResult(RESULT_OK, intent);
				ResumeSettingsActivity.this.finish();
			}
		}
	}

	/**
	 * Listener to be notified when a resume settings field has been modified
	 */
	private interface OnResumeSettingsChangedListener {

		/**
		 * Update resume settings dialog when a new settings item has been
		 * applied
		 * 
		 * @param item
		 *            The new item that has been applied to this settings item,
		 *            e.g. Career level=Senior level
		 * @param resumeSettingsFields
		 *            The resume settings field that corresponds to what the
		 *            user changed
		 */
		public void onItemSelected(KeyValuePair<String, Integer> item, ResumeSettingsFields resumeSettingsFields);

		/**
		 * Update resume settings when a switch field has been checked/unchecked
		 * 
		 * @param isChecked
		 *            The new checking state of this switch field, e.g., checked
		 *            = true
		 * @param resumeSettingsFields
		 *            The resume settings field that corresponds to what the
		 *            user changed
		 */
		public void onCheckedChanged(boolean isChecked, ResumeSettingsFields resumeSettingsFields);
	}

	/**
	 * Operation to perform when the save changes button is clicked
	 */
	private class SaveChangesClickedListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden first so it does not cover the error banner.
			imm.hideSoftInputFromWindow(mResumeTitle.getWindowToken(), 0);

			// Validate changes
			DataValidatorResult result = mValidator.validate();

			// With exactly one error its own message is shown. With more than one, a generic form
			// message is shown.
			if (result.getNumberOfErrors() > 0) {
				String errorMessage = result.getErrorMessage();
				if (result.getNumberOfErrors() > 1) {
					errorMessage = getString(R.string.sign_up_form_error);
				}
				BannerMessage.show(mActivity, BannerMessage.BannerType.Error, errorMessage);
			} else {

				// All data is entered. Update the mResumeSettings
				mResumeSettings.setResumeName(mResumeTitle.getText().toString());
				if (mResumeBuilderId != mFullSiteResumeId) {
					mResumeSettings.setRecentJobTitle(mRecentJobTitle.getText().toString());
					mResumeSettings.setRecentEmployer(mEmployer.getText().toString());
				}
				mResumeSettings.setDesiredJobTitle(mDesiredJobTitle.getText().toString());
				// The city is copied only while the section is visible, i.e. when relocating.
				// Otherwise the stored city is left as it was.
				if (mTargetLocationLayout.getVisibility() == View.VISIBLE) {
					mResumeSettings.getTargetLocations().get(0).setCity(mTargetLocation
							.getText().toString());
				}

				// Send to server.
				(new UpdateResumeSettingsAsyncTask(mActivity, new UpdateResumeSettingsAsyncTaskListener(), mResumeValue))
						.execute(mResumeSettings);
			}
		}
	}

	/**
	 * Display single choice dialog on click with list items
	 */
	private class SingleChoiceItemOnClickListener implements View.OnClickListener {

		private int mTitleRes;
		private OnResumeSettingsChangedListener mDialogItemSelectedListener;
		private ResumeSettingsFields mResumeSettingsFields;
		private int mSelection;
		private ListAdapter mListAdapter;

		/**
		 * Store args to create and show this single choice dialog when the
		 * field is clicked
		 * 
		 * @param listAdapter
		 *            The adapter to use with this dialog
		 * @param titleRes
		 *            The resource id of the title of this dialog, e.g.
		 *            R.string.resume_settings_travel
		 * @param dialogItemSelectedListener
		 *            The listener that will be notified as to what the user
		 *            selected in his dialog
		 * @param selection
		 *            The default selection, 0-based, index of the current
		 *            setting
		 * @param resumeSettingsFields
		 *            The resume settings field that corresponds to this
		 *            particular popup dialog
		 */
		public SingleChoiceItemOnClickListener(ListAdapter listAdapter, int titleRes,
				OnResumeSettingsChangedListener dialogItemSelectedListener, int selection,
				ResumeSettingsFields resumeSettingsFields) {
			mTitleRes = titleRes;
			mDialogItemSelectedListener = dialogItemSelectedListener;
			mListAdapter = listAdapter;
			mSelection = selection;
			mResumeSettingsFields = resumeSettingsFields;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

			// The dialog title is the same string resource as the field title.
			builder.setTitle(Utility.getString(mTitleRes));
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if ((which > (mListAdapter.getCount() - 1)) || (which < 0)) {
						dialog.cancel();
					}
					KeyValuePair<String, Integer> item = (KeyValuePair<String, Integer>) mListAdapter.getItem(which);
					mDialogItemSelectedListener.onItemSelected(item, mResumeSettingsFields);
					// The dialog closes on any pick. There is no confirm button.
					dialog.cancel();
				}
			};

			// mSelection is the index found when the field was initialized, and it preselects that
			// row.
			builder.setSingleChoiceItems(mListAdapter, mSelection, onClickListener);
			/* create the dialog for display */
			builder.create().show();

		}
	}

	/**
	 * Async task listener specific for Get Resume Settings
	 */
	private class ResumeSettingsAsyncTaskListener implements IAsyncTaskListener<Void, ResumeSettings> {

		@Override
		public void onProgressUpdate(Void progress) {
		}

		@Override
		public void onPreExecuteCallBack() {
		}

		@Override
		public void onPostExecuteCallBack(ResumeSettings result) {
			// On null only an error banner is shown. The fields are never initialized and Save
			// gets no click listener.
			if (result == null) {
				BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.Generic_Error_Message);
			} else {
				mResumeSettings = result;
				initializeSettingsFields();
			}
		}
	}
}
