/*
 * Shows a sign-up form for a new account and creates the account through the profile service.
 * onCreate reads the intent extras, which are the per-country feature lookup, the country and
 * state lists, the login mode and a job. It then builds the field validators and wires the country
 * list, the state spinner and the fields that depend on the selected country's features; the
 * validators must exist before the feature step registers them. Choosing a country in the list
 * fragment calls onUpdate, which reapplies that country's features and reloads the states and the
 * domain used in the terms links. Pressing sign up validates the form, switches the stored mobile
 * channel to the selected country's channel and then signs up; failure restores the old channel,
 * and success tracks the event and logs in with the entered credentials. Both pending Rx chains
 * are kept in fields and cancelled in onDestroy.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormelor.android.core.Decorator.BitmapDecorator;
import com.dormelor.android.core.Models.Account;
import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.CountrySignUpFeatures;
import com.dormelor.android.core.Models.CreateAccountFeatures;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobAdTypes;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.SignUpStatus;
import com.dormelor.android.core.Models.State;
import com.dormelor.android.core.Models.UserPhoneInfo;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.android.core.Services.UserProfileService;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.Enum.LoginType;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Formatter.RichTextFormatter;
import com.dormelor.core.UI.Views.BannerMessage;
import com.zenderex.android.Adapter.CountryListAdapter;
import com.zenderex.android.Adapter.NothingSelectedSpinnerAdapter;
import com.zenderex.android.AsyncTask.LoginAsyncTask;
import com.zenderex.android.AsyncTask.LoginAsyncTaskListener;
import com.zenderex.android.Controllers.ErrorController;
import com.zenderex.android.Fragments.FilterListFragment;
import com.zenderex.android.Interfaces.ICallback;
import com.zenderex.android.Interfaces.IFragmentDataCall;
import com.zenderex.android.Models.CountriesSignUpFeatures;
import com.zenderex.android.Models.LookupStateAsyncTaskModel;
import com.zenderex.android.Models.SignUpParcel;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.UrlSpanConvertor;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.AbstractValidator;
import com.zenderex.android.Validations.DataValidator;
import com.zenderex.android.Validations.DataValidatorResult;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Validations.SpinnerValidator;
import com.zenderex.android.Validations.ValidationType;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This class handles to display sign up screen under none-authenticated
 * mode. User can enter all the required information in the relative text box
 * and click sign up to create a new account. This class informs the user
 * if there is an error happened while creating the new account.
 */
public class SignUpActivity  extends BaseActivity implements ICallback<Country>, IFragmentDataCall<CountryListAdapter>  {
    /**
     * This activity as a context for the inner listener and subscriber classes and the lambdas; it
     * is set in onCreate.
     */
    private Activity mActivity;

    //region Views
    @BindView(R.id.llCountry)
    LinearLayout mllCountry;
    @BindView(R.id.etFirstname)
    EditText mTextFirstName;
    @BindView(R.id.etLastname)
    EditText mTextLastName;
    @BindView(R.id.etPassword)
    EditText mTextPassword;
    @BindView(R.id.etEmail)
    EditText mTextEmailAddress;
    @BindView(R.id.etCity)
    EditText mTextCity;
    @BindView(R.id.etZipcode)
    EditText mTextZipCode;
    @BindView(R.id.spnRegion)
    Spinner mSpnRegion;
    @BindView(R.id.etPhoneNumber)
    EditText mTextMobilePhoneNumber;
    @BindView(R.id.tvTermsAndPrivacy)
    TextView mTermsOfUse;
    @BindView(R.id.btnSignUp)
    Button mSignUp;
    @BindView(R.id.chkTermsAndPrivacy)
    CheckBox mChkTermsPrivacy;
    //endregion

