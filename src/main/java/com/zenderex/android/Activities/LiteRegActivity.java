/*
 * Shows a job's title, company and location with an email opt-in form, then sends the user on to
 * CustomApplyOnlineViewActivity whichever button they press. onCreate reads the Job from the
 * "jobViewData" extra, fills the views, picks the description text by whether the channel locale
 * is Canadian, and starts LiteRegAsyncTask. That task's listener keeps the agree button disabled
 * while the country sign-up features load, and reveals the terms-and-privacy checkbox if they
 * include PrivacyOptIn. Agree validates the email and, when shown, the checkbox, then saves and
 * submits the email. Both buttons end in processToCAO, which passes the same Job on and finishes
 * this screen.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormelor.android.core.Models.CountrySignUpFeatures;
import com.dormelor.android.core.Models.CreateAccountFeatures;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.core.Entities.LiteRegData;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.UI.Formatter.RichTextFormatter;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.AsyncTask.CAOJobApplyProcessAsyncTask;
import com.zenderex.android.AsyncTask.LiteRegAsyncTask;
import com.zenderex.android.AsyncTask.LiteRegProcessAsyncTask;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.JobHelper;
import com.zenderex.android.Utility.UrlSpanConvertor;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.AbstractValidator;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Validations.ValidationResult;
import com.zenderex.android.Validations.ValidationType;
import com.zenderex.android.Views.R;

public class LiteRegActivity extends BaseActivity {

    private final static String LOG_TAG = LiteRegActivity.class.getSimpleName();

    private TextView mJobTitle, mCompanyName, mLocation, mLiteRegDesc;
    private Button mAgree, mNoThanks;
    private EditText mEmail;
    private CheckBox mTermsAndPrivacy;
    private LinearLayout mTermsAndPrivacyLayout;
    private Activity mActivity;
    /**
     * Starts empty and is replaced in onCreate by one of the two formatted descriptions.
     */
    private String mLiteRegDescText = "";
    private Job mJob;
    private ProgressBar mEEOProgress;
    private AbstractValidator mEmailValidator;
    private TextView mTermsAndPrivacyText;

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lite_reg);
        mActivity = this;
        //Get job from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing bundle or a missing "jobViewData" entry leaves mJob null, which the next
            // check handles.
            mJob = (Job) extras.getSerializable("jobViewData");
        }
        // Falls back to an empty Job so the getters used below are always called on a non-null
        // object.
        if (mJob == null) {
            mJob = new Job();
        }

        // Get controls
        mJobTitle = (TextView) findViewById(R.id.tvJobTitle);
        mCompanyName = (TextView) findViewById(R.id.tvCompany);
        mLocation = (TextView) findViewById(R.id.tvLocation);
        mLiteRegDesc = (TextView) findViewById(R.id.tvDesc);
        mNoThanks = (Button) findViewById(R.id.btnNoThanks);
        mAgree = (Button) findViewById(R.id.btnAgree);
        mEmail = (EditText) findViewById(R.id.etEmail);
        mTermsAndPrivacy = (CheckBox) findViewById(R.id.chkTermsAndPrivacy);
        mEEOProgress = (ProgressBar)findViewById(R.id.pbEEOLoading);
        mTermsAndPrivacyText = (TextView)findViewById(R.id.tvTermsAndPrivacy);
        mTermsAndPrivacyLayout = (LinearLayout)findViewById(R.id.llTermAndPrivacy);
        //Populate data to the view
        mJobTitle.setText(mJob.getTitle());
        mCompanyName.setText(JobHelper.getJobCompanyName(mJob.getCompanyName()));
        mLocation.setText(JobHelper.getJobLocation(mJob.getPositionLocationTypeId(), mJob.getLocation()));

        // Canadian channels get an opt-in text with an embedded privacy-policy anchor, so it is
        // parsed as HTML and given LinkMovementMethod to make the link clickable. Other channels
        // get plain text with the job title substituted.
        if (isCanadaChannel()) {
            // The anchor, with a leading space, becomes the single %s argument of
            // LiteReg_OptInText.
            String privacyPolicy = String.format(" <a href=\"%s\">%s</a>", Utility.getPrivacyPolicyURI(), getString(R.string.privacy_text));
            mLiteRegDescText = String.format(getString(R.string.LiteReg_OptInText), privacyPolicy);

            Spanned text = Html.fromHtml(mLiteRegDescText);
            mLiteRegDesc.setMovementMethod(LinkMovementMethod.getInstance());
            mLiteRegDesc.setText(text);
        } else {
            mLiteRegDescText = String.format(getString(R.string.lite_reg_description), mJob.getTitle());
            mLiteRegDesc.setText(mLiteRegDescText);
        }

        // Built once here and run on each Agree click. The two strings are the messages for an
        // invalid and an empty address, and the failing one is shown in a banner.
        mEmailValidator = new EditTextValidator(true, ValidationType.Email, getString(R.string.sign_up_email_invalid), getString(R.string.empty_username), mEmail);

        //Set email to latest logged in user email
        if (ServiceContext.isLoggedIn() && !isCanadaChannel()) {
            mEmail.setText(Utility.getUserSetting().getEmail());
        } else {
            mEmail.setText("");
        }

        //Event Listers
        mAgree.setOnClickListener(new AgreeClickedListener());
        mNoThanks.setOnClickListener(new NoThanksClickListener());

        //Track page view
        TrackingHelper.trackLiteRegistration("event11");
        setUpActionBar();

        // load the country sign-up features
        new LiteRegAsyncTask(this, new LiteRegAsyncTaskListener()).execute();
    }

    /**
     * Called when the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handle the Home Button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Tracking runs after the default back handling. Up navigation in onOptionsItemSelected
        // also comes through here, so both paths are tracked alike.
        super.onBackPressed();
        TrackingHelper.trackLiteRegistration("event9");
    }

    private void setUpActionBar() {
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Fails, with an error banner, only when the terms layout is visible and its box is unchecked.
     * While the layout is hidden, the check always passes.
     */
    private boolean validateTou() {
        boolean ret = true;

        if (mTermsAndPrivacyLayout.getVisibility() == View.VISIBLE && !mTermsAndPrivacy.isChecked()) {
            BannerMessage.show(this, BannerMessage.BannerType.Error, R.string.sign_up_tou_unchecked);
            ret = false;
        }

        return ret;
    }

    /**
     * The CAO task runs only for opted-in users, and its result only reaches a logging listener.
     * Navigation happens in every case and does not wait for the task.
     */
    private void processToCAO() {
        if(UserContext.getUserInfo().hasOptedIn()){
            // Call CAOJobApplyProcessAsyncTask within eeo flow
            new CAOJobApplyProcessAsyncTask(mActivity, new CAOJobApplyProcessAsyncTaskListener()).execute(mJob);
        }

        //Launch CustomApplyOnlineViewActivity with job data and finish LiteRegActivity
        Bundle resumeJobViewbundle = new Bundle();
        resumeJobViewbundle.putSerializable("jobViewData", mJob);
        Intent customApplyOnlineViewActivityIntent = new Intent(mActivity, CustomApplyOnlineViewActivity.class);
        customApplyOnlineViewActivityIntent.putExtras(resumeJobViewbundle);
        startActivity(customApplyOnlineViewActivityIntent);
        // Removes this screen so going back from the next activity skips it.
        finish();
    }

    /**
     * Only the locales "en-CA" and "fr-CA" count, compared case-insensitively. For example,
     * "FR-ca" returns true and "en-US" returns false.
     */
    private boolean isCanadaChannel() {
        MobileChannel channel = Utility.getUserSetting().getChannelInfo();
        return channel.getLocale().equalsIgnoreCase("en-CA") || channel.getLocale().equalsIgnoreCase("fr-CA");
    }

    /*********** LISTENERS ********************/
    private class AgreeClickedListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The email is checked first, so a bad email plus an unchecked box shows only the
            // email error.
            ValidationResult result = mEmailValidator.validate();
            if (!result.isSuccess()) {
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, result.getError());
                return;
            }

            if (!validateTou()) {
                return;
            }

            String emailAddress = mEmail.getText().toString().trim();

            // The trimmed address is stored in user settings and persisted by Save before the
            // request is sent.
            Utility.getUserSetting().setLiteRegEmail(emailAddress);
            Utility.getUserSetting().Save();

            //Track EEO agree
            if (!emailAddress.equalsIgnoreCase("")) {
                TrackingHelper.trackLiteRegistration("event13");
            }

            // Call LiteRegProcessAsyncTask
            LiteRegData liteRegData = new LiteRegData(mJob.getNewId().toString(), mJob.getCompanyId(), emailAddress, mJob.getCloudLinkId());
            new LiteRegProcessAsyncTask(mActivity).execute(liteRegData);

            //process to CAO
            processToCAO();
        }
    }

    /**
     * Skips validation and submission entirely and goes straight to processToCAO.
     */
    private class NoThanksClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //Track EEO no thanks
            TrackingHelper.trackLiteRegistration("event12");

            //process to CAO
            processToCAO();
        }
    }

    /******************* ASYNCTASK LISTENERS ********************/
    /** CAO job apply async task listener */
    private class CAOJobApplyProcessAsyncTaskListener implements IAsyncTaskListener<Void, Integer> {
        @Override
        public void onPostExecuteCallBack(Integer result) {
            // A non-zero result is used as a string resource id and logged as a warning, while
            // zero logs nothing.
            if (result != 0)
                Logger.w(LOG_TAG, getString(result));
        }

        @Override
        public void onPreExecuteCallBack() {
        }

        @Override
        public void onProgressUpdate(Void progress) {
        }
    }

    private class LiteRegAsyncTaskListener implements IAsyncTaskListener<Void, CountrySignUpFeatures> {

        @Override
        public void onPostExecuteCallBack(CountrySignUpFeatures countrySignUpFeatures) {
            // Runs even when the features are null, so a failed load still unlocks Agree, just
            // without the terms checkbox.
            mAgree.setEnabled(true);
            mEEOProgress.setVisibility(View.GONE);
            if (countrySignUpFeatures != null) {
                //Check if the channel supports privacy opt-in
                if (countrySignUpFeatures.additionalFeatures.contains(CreateAccountFeatures.PrivacyOptIn)) {
                    mTermsAndPrivacyLayout.setVisibility(View.VISIBLE);
                    Spanned text = Html.fromHtml(Utility.getTermsOfUseText());
                    mTermsAndPrivacyText.setText(RichTextFormatter.replaceAll(text, URLSpan.class, new UrlSpanConvertor(mActivity)));
                    mTermsAndPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }

        @Override
        public void onPreExecuteCallBack() {
            // Agree stays disabled during the load, so validateTou cannot run before the terms
            // layout's visibility is settled.
            mAgree.setEnabled(false);
            mEEOProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(Void progress) {
        }
    }

}
