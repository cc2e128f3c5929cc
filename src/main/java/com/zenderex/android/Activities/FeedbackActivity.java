/*
 * Collects a feedback message and a contact email, then submits them through FeedbackAsyncTask.
 * onCreate prefills the email for a logged-in user and registers validators for both fields. The
 * send button runs the validators and either shows their error message in a banner or builds a
 * Feedback and starts the task. The task listener closes the screen when the task finishes.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dormelor.core.Entities.Feedback;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.FeedbackAsyncTask;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.DataValidator;
import com.zenderex.android.Validations.DataValidatorResult;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Validations.ValidationType;
import com.zenderex.android.Views.R;

public class FeedbackActivity extends BaseActivity {

    private EditText mEmail, mFeedback;
    private Button mSend;
    private DataValidator mDataValidator;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        mActivity = this;
        mEmail = (EditText) findViewById(R.id.etEmail);
        mFeedback = (EditText) findViewById(R.id.etFeedback);
        mSend = (Button) findViewById(R.id.btnSubmit);

        if (ServiceContext.isLoggedIn()) {
            mEmail.setText(Utility.getUserSetting().getEmail());
        }
        
        mSend.setOnClickListener(new SendClickedListener());

        mDataValidator = new DataValidator();

        // The email is required and is checked as an email address.
        EditTextValidator mEmailValidator = new EditTextValidator(true, ValidationType.Email, getString(R.string.sign_up_email_invalid), getString(R.string.empty_username), mEmail);
        mDataValidator.addValidations(mEmailValidator);

        // The feedback text is only required to be present, and uses the same message for both
        // failure cases.
        EditTextValidator mfeedbackValidator = new EditTextValidator(true, ValidationType.RequiredOnly, getString(R.string.feedback_required), getString(R.string.feedback_required),
                mFeedback);
        mDataValidator.addValidations(mfeedbackValidator);
        
        // Tapping anywhere in the feedback container focuses the text box and asks for the soft
        // keyboard.
        findViewById(R.id.llFeedback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedback.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mFeedback, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private class FeedbackAsyncTaskListener implements IAsyncTaskListener<Void, Boolean> {

        @Override
        public void onPreExecuteCallBack() {
        }

        @Override
        public void onProgressUpdate(Void progress) {
        }

        @Override
        public void onPostExecuteCallBack(Boolean result) {
            // Closes the screen whatever the result, including false or null.
            finish();
        }
    }

    private class SendClickedListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            DataValidatorResult result = mDataValidator.validate();
            // Any validation error stops the send and shows the validator's message. Nothing is
            // submitted until both fields pass.
            if (result.getNumberOfErrors() != 0) {
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, result.getErrorMessage());
            } else {
                String feedbackStr = mFeedback.getText().toString();
                String emailStr = mEmail.getText().toString();
                Feedback feedback = new Feedback(emailStr, feedbackStr);

                FeedbackAsyncTask feedbackAsyncTask = new FeedbackAsyncTask(mActivity, new FeedbackAsyncTaskListener());
                feedbackAsyncTask.execute(new Feedback[] { feedback });
            }
        }
    }

}