    //region Local Data Members
    private CountryListAdapter mCountryListAdapter;
    /**
     * The country the form submits for. initCountryList's scan and onUpdate set it; the sign-up
     * click and populateAccountInformation read its abbreviation.
     */
    private Country mSelectedCountry;
    /**
     * Per-country feature lookup from the intent, used to turn a country id into its
     * CountrySignUpFeatures.
     */
    private CountriesSignUpFeatures mCountriesSignUpFeatures;
    /**
     * Features of the current country. Its additionalFeatures list decides which optional fields
     * are shown and validated and which optional values populateAccountInformation copies into the
     * account.
     */
    private CountrySignUpFeatures mSelectedCountriesSignUpFeatures;
    private List<Country> mCountries;
    /**
     * Rebuilt on every initSignUpFeatures call, so it holds only the base validators plus those
     * for the current country's features.
     */
    private DataValidator mValidator;
    /**
     * Country picker dialog; it gets the adapter back through getData.
     */
    private FilterListFragment mFilterListFragment;
    /**
     * Job passed in by the caller; only trackSignUp reads it.
     */
    private Job mJob;
    /**
     * Stays null when the intent has no loginMode extra; it is handed to the login listener and
     * used as the default tracking ID.
     */
    private LoginSource mLoginSource;

    // Validators
    private AbstractValidator mFirstNameValidator;
    /**
     * Like the other validator fields, this is created once in setValidators, and showSignUpError
     * can later put a server-side error message on it.
     */
    private AbstractValidator mLastNameValidator;
    private AbstractValidator mEmailValidator;
    private AbstractValidator mPasswordValidator;
    private AbstractValidator mZipCodeValidator;
    private AbstractValidator mCityNameValidator;
    private AbstractValidator mRegionValidator;
    private AbstractValidator mPhoneNumberValidator;

    // State list
    private ArrayAdapter<State> mStateAdapter;
    /**
     * Starts as the intent's state list and is replaced by a non-empty lookup result after a
     * country change.
     */
    private List<State> mStates;

    // Services
    private UserProfileService mUserProfileService;
    private LookupsService mLookupService;
    /**
     * Pending sign-up chain. A new click unsubscribes it before replacing it, and onDestroy
     * cancels it.
     */
    private Subscription mSignUpSubscription;
    /**
     * States and channel lookup started by onUpdate; onDestroy cancels it.
     */
    private Subscription mStatesSubscription;

    // Strings
    @BindString (R.string.empty_username)
    String mEmptyUsername;
    @BindString (R.string.empty_password)
    String mEmptyPassword;
    @BindString (R.string.sign_up_last_name_required)
    String mLastNameRequired;
    @BindString(R.string.sign_up_first_name_required)
    String mFirstNameRequired;
    @BindString(R.string.sign_up_email_invalid)
    String mEmailInvalid;
    @BindString(R.string.reset_passwrod_min_characters)
    String mPasswordMinCharacters;
    @BindString (R.string.sign_up_postal_code_required)
    String mPostalCodeRequired;
    @BindString (R.string.sign_up_city_name_required)
    String mCityNameRequired;
    @BindString (R.string.sign_up_state_name_required)
    String mStateNameRequired;
    @BindString (R.string.sign_up_mobile_number_required)
    String mMobileNumberRequired;
    @BindString (R.string.Generic_Error_Message)
    String mGenericErrorMessage;
    @BindString (R.string.sign_up_fail_to_create_account)
    String mFailToCreateAccount;
    @BindString (R.string.sign_up_email_in_use)
    String mEmailInUse;
    @BindString (R.string.sign_up_password_invalid)
    String mPasswordInvalid;
    @BindString (R.string.sign_up_first_name_invalid)
    String mFirstNameInvalid;
    @BindString (R.string.sign_up_last_name_invalid)
    String mLastNameInvalid;
    @BindString (R.string.sign_up_postal_code_invalid)
    String mPostalCodeInvalid;
    @BindString (R.string.sign_up_middle_name_invalid)
    String mMiddleNameInvalid;
    @BindString (R.string.sign_up_city_name_invalid)
    String mCityNameInvalid;
    @BindString (R.string.sign_up_reqion_invalid)
    String mSignUpRegionInvalid;
    @BindString (R.string.sign_up_form_error)
    String mSignUpFormError;
    @BindString (R.string.sign_up_tou_unchecked)
    String mTouUnchecked;
    //endregion

