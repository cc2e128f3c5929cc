/*
 * Shows a username and password sign-in form and starts LoginAsyncTask from the login button or
 * from the keyboard's Done or Enter key. The username is prefilled with the saved email when the
 * remember setting is on. The login source comes from a "loginMode" string in the "extras" bundle
 * and is passed to both the task and the LoginAsyncTaskListener that handles its outcome. Forgot
 * password opens ForgotPasswordActivity, and the terms-of-use footer is filled for every country
 * except "it".
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.Enum.LoginType;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Formatter.RichTextFormatter;
import com.dormelor.core.UI.Views.BannerMessage;
import com.zenderex.android.AsyncTask.LoginAsyncTask;
import com.zenderex.android.AsyncTask.LoginAsyncTaskListener;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.UrlSpanConvertor;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class LoginActivity extends BaseActivity {
    // UI references
    private EditText mTextUsername;
    private EditText mTextPassword;

    private Button mLogin;

    /**
     * The last login task started, kept so performLogin can ignore taps while it is running.
     */
    private LoginAsyncTask mAsyncTask;

    private Activity mActivity;
    /**
     * LoginSource.None unless the intent carries a non-empty "loginMode".
     */
    private LoginSource mLoginSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        if(getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        mTextUsername = (EditText) findViewById(R.id.username);
        mTextPassword = (EditText) findViewById(R.id.password);
        mLogin = (Button) findViewById(R.id.login);
        TextView footer = (TextView)findViewById(R.id.tvFooter);
        TextView forgotPassword = (TextView)findViewById(R.id.tvForgotPassword);

        mActivity = this;
        mLoginSource = LoginSource.None;

        Bundle extras = getIntent().getBundleExtra("extras");
        if(extras != null)
        {
            String loginMode = extras.getString("loginMode");
            if(loginMode != null && loginMode.length() > 0 ){
                // valueOf needs the string to match a constant name exactly, or it throws
                // IllegalArgumentException.
                mLoginSource = LoginSource.valueOf(loginMode);
            }

        }

        //The terms of use footer is not shown for the Italy channel.
        if(!Utility.getUserSetting().getCountryAbbrev().equalsIgnoreCase("it")) {
            // URLSpans in the parsed terms are swapped for UrlSpanConvertor spans, and
            // LinkMovementMethod makes them clickable.
            Spanned text = Html.fromHtml(Utility.getTermsOfUseText());
            footer.setText(RichTextFormatter.replaceAll(text, URLSpan.class, new UrlSpanConvertor(mActivity)));
            footer.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if(Utility.getUserSetting().getRememberEmail()){
            mTextUsername.setText(Utility.getUserSetting().getEmail());
        }

        //Listener for login button
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLogin();
            }
        });

        // Listener for Done button from virtual keyboard
        mTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Either the IME Done action or a hardware Enter key logs in. Any other action
                // returns false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    performLogin();
                    handled = true;
                }
                return handled;
            }
        });
        //Forgot Password Clicked Listener
        forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mActivity, ForgotPasswordActivity.class);
                String userName = mTextUsername.getText().toString();
                // The email extra is added only when something has been typed.
                if(userName.length() > 0){
                    i.putExtra("email", mTextUsername.getText().toString());
                }
				startActivity(i);
			}
		});

        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.LOGIN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:

                this.onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void performLogin() {
        // Dismiss soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the focused view.
        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        Utility.getUserSetting().setLoginType(LoginType.Monster);
        LoginAsyncTaskListener loginAsyncTaskListener;
        String username = mTextUsername.getText().toString();
        String password = mTextPassword.getText().toString();
        // Both fields need at least one character. They are not trimmed, so a single space passes.
        if(username.length() >=1 && password.length() >=1) {
            // Check if login task is already running
            if(mAsyncTask != null) {
                AsyncTask.Status status = mAsyncTask.getStatus();
                // A tap while the previous task is RUNNING is ignored. A PENDING or FINISHED task
                // is replaced by a new one.
                if(status == AsyncTask.Status.RUNNING)
                    return;
            }

            loginAsyncTaskListener = new LoginAsyncTaskListener(mActivity,mLoginSource );
            // populate the data and execute the async task
            mAsyncTask = new LoginAsyncTask(mActivity, mLoginSource, mTextUsername.getText().toString(), mTextPassword.getText().toString(),
                    loginAsyncTaskListener);
            mAsyncTask.execute();
        }
        else {
            // This branch runs only when at least one field is empty, so one of the three cases
            // always sets the message. For example, an empty password with a username gives
            // empty_password.
            int errorMessage = 0;
            if(username.length() == 0 && password.length() == 0){
                errorMessage = R.string.empty_username_password;
            }
            else if(username.length() == 0){
                errorMessage = R.string.empty_username;
            }
            else if(password.length() == 0){
                errorMessage = R.string.empty_password;
            }
            BannerMessage.show(mActivity,BannerMessage.BannerType.Error,  errorMessage);
        }
    }

}
