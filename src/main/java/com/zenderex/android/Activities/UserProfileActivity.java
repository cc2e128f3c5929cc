/*
 * Shows and edits the signed-in user's basic profile: name, email and up to three phone numbers.
 * onCreate binds the fields, sets up validators and starts a Get task whose listener stores the
 * returned User in mUser and fills the form. The save menu item runs the validators, copies the
 * form into that same User object and starts an Edit task with it. Saving therefore depends on the
 * load having finished with a non-null user first.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.dormelor.core.Entities.User;
import com.dormelor.core.Entities.UserPhoneInfo;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.UserProfileAsyncTask;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.AbstractValidator;
import com.zenderex.android.Validations.DataValidator;
import com.zenderex.android.Validations.DataValidatorResult;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Validations.ValidationType;
import com.zenderex.android.Views.R;

import java.util.ArrayList;

public class UserProfileActivity extends BaseActivity {

    private EditText mTextFirstName;
    private EditText mTextLastName;
    private EditText mTextEmail;
    private EditText mTextMobileNumber;
    private EditText mTextHomePhoneNumber;
    private EditText mTextWorkPhoneNumber;
    private IAsyncTaskListener<Void, User> mAsyncTaskListener;

    /**
     * Holds this activity so the anonymous listener and the tasks receive the activity rather than
     * the listener object.
     */
    private Activity mActivity;
    private UserProfileAsyncTask mUserProfileAsyncTask;
    /**
     * Set only when the Get task returns a non-null user, and edited in place by
     * getUserUpdatedInfo; while null, save shows a generic error instead of sending anything.
     */
    private User mUser;
    private AbstractValidator mFirstNameValidator;
    private AbstractValidator mLastNameValidator;
    private AbstractValidator mEmailValidator;
    /**
     * Groups the three field validators so save can check them all with one validate call.
     */
    private DataValidator mValidator;
    private ImageView mIVChangePassword;

    public UserProfileActivity() {
        super("USRPRF");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, and the fields must be bound before
        // addValidations, because each validator is built around an EditText reference.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        mActivity = this;
        setUpActionBar();

        mTextFirstName = (EditText) findViewById(R.id.etFirstName);
        mTextLastName = (EditText) findViewById(R.id.etLastname);
        mTextEmail = (EditText) findViewById(R.id.etEmail);
        mTextMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
        mTextHomePhoneNumber = (EditText) findViewById(R.id.etHomePhoneNumber);
        mTextWorkPhoneNumber = (EditText) findViewById(R.id.etWorkPhoneNumber);
        mIVChangePassword = (ImageView) findViewById(R.id.ivChangePassword);
        mIVChangePassword.setOnClickListener(new ChangePasswordListener());

        addValidations();

        // Only the post-execute callback does work: a null result leaves mUser unset and the form
        // empty, so a later save is refused.
        mAsyncTaskListener = new IAsyncTaskListener<Void, User>() {

            @Override
            public void onProgressUpdate(Void progress) {
            }

            @Override
            public void onPreExecuteCallBack() {

            }

            @Override
            public void onPostExecuteCallBack(User result) {
                if (result != null) {
                    mUser = result;
                    showUserDetails(result);
                }
            }
        };

        mUserProfileAsyncTask = new UserProfileAsyncTask(mActivity, mAsyncTaskListener,
                com.dormelor.core.Enum.Actions.Get);
        mUserProfileAsyncTask.execute();

        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel()
                .getAlias(), TrackingScreenKeys.PROFILE_EDIT_BASIC_INFO);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.cover_letter_edit_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and save report the event as handled here, and any other item is passed to the base
        // class.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                save();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void setUpActionBar() {

        final ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no action bar, so the up-navigation setup
        // is skipped in that case.
        if (null != actionBar) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void addValidations() {
        mFirstNameValidator =
                new EditTextValidator(getString(R.string.sign_up_first_name_required),
                        mTextFirstName);
        mLastNameValidator =
                new EditTextValidator(getString(R.string.sign_up_last_name_required),
                        mTextLastName);
        // Unlike the two name validators, the email validator also checks the Email format and
        // carries two messages, one for an invalid address and one for an empty field.
        mEmailValidator =
                new EditTextValidator(true, ValidationType.Email,
                        getString(R.string.sign_up_email_invalid),
                        getString(R.string.empty_username), mTextEmail);

        mValidator = new DataValidator();
        mValidator.addValidations(mFirstNameValidator);
        mValidator.addValidations(mLastNameValidator);
        mValidator.addValidations(mEmailValidator);

    }

    private void save() {
        // Hides the soft keyboard from whichever view has focus so the banner is visible; with no
        // focused view there is no window token, so this step is skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }

        DataValidatorResult result = mValidator.validate();
        // With exactly one failing rule that rule's own message is shown; with two or three a
        // single generic form error replaces them.
        if (result.getNumberOfErrors() > 0) {
            if (result.getNumberOfErrors() == 1) {
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, result.getErrorMessage());
            } else {
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error,
                        R.string.sign_up_form_error);
            }
        } else {
            // mUser is null until the initial Get task has delivered a user, for example when the
            // load is still running or returned nothing.
            if (mUser == null) {
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error,
                        R.string.Generic_Error_Message);
            } else {
                mUserProfileAsyncTask = new UserProfileAsyncTask(mActivity,
                        getUserUpdatedInfo(mUser), com.dormelor.core.Enum.Actions.Edit);
                mUserProfileAsyncTask.execute();
            }
        }
    }

    /**
     * Writes the form values straight into the given User and returns the same object, so mUser
     * changes even if the Edit task later fails. The phone list is rebuilt from scratch: each
     * non-empty phone field adds one entry with its own fixed type id, and an emptied field drops
     * that number. For example, only a mobile value gives a one-entry list.
     */
    private User getUserUpdatedInfo(User user) {
        user.setFirstName(mTextFirstName.getText().toString());
        user.setLastName(mTextLastName.getText().toString());
        user.setEmail(mTextEmail.getText().toString());
        ArrayList<UserPhoneInfo> phoneInfo = new ArrayList<>();
        String mobileNumber = mTextMobileNumber.getText().toString();
        if (mobileNumber != null && mobileNumber.length() > 0) {
            UserPhoneInfo mobile = new UserPhoneInfo();
            mobile.setTypeId(3);
            mobile.setNumber(mobileNumber);
            phoneInfo.add(mobile);
        }

        String homePhoneNumber = mTextHomePhoneNumber.getText().toString();
        if (homePhoneNumber != null && homePhoneNumber.length() > 0) {
            UserPhoneInfo home = new UserPhoneInfo();
            home.setTypeId(6);
            home.setNumber(homePhoneNumber);
            phoneInfo.add(home);
        }

        String workPhoneNumber = mTextWorkPhoneNumber.getText().toString();
        if (workPhoneNumber != null && workPhoneNumber.length() > 0) {
            UserPhoneInfo work = new UserPhoneInfo();
            work.setTypeId(7);
            work.setNumber(workPhoneNumber);
            phoneInfo.add(work);
        }

        user.setPhoneInfo(phoneInfo);
        return user;
    }

    /**
     * Method to display the user details
     *
     * @param user
     */
    private void showUserDetails(User user) {
        // Any exception while filling the form is logged and swallowed; fields after the failing
        // one keep their previous text and UserContext is not updated.
        try {
            if (user != null) {
                mTextFirstName.setText(user.getFirstName().equalsIgnoreCase("") ? ""
                        : user.getFirstName());
                mTextLastName.setText(user.getLastName().equalsIgnoreCase("") ? ""
                        : user.getLastName());
                mTextEmail.setText(user.getEmail().equalsIgnoreCase("") ? ""
                        : user.getEmail());
                // The phone fields are looked up by type from the same phone list, so a user
                // without a phone list leaves all three phone fields untouched.
                if (user.getPhoneInfo() != null) {
                    mTextMobileNumber.setText(user.getUserPhoneNumber(
                            user.getPhoneInfo(), com.dormelor.core.Enum.UserPhoneTypes.Mobile));

                    mTextHomePhoneNumber.setText(user
                            .getUserPhoneNumber(user.getPhoneInfo(),
                                    com.dormelor.core.Enum.UserPhoneTypes.Home));

                    mTextWorkPhoneNumber.setText(user
                            .getUserPhoneNumber(user.getPhoneInfo(),
                                    com.dormelor.core.Enum.UserPhoneTypes.Work));
                }
                // Publishes the loaded user to UserContext only after the form has been filled
                // without error.
                UserContext.setUserInfo(user);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Attached to the change-password icon in onCreate.
     */
    private class ChangePasswordListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }
}