    //region Class Constructor / Activity Events
    public SignUpActivity() {
        super("SIGNUP");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Binding must come before anything reads the @BindView or @BindString fields;
        // setValidators uses both views and strings.
        ButterKnife.bind(this);
        mActivity = this;

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: setIntentData fills the countries, states and features that wireUpEvents
        // reads, and setValidators must run before wireUpEvents because initSignUpFeatures adds
        // those validator objects to the DataValidator.
        setIntentData();
        setValidators();
        setTermsOfUse();
        wireUpEvents();

        // track app state
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
                Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.SIGNUP);
    }

    /**
     * Reads the extras "countriesSignUpFeatures", "signUpParcel", "loginMode" and "jobViewData".
     * Any exception is logged and shown as an app error, and the fields it did not reach keep
     * their null values.
     */
    private void setIntentData() {
        try {
            Intent intent = getIntent();
            if(intent != null) {
                mCountriesSignUpFeatures = (CountriesSignUpFeatures) intent.getSerializableExtra("countriesSignUpFeatures");
                SignUpParcel signup = (SignUpParcel) intent.getParcelableExtra("signUpParcel");

                if(signup != null) {
                    // The lists and the starting feature set are filled only when the parcel is
                    // present, and the parcel's country id picks the initial features.
                    mCountries = mCountriesSignUpFeatures.getCountriesWithSignUpFeatures(signup.getCountries());
                    mStates = signup.getStates();
                    mSelectedCountriesSignUpFeatures = mCountriesSignUpFeatures.getCountrySignUpFeatures(signup.getCountryId());
                }

                String mode = intent.getStringExtra("loginMode");
                if(mode != null && mode.length() > 0) {
                    // valueOf needs the exact constant name. For example, "JobView" gives
                    // LoginSource.JobView, while any other spelling throws
                    // IllegalArgumentException, which the catch below handles.
                    mLoginSource = LoginSource.valueOf(mode);
                }

                mJob = (Job) intent.getSerializableExtra("jobViewData");
            }
        }catch(Exception e) {
            logException(e);
            ErrorController.showAppError(this, e);
        }
    }

    private void setValidators() {
        mFirstNameValidator         = new EditTextValidator(mFirstNameRequired, mTextFirstName);
        mLastNameValidator          = new EditTextValidator(mLastNameRequired, mTextLastName);
        // Email and password get a typed check with separate messages for invalid and empty input.
        // The phone validator below passes false and an empty second message instead.
        mEmailValidator             = new EditTextValidator(true, ValidationType.Email, mEmailInvalid, mEmptyUsername, mTextEmailAddress);
        mPasswordValidator          = new EditTextValidator(true, ValidationType.Password, mPasswordMinCharacters, mEmptyPassword, mTextPassword);
        mZipCodeValidator           = new EditTextValidator(mPostalCodeRequired, mTextZipCode);
        mCityNameValidator          = new EditTextValidator(mCityNameRequired, mTextCity);
        // The region check runs on the spinner selection instead of on text.
        mRegionValidator            = new SpinnerValidator(mStateNameRequired, mSpnRegion);
        mPhoneNumberValidator       = new EditTextValidator(false, ValidationType.MobilePhoneNumber, mMobileNumberRequired, "", mTextMobilePhoneNumber);
    }

    /**
     * Converts the HTML terms text to spans and swaps each URLSpan for a UrlSpanConvertor span.
     * The LinkMovementMethod is what makes those spans react to taps in a TextView.
     */
    private void setTermsOfUse() {
        // Set the terms and privacy.
        Spanned spanned = Html.fromHtml(Utility.getTermsOfUseText());
        // Built without a domain here; LookupsStatesSubscriber rebuilds the text with the domain
        // from the selected country's mobile channel.
        mTermsOfUse.setText(RichTextFormatter.replaceAll(spanned, URLSpan.class, new UrlSpanConvertor(mActivity)));
        mTermsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation rebuilds the parent back stack when this activity runs in another task;
        // otherwise it returns to the existing parent and clears the activities above it.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);

                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(this)
                                    // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                                    // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NavUtils.navigateUpTo(this, upIntent);
                }
                break;
        }
        // Reached for every item, including home after navigating up.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops callbacks that would touch the overlay, the views or the user
        // setting after the activity is gone.
        if(mSignUpSubscription != null && !mSignUpSubscription.isUnsubscribed()) {
            mSignUpSubscription.unsubscribe();
        }
        if(mStatesSubscription != null && !mStatesSubscription.isUnsubscribed()) {
            mStatesSubscription.unsubscribe();
        }
        super.onDestroy();
    }
    //endregion

    //region Event Handlers
    private void wireUpEvents() {
        // All three steps read fields that setIntentData filled.
        initCountryList();
        initStatesList();
        initSignUpFeatures();

        // Tapping the country row opens the picker, and the choice comes back through onUpdate.
        mllCountry.setOnClickListener(view -> openCountryListFragment());

        mSignUp.setOnClickListener(new SignUpOnClickListener());
    }

    /**
     * The terms check applies only while the checkbox is visible, which happens only when the
     * country has the PrivacyOptIn feature. An unchecked box shows a banner and returns false.
     */
    private boolean validateTou() {
        boolean result = true;
        if(mChkTermsPrivacy.getVisibility() == View.VISIBLE && !mChkTermsPrivacy.isChecked()) {
            BannerMessage.show(this, BannerMessage.BannerType.Error, mTouUnchecked);
            result = false;
        }
        return result;
    }

    /**
     * Handles the sign-up button: validate the fields, check the terms box, build the account,
     * then run the channel switch and the sign-up call off the main thread.
     */
    class SignUpOnClickListener implements View.OnClickListener {

        private SignUpOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            hideSoftKeyboard(v);

            DataValidatorResult validatorResult =  mValidator.validate();
            // Exactly one error shows that field's own message. Two or more show the general form
            // error; for example, an empty first name plus a bad email gives 2 errors and
            // mSignUpFormError.
            if(validatorResult.getNumberOfErrors() > 0) {
                // Show validation error.
                if(validatorResult.getNumberOfErrors() == 1) {
                    BannerMessage.show(mActivity, BannerMessage.BannerType.Error, validatorResult.getErrorMessage());
                } else {
                    BannerMessage.show(mActivity, BannerMessage.BannerType.Error, mSignUpFormError);
                }
            } else if(validateTou()) {
                LoadingOverlay.show(mActivity);
                // The account is captured from the fields now, so edits made while the request
                // runs do not change what is sent or used for login.
                Account account = populateAccountInformation();
                String countryAbbrev = mSelectedCountry.getAbbrev();
                String locale = Utility.getApplicationSetting().getLocale();
                String phoneLanguage = Utility.getApplicationSetting().getPhoneLanguage();
                // backup old mobile channel
                final MobileChannel oldMobileChannel = Utility.getUserSetting().getChannelInfo();

                // unsubscribe
                if(mSignUpSubscription != null && !mSignUpSubscription.isUnsubscribed()) {
                    // A repeated tap drops the earlier pending request before starting a new one.
                    mSignUpSubscription.unsubscribe();
                }

                // A null brief channel maps to 0, and the filter drops any id of 0 or less. In
                // that case the chain completes without emitting, and SignUpSubscriber.onCompleted
                // reports UnknownError. Otherwise the mobile channel is fetched and stored as the
                // user's channel before signUp is requested.
                mSignUpSubscription = getLookupService()
                        .getBriefChannel(countryAbbrev, phoneLanguage, locale)
                                // get brief channel Id - ID zero is for null entity - if null or 0 will not complete the request
                        .map(briefChannel -> briefChannel == null ? 0 : briefChannel.getId())
                        .filter(briefChannelId -> briefChannelId > 0)
                        .flatMap(getLookupService()::getMobileChannel) // call get mobile channel to retrieve new channel
                        .flatMap(mobileChannel -> {
                            Observable<SignUpStatus> signUpObservable = null;
                            if(mobileChannel != null) {
                                Utility.getUserSetting().setChannel(mobileChannel); // set the new mobile channel before sign up
                                signUpObservable = getUserProfileService().signUp(account); // sign up after channel is set
                            }
                            return signUpObservable;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SignUpSubscriber(account, oldMobileChannel));
            }
        }
    }

    /**
     * Receives the single sign-up status. statusReceived tells a normal completion apart from one
     * that ended with no status at all.
     */
    private class SignUpSubscriber extends Subscriber<SignUpStatus> {
        private Account account;
        private MobileChannel oldMobileChannel;
        private boolean statusReceived;

        public SignUpSubscriber(Account account, MobileChannel oldMobileChannel) {
            this.account = account;
            this.oldMobileChannel = oldMobileChannel;
        }

        @Override
        public void onCompleted() {
            // For example, when the brief channel id is 0 the filter empties the stream, so no
            // status arrives and the overlay must still be dismissed here.
            if(!statusReceived) {
                LoadingOverlay.dismiss(mActivity);
                showSignUpError(SignUpStatus.UnknownError);
            }
        }

        @Override
        public void onError(Throwable e) {
            LoadingOverlay.dismiss(mActivity);
            // The chain may already have stored the new channel, so the saved one is restored.
            Utility.getUserSetting().setChannel(oldMobileChannel);
            showSignUpError(SignUpStatus.UnknownError);
        }

        @Override
        public void onNext(SignUpStatus status) {
            statusReceived = true;
            LoadingOverlay.dismiss(mActivity);
            // Any status other than Success restores the old channel and shows the message for
            // that status.
            if(!status.equals(SignUpStatus.Success)) {
                Utility.getUserSetting().setChannel(oldMobileChannel);
                showSignUpError(status);
            } else {
                // Tracking - signup on success
                trackSignUp();

                // Save the login type.
                Utility.getUserSetting().setLoginType(LoginType.Monster);
                // login after signup.
                LoginAsyncTaskListener listener = new LoginAsyncTaskListener(mActivity, mLoginSource);
                // Logs in with the entered email and password, using LoginSource.SignUp; the
                // caller's original source goes to the listener instead.
                new LoginAsyncTask(mActivity,
                        LoginSource.SignUp,
                        account.email,
                        account.password,
                        listener)
                        .execute(new String[0]);
            }
        }
    }

    /**
     * Handles the combined states and channel result from onUpdate. The overlay is dismissed on
     * completion and on error. An error changes nothing else, so the spinner and terms text keep
     * their previous content.
     */
    private class LookupsStatesSubscriber extends Subscriber<LookupStateAsyncTaskModel> {
        @Override
        public void onCompleted() {
            LoadingOverlay.dismiss(mActivity);
        }

        @Override
        public void onError(Throwable e) {
            LoadingOverlay.dismiss(mActivity);
        }

        @Override
        public void onNext(LookupStateAsyncTaskModel result) {
            // A null or empty state list leaves the current spinner and terms links as they are.
            if(result != null && result.getStates() != null && result.getStates().size() != 0) {
                mStates = result.getStates();
                initStatesList();

                // Set the terms and privacy.
                Spanned spanned = Html.fromHtml(Utility.getTermsOfUseText());
                mTermsOfUse.setText(RichTextFormatter.replaceAll(spanned, URLSpan.class, new UrlSpanConvertor(mActivity, result.getMyDomain())));
            }
        }
    }

    /**
     * Wraps the state adapter in NothingSelectedSpinnerAdapter with the hint layout and the
     * spinner's prompt, then installs it on the region spinner. It is called again whenever
     * mStates is replaced.
     */
    public void initStatesList() {
        mStateAdapter = new ArrayAdapter<>(SignUpActivity.this, R.layout.spinner_item, mStates);
        mStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnRegion.setAdapter(new NothingSelectedSpinnerAdapter(mStateAdapter, R.layout.spinner_item_hint, this, mSpnRegion.getPrompt()));
    }

    /**
     * Maps a sign-up status to a message and, where a field is known, puts the error on that
     * field's validator. For example, EmailInUse marks the email field and shows mEmailInUse.
     * FailedToCreateAccount, MiddleNameInvalid and RegionNameInvalid only show a banner. Unlisted
     * statuses such as UnknownError show the generic message.
     */
    private void showSignUpError(SignUpStatus result) {
        String generalMessage = mGenericErrorMessage;
        AbstractValidator sourcedValidator = null;

        switch(result) {
            case CityNameInvalid:
                generalMessage = mCityNameInvalid;
                sourcedValidator = mCityNameValidator;
                break;
            case EmailInUse:
                generalMessage = mEmailInUse;
                sourcedValidator = mEmailValidator;
                break;
            case EmailInvalid:
                generalMessage = mEmailInvalid;
                sourcedValidator = mEmailValidator;
                break;
            case FailedToCreateAccount:
                generalMessage = mFailToCreateAccount;
                break;
            case FirstNameInvalid:
                generalMessage = mFirstNameInvalid;
                sourcedValidator = mFirstNameValidator;
                break;
            case LastNameInvalid:
                generalMessage = mLastNameInvalid;
                sourcedValidator = mLastNameValidator;
                break;
            case MiddleNameInvalid:
                generalMessage = mMiddleNameInvalid;
                break;
            case PasswordInvalid:
                generalMessage = mPasswordInvalid;
                sourcedValidator = mPasswordValidator;
                break;
            case PasswordNotStrong:
                generalMessage = mPasswordMinCharacters;
                sourcedValidator = mPasswordValidator;
                break;
            case PostalCodeInvalid:
                generalMessage = mPostalCodeInvalid;
                sourcedValidator = mZipCodeValidator;
                break;
            case RegionNameInvalid:
                generalMessage = mSignUpRegionInvalid;
                break;
        }

        // Only statuses tied to a form field mark that field; the banner below is shown in every
        // case.
        if(sourcedValidator != null) {
            sourcedValidator.setError(generalMessage);
        }

        BannerMessage.show(this, BannerMessage.BannerType.Error,
                generalMessage);
    }

    /**
     * Resets the optional fields to hidden and rebuilds the validator from the six base checks,
     * then adds to both for each feature of the current country. Because it starts over each time,
     * a country switch drops the optional checks of the previous country.
     */
    private void initSignUpFeatures() {
        // When this list is null, only the base validators run and the city, region and terms box
        // stay hidden.
        List<CreateAccountFeatures> additionalFeatures = mSelectedCountriesSignUpFeatures.additionalFeatures;

        mTextCity.setVisibility(View.GONE);
        mChkTermsPrivacy.setVisibility(View.GONE);
        mSpnRegion.setVisibility(View.GONE);

        // *** Initialize validator ***
        mValidator = new DataValidator();

        // Add required validation
        mValidator.addValidations(mFirstNameValidator);
        mValidator.addValidations(mLastNameValidator);
        mValidator.addValidations(mEmailValidator);
        mValidator.addValidations(mPasswordValidator);
        mValidator.addValidations(mZipCodeValidator);
        mValidator.addValidations(mPhoneNumberValidator);

        // For example, features [CityName, RegionName] show the city field and the spinner and add
        // 2 validators, 8 in total.
        if(additionalFeatures != null) {
            for(CreateAccountFeatures feature: additionalFeatures) {
                switch(feature) {
                    case CityName:
                        // Show city field
                        mTextCity.setVisibility(View.VISIBLE);

                        // Add validation for city
                        mValidator.addValidations(mCityNameValidator);
                        break;
                    case PrivacyOptIn:
                        mChkTermsPrivacy.setVisibility(View.VISIBLE);
                        break;
                    case RegionName:
                        // Show region/state dropdown
                        mSpnRegion.setVisibility(View.VISIBLE);

                        // Add validation for state list
                        mValidator.addValidations(mRegionValidator);
                        break;
                    case PhoneNumber:
                        // Show phone number
                        mTextMobilePhoneNumber.setVisibility(View.VISIBLE);

                        // Phone number validation is already part of the base set above
                        break;
                }
            }
        }
    }

    /**
     * Creates the country adapter and the picker fragment, then looks for the country whose
     * abbreviation matches the one in the user setting and shows it. String.matches treats its
     * argument as a regular expression that must match the whole string, so "US" matches only
     * "US".
     */
    private void initCountryList() {
        mCountryListAdapter = new CountryListAdapter(this, mCountries);
        mFilterListFragment = new FilterListFragment();

        // Check if user setting contains current phone country abbreviation. If so, set as selected
        for(int i = 0; i < mCountryListAdapter.getCount(); i++) {
            mSelectedCountry = mCountryListAdapter.getItem(i);
            if(mSelectedCountry.getAbbrev().matches(Utility.getUserSetting().getCountryAbbrev())) {
                populateWithSelectedCountry();
                break;
            }
        }
    }

    /**
     * Supplies the shared country adapter to the picker fragment.
     */
    @Override
    public CountryListAdapter getData() {
        return mCountryListAdapter;
    }

    /**
     * Shows the selected country in the country field.
     */
    private void populateWithSelectedCountry() {
        // Clearing first makes a new selection replace the row instead of adding another one.
        mllCountry.removeAllViews();

        // The adapter is shared with the picker, which switches it to black text before opening;
        // white is used for the row shown on the form.
        mCountryListAdapter.setCountryTextColor(Color.WHITE);
        // Builds a fresh row for the selected country's position; the parent is passed so the row
        // gets suitable layout parameters.
        View countryItem = mCountryListAdapter.getView(mCountryListAdapter.getCountryItemPosition(mSelectedCountry.getAbbrev()),
                null,
                (ViewGroup) mllCountry.getParent());
        ImageView imgFlag = (ImageView)countryItem.findViewById(R.id.imgCountryIcon);

        // Crop 6 px off the flag image
        Bitmap bmpImgFlag = BitmapDecorator.drawableToBitmap(imgFlag.getDrawable());
        // extractThumbnail scales and crops from the centre to 6 px less in each dimension; for
        // example, a 60x40 flag becomes 54x34.
        Bitmap croppedBmp = ThumbnailUtils.extractThumbnail(bmpImgFlag, bmpImgFlag.getWidth()-6, bmpImgFlag.getHeight()-6);
        imgFlag.setImageBitmap(croppedBmp);
        mllCountry.addView(countryItem);
    }

    /**
     * Called with the country chosen in the picker. It shows that country, reapplies its features,
     * then loads its states together with its mobile channel. The overlay is shown before the
     * lookups and LookupsStatesSubscriber dismisses it. Any exception is logged and shown as an
     * app error.
     */
    @Override
    public void onUpdate(Country data) {
        try {
            mSelectedCountry = data;
            String countryAbbrev = mSelectedCountry.getAbbrev();
            String locale = Utility.getApplicationSetting().getLocale();
            String phoneLanguage = Utility.getApplicationSetting().getPhoneLanguage();
            populateWithSelectedCountry();
            mSelectedCountriesSignUpFeatures = mCountriesSignUpFeatures.getCountrySignUpFeatures(mSelectedCountry.getId());
            initSignUpFeatures();

            LoadingOverlay.show(this);

            Observable<List<State>> statesObservable = getLookupService().getStates(countryAbbrev, locale, phoneLanguage);

            // Same brief-channel-to-mobile-channel steps as the sign-up chain, so a brief channel
            // id of 0 yields no channel.
            Observable<MobileChannel> mobileChannelObservable = getLookupService()
                    .getBriefChannel(countryAbbrev, phoneLanguage, locale)
                    .map(briefChannel -> briefChannel == null ? 0 : briefChannel.getId())
                    .filter(briefChannelId -> briefChannelId > 0)
                    .flatMap(getLookupService()::getMobileChannel);


            // combineLatest waits for at least one item from both sources. With no channel it
            // never emits, and the subscriber only dismisses the overlay when the lookup
            // completes. The combiner takes the channel's "my" domain for the terms links.
            mStatesSubscription = Observable.combineLatest(statesObservable, mobileChannelObservable,
                    (states, mobileChannel) -> new LookupStateAsyncTaskModel(states, mobileChannel.getDomain("my")))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LookupsStatesSubscriber());
        } catch(Exception e) {
            logException(e);
            ErrorController.showAppError(this, e);
        }
    }

    private void openCountryListFragment() {
        // Set country text color to black
        mCountryListAdapter.setCountryTextColor(Color.BLACK);

        // The isAdded check stops the same fragment from being shown twice when the row is tapped
        // again while it is open.
        if(!mFilterListFragment.isAdded()) {
            mFilterListFragment.show(getFragmentManager(), "SIGN_UP_ACTIVITY");
        }
    }

    private void hideSoftKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Copies the trimmed field values into a new Account. The phone is always set as a mobile
     * entry, even when empty. The state id and the city are added only when the current country's
     * features include RegionName or CityName, matching the fields that initSignUpFeatures made
     * visible.
     */
    private Account populateAccountInformation() {
        Account account = new Account();

        // Set account values
        account.firstName = mTextFirstName.getText().toString().trim();
        account.lastName = mTextLastName.getText().toString().trim();
        account.email = mTextEmailAddress.getText().toString().trim();
        account.password = mTextPassword.getText().toString().trim();
        account.postCode = mTextZipCode.getText().toString().trim();
        account.countryAbbrev = mSelectedCountry.getAbbrev();

        UserPhoneInfo mobilePhoneInfo = new UserPhoneInfo();
        mobilePhoneInfo.setTypeId(UserPhoneInfo.MobileTypeId);
        mobilePhoneInfo.setNumber(mTextMobilePhoneNumber.getText().toString().trim());
        account.phoneInfo = mobilePhoneInfo;

        if(mSelectedCountriesSignUpFeatures.additionalFeatures != null && mSelectedCountriesSignUpFeatures.additionalFeatures.contains(CreateAccountFeatures.RegionName)) {
            State selectedState = (State) mSpnRegion.getSelectedItem();
            account.stateId = selectedState.id;
        }

        if(mSelectedCountriesSignUpFeatures.additionalFeatures != null && mSelectedCountriesSignUpFeatures.additionalFeatures.contains(CreateAccountFeatures.CityName)) {
            account.city = mTextCity.getText().toString();
        }

        return account;
    }
    //endregion

    //region Tracking
    private void trackSignUp() {
        try {

            String ID = String.valueOf(mLoginSource);
            String Username = "Monster";
            String Status = "Seeker";

            if((mLoginSource == LoginSource.JobView) && (mJob != null) &&(mJob.getApplyMethodSet().contains(ApplyMethods.ApplyWithMonster))) {
                // The comparison ignores case, so any casing of the enum's text selects that
                // branch; an ad type matching none of the three keeps the defaults.
                if(mJob.getJobAdType().equalsIgnoreCase(JobAdTypes.PPC.toString())) {
                    ID = "AWM_PPC";
                    Username = "AWM_PPC";
                    Status = "AWM_PPC";
                } else if (mJob.getJobAdType().equalsIgnoreCase(JobAdTypes.Aggregated.toString())) {
                    ID = "AWM_Aggregated";
                    Username = "AWM_Aggregated";
                    Status = "AWM_Aggregated";
                } else if(mJob.getJobAdType().equalsIgnoreCase(JobAdTypes.Duration.toString())) {
                    ID = "AWM";
                    Username = "AWM";
                    Status = "AWM";
                }
            }
            TrackingHelper.trackAccountCreation(ID, Username, Status);

        } catch(Exception e) {
            logException(e);
            ErrorController.showAppError(mActivity, e);
        }
    }
    //endregion

    //region Services
    private UserProfileService getUserProfileService() {
        if(mUserProfileService == null) {
            mUserProfileService = new UserProfileService();
        }
        return mUserProfileService;
    }

    /**
     * Created on first use. The sign-up and onUpdate chains call this more than once, and each
     * call returns this same instance.
     */
    private LookupsService getLookupService() {
        if(mLookupService == null) {
            mLookupService = new LookupsService();
        }
        return mLookupService;
    }
    //endregion
}
