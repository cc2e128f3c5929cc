/*
 * Binds SignUpActivity's form views and its validation and error message strings into the target's
 * fields when constructed. unbind later clears the view fields and drops the target. Each
 * findRequiredViewAsType call expects its id in source with the given type, and the quoted text
 * names the field in the error raised when it is not. The strings are read once from res and are
 * not cleared on unbind.
 */
package com.zenderex.android.Activities;

import android.content.res.Resources;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> implements Unbinder {
  protected T target;

  public SignUpActivity_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    // Every view must be found before any string is loaded, so a missing view stops binding before
    // the messages are set.
    target.mTextFirstName = finder.findRequiredViewAsType(source, R.id.etFirstname, "field 'mTextFirstName'", EditText.class);
    target.mTextLastName = finder.findRequiredViewAsType(source, R.id.etLastname, "field 'mTextLastName'", EditText.class);
    target.mTextEmailAddress = finder.findRequiredViewAsType(source, R.id.etEmail, "field 'mTextEmailAddress'", EditText.class);
    target.mTextPassword = finder.findRequiredViewAsType(source, R.id.etPassword, "field 'mTextPassword'", EditText.class);
    target.mllCountry = finder.findRequiredViewAsType(source, R.id.llCountry, "field 'mllCountry'", LinearLayout.class);
    target.mTextZipCode = finder.findRequiredViewAsType(source, R.id.etZipcode, "field 'mTextZipCode'", EditText.class);
    target.mSpnRegion = finder.findRequiredViewAsType(source, R.id.spnRegion, "field 'mSpnRegion'", Spinner.class);
    target.mTextCity = finder.findRequiredViewAsType(source, R.id.etCity, "field 'mTextCity'", EditText.class);
    target.mTextMobilePhoneNumber = finder.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'mTextMobilePhoneNumber'", EditText.class);
    target.mSignUp = finder.findRequiredViewAsType(source, R.id.btnSignUp, "field 'mSignUp'", Button.class);
    target.mTermsOfUse = finder.findRequiredViewAsType(source, R.id.tvTermsAndPrivacy, "field 'mTermsOfUse'", TextView.class);
    target.mChkTermsPrivacy = finder.findRequiredViewAsType(source, R.id.chkTermsAndPrivacy, "field 'mChkTermsPrivacy'", CheckBox.class);

    // These are plain Strings, so the resource lookup happens once here rather than each time a
    // message is shown.
    target.mMobileNumberRequired = res.getString(R.string.sign_up_mobile_number_required);
    target.mFirstNameRequired = res.getString(R.string.sign_up_first_name_required);
    target.mLastNameRequired = res.getString(R.string.sign_up_last_name_required);
    target.mEmptyUsername = res.getString(R.string.empty_username);
    target.mPasswordMinCharacters = res.getString(R.string.reset_passwrod_min_characters);
    target.mEmptyPassword = res.getString(R.string.empty_password);
    target.mPostalCodeRequired = res.getString(R.string.sign_up_postal_code_required);
    target.mCityNameRequired = res.getString(R.string.sign_up_city_name_required);
    target.mStateNameRequired = res.getString(R.string.sign_up_state_name_required);
    target.mTouUnchecked = res.getString(R.string.sign_up_tou_unchecked);
    target.mCityNameInvalid = res.getString(R.string.sign_up_city_name_invalid);
    target.mEmailInUse = res.getString(R.string.sign_up_email_in_use);
    target.mEmailInvalid = res.getString(R.string.sign_up_email_invalid);
    target.mFailToCreateAccount = res.getString(R.string.sign_up_fail_to_create_account);
    target.mFirstNameInvalid = res.getString(R.string.sign_up_first_name_invalid);
    target.mLastNameInvalid = res.getString(R.string.sign_up_last_name_invalid);
    target.mMiddleNameInvalid = res.getString(R.string.sign_up_middle_name_invalid);
    target.mPasswordInvalid = res.getString(R.string.sign_up_password_invalid);
    target.mPostalCodeInvalid = res.getString(R.string.sign_up_postal_code_invalid);
    target.mSignUpRegionInvalid = res.getString(R.string.sign_up_reqion_invalid);
    target.mGenericErrorMessage = res.getString(R.string.Generic_Error_Message);
    target.mSignUpFormError = res.getString(R.string.sign_up_form_error);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view fields are nulled; the message Strings stay on the activity.
    target.mTextFirstName = null;
    target.mTextLastName = null;
    target.mTextEmailAddress = null;
    target.mTextPassword = null;
    target.mllCountry = null;
    target.mTextZipCode = null;
    target.mSpnRegion = null;
    target.mTextCity = null;
    target.mTextMobilePhoneNumber = null;
    target.mSignUp = null;
    target.mTermsOfUse = null;
    target.mChkTermsPrivacy = null;

    this.target = null;
  }
}
