/*
 * Shows the last step of joining a Facebook sign-in to an account. It reads the login source and a
 * JSON-encoded Facebook user from the launching intent, greets the user by first name and waits
 * for the Complete button. updateProfile shows a progress dialog and sends the merge request with
 * the profile type chosen in the radio group. It also records an account-creation tracking event
 * whose labels depend on the login source and the job's ad type. The MergeAccountResponse handler
 * closes that dialog, then either starts a login with the user's email or shows an
 * account-creation error.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobAdTypes;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.AccountProfileTypes;
import com.dormelor.core.Entities.ErrorCode;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.Services.AccountService;
import com.dormelor.core.Services.IAsyncResponseHandler;
import com.dormelor.core.Tracking.TrackingHelper;
import com.zenderex.android.AsyncTask.LoginAsyncTask;
import com.zenderex.android.AsyncTask.LoginAsyncTaskListener;
import com.zenderex.android.Controllers.ErrorController;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.io.IOException;

public class BeknownMergeAccountActivity extends BaseActivity
{
    private Activity activity;
    private Button btnComplete;
    private RadioGroup rdgProfile;
    /**
     * Defaults to LoginSource.None in onCreate; later passed to the login task and used as the
     * default tracking source.
     */
    private LoginSource loginMode;
    private FacebookUser facebookUser;
    private Job mJob;
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_account);

        TextView tvHeader = (TextView) findViewById(R.id.tvMergeAccountHeader);
        rdgProfile = (RadioGroup) findViewById(R.id.rdgProfileOptions);
        btnComplete = (Button) findViewById(R.id.btnComplete);
        activity = this;
        loginMode = LoginSource.None;

        // The login mode and user come from a nested bundle under "extras", while the job below is
        // read from the intent's own extras.
        Bundle extras = getIntent().getBundleExtra("extras");
        if (extras != null)
        {
            String loginModeValue = extras.getString("loginMode");
            if (loginModeValue != null && loginModeValue.length() > 0)
            {
                // valueOf needs the exact constant name; any other non-empty text throws
                // IllegalArgumentException and stops onCreate.
                loginMode = LoginSource.valueOf(loginModeValue);
            }

            this.facebookUser = getFacebookUser(extras);
        }

        this.mJob = (Job) getIntent().getSerializableExtra("jobViewData");

        // A missing or unparsable user leaves facebookUser null. Returning here means the Complete
        // button never gets a listener, so the alert's Close button, which finishes the activity,
        // is the only way on.
        if (this.facebookUser == null)
        {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setButton(activity.getString(R.string.Close), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    activity.finish();
                }
            });
            alertDialog.setTitle(activity.getString(R.string.common_alert));
            alertDialog.setMessage(activity.getString(R.string.Exception_6));
            alertDialog.show();
            return;
        }

        // The localized template is expected to hold one format placeholder, which receives the
        // first name.
        tvHeader.setText(String.format(activity.getString(R.string.merge_account_almost_done), this.facebookUser.firstName));

        btnComplete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateProfile();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returns false for the back key without calling the base class, so the base key handling
        // never acts on it and back does not leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Parses the bundle's "user" string as JSON into a FacebookUser with Jackson. A null bundle, a
     * missing string or an IOException from the parser (malformed JSON or fields that cannot be
     * mapped) all give null, which onCreate treats as a missing user.
     */
    private FacebookUser getFacebookUser(Bundle bundle)
    {
        if (bundle == null)
        {
            return null;
        }

        FacebookUser facebookUser = null;

        try
        {
            String user = bundle.getString("user");
            if (user == null)
            {
                return null;
            }

            ObjectMapper objectMapper = new ObjectMapper();
            facebookUser = objectMapper.readValue(user, FacebookUser.class);
        }
        catch (IOException io)
        {
        }

        return facebookUser;
    }

    private void updateProfile()
    {
        // The dialog is stored before the request starts because both MergeAccountResponse
        // callbacks dismiss it through this field.
        this.dialog = ProgressDialog.show(this.activity, "", Utility.getString(R.string.loading_please_wait), true);

        AccountService accountService = new AccountService();
        accountService.mergeAccount(getApplicationContext(), this.facebookUser, GetSelectedProfile(), new MergeAccountResponse());

        // Tracking is sent as soon as the merge request starts, not after its response, so it is
        // recorded whether the merge later succeeds or fails.
        String source = this.loginMode.toString();
        String creationMethod = "Facebook";
        String accountType = "Seeker with FB";

        // Labels change only for the JobView login source with a job whose apply-method set
        // contains the checked method. For example, a job whose ad type matches PPC's string form,
        // ignoring case, sends AWM_PPC for all three values. Any other ad type keeps the defaults:
        // the login mode's string, "Facebook" and "Seeker with FB".
        if ((this.loginMode == LoginSource.JobView) && (this.mJob != null) && (this.mJob.getApplyMethodSet().contains(ApplyMethods.ApplyWithMonster)))
        {
            if (this.mJob.getJobAdType().equalsIgnoreCase(JobAdTypes.PPC.toString()))
            {
                source = "AWM_PPC";
                creationMethod = "AWM_PPC";
                accountType = "AWM_PPC";
            }
            else if (this.mJob.getJobAdType().equalsIgnoreCase(JobAdTypes.Aggregated.toString()))
            {
                source = "AWM_Aggregated";
                creationMethod = "AWM_Aggregated";
                accountType = "AWM_Aggregated";
            }
            else if (this.mJob.getJobAdType().equalsIgnoreCase(JobAdTypes.Duration.toString()))
            {
                source = "AWM";
                creationMethod = "AWM";
                accountType = "AWM";
            }
        }

        TrackingHelper.trackAccountCreation(source, creationMethod, accountType);
    }

    /**
     * Only the one matching radio button maps to its own profile type; any other checked id,
     * including -1 when nothing is selected, gives the other profile type.
     */
    private AccountProfileTypes GetSelectedProfile()
    {
        int selectedId = rdgProfile.getCheckedRadioButtonId();

        return (R.id.rdBeknown == selectedId) ? AccountProfileTypes.Beknown : AccountProfileTypes.Monster;
    }

    /**
     * Receives the merge request's outcome; each callback first dismisses the progress dialog
     * opened in updateProfile.
     */
    private final class MergeAccountResponse implements IAsyncResponseHandler<Boolean>
    {
        @Override
        public void onSuccess(Boolean result)
        {
            BeknownMergeAccountActivity.this.dialog.dismiss();

            // Success alone triggers the login, which reuses this screen's login mode and the
            // Facebook user's email.
            LoginAsyncTaskListener listener = new LoginAsyncTaskListener(activity, loginMode);
            new LoginAsyncTask(activity, loginMode, facebookUser.email, "", listener).execute();
        }

        @Override
        public void onFailure(ResponseType responseType, String errorMessage)
        {
            BeknownMergeAccountActivity.this.dialog.dismiss();
            ErrorController.showErrorCode(activity, ErrorCode.FailToCreateAccount);
        }
    }
}
