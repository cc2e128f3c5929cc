/*
 * Lets the user create a cover letter or change an existing one through a title field and a body
 * field. onCreate picks the mode from the intent: a "coverLetter" inside the "extras" bundle fills
 * the fields for editing, and a "NewLetter" bundle switches to creating. The save menu item
 * validates both fields and closes the screen without a request when nothing changed. Otherwise it
 * sends the letter through CoverLetterListAsyncTask with the Create or Edit action.
 * CoverLetterActionListener finishes the screen on success and, in edit mode, hands the edited
 * letter back to the caller.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.CoverLetterListAsyncTask;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Validations.AbstractValidator;
import com.zenderex.android.Validations.DataValidator;
import com.zenderex.android.Validations.DataValidatorResult;
import com.zenderex.android.Validations.EditTextValidator;
import com.zenderex.android.Views.R;

public class CoverLetterEditActivity extends BaseActivity
{
    private Activity mActivity;
    private Bundle mExtras = null;
    private Bundle mNewLetter = null;
    /**
     * Starts as Edit; only the presence of the "NewLetter" bundle turns it into Create.
     */
    private Actions mAction = Actions.Edit;
    private CoverLetter mCoverLetter;
    /**
     * The loaded title and body are the baseline for isCoverLetterDirty; both stay null in create
     * mode.
     */
    private String mCoverLetterTitle;
    private String mCoverLetterBody;
    private DataValidator mValidator;
    private AbstractValidator mCoverLetterTitleValidator;
    private AbstractValidator mEditLetterBodyValidator;
    private EditText mEditLetterTitle;
    private EditText mEditLetterBody;
    private CoverLetterListAsyncTask mCoverLetterListAsyncTask;
    private IAsyncTaskListener<Void, Boolean> mCoverLetterActionListener; // for create & edit cover letter
    private boolean isNewCoverLetter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_letter_edit);

        mActivity = this;
        mCoverLetterActionListener = new CoverLetterActionListener();

        mEditLetterTitle = (EditText) findViewById(R.id.editcoverlettertitle);
        this.mCoverLetterTitleValidator = new EditTextValidator(getString(R.string.createnewlettervalidationmsg_title), mEditLetterTitle);
        mEditLetterBody = (EditText) findViewById(R.id.editcoverletterbody);
        this.mEditLetterBodyValidator = new EditTextValidator(getString(R.string.createnewlettervalidationmsg_body), mEditLetterBody);
        // Must come after both validators are built, since addValidators registers the two of
        // them.
        addValidators();
        mExtras = getIntent().getBundleExtra("extras");

        if (mExtras != null)
        {
            isNewCoverLetter = false;
            mAction = Actions.Edit;
            // Edit mode expects a CoverLetter under "coverLetter", and its title and body are read
            // right away.
            mCoverLetter = (CoverLetter) mExtras.getSerializable("coverLetter");
            mCoverLetterTitle = mCoverLetter.getTitle();
            // The body with its line endings changed to \n is both shown in the field and kept as
            // the baseline for isCoverLetterDirty.
            mCoverLetterBody = mCoverLetter.getBody().replace("\r\n", "\n");
            mEditLetterTitle.setText(mCoverLetterTitle);
            mEditLetterBody.setText(mCoverLetterBody);
        }

        mNewLetter = getIntent().getBundleExtra("NewLetter");
        // Checked after the edit bundle, so if both bundles are present create mode wins while the
        // fields keep the loaded text.
        if (mNewLetter != null)
        {
            isNewCoverLetter = true;
            mAction = Actions.Create;
        }

        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.COVER_LETTER_EDIT);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume so the action bar title matches the mode chosen in onCreate.
        setUpActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.cover_letter_edit_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean bHandled;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed in the action bar.
                onBackPressed();

                bHandled = true;
                break;
            case R.id.save:
                saveCoverLetter();
                bHandled = true;
                break;

            default:
                bHandled = super.onOptionsItemSelected(item);
        }

        return bHandled;
    }

    private void addValidators()
    {
        this.mValidator = new DataValidator();
        this.mValidator.addValidations(this.mCoverLetterTitleValidator);
        this.mValidator.addValidations(this.mEditLetterBodyValidator);
    }

    private void setUpActionBar()
    {
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true); // display the up carat

            if (isNewCoverLetter)
            {
                actionBar.setTitle(getString(R.string.create_cover_letter));
            }
            else
            {
                actionBar.setTitle(getString(R.string.edit_cover_letter));
            }
        }
    }

    /**
     * Steps run in this order: hide the keyboard, validate, then compare with the loaded text. A
     * new letter has a null baseline, so any valid text counts as changed and is always sent.
     */
    private void saveCoverLetter()
    {
        hideSoftKeyboard();

        if (isCoverLetterValidate())
        {
            if (!isCoverLetterDirty())
            {
                mActivity.finish();
            }
            else
            {
                // Create mode has no loaded letter, so a fresh one is built. In edit mode the
                // loaded object is updated in place and later handed back to the caller.
                if (this.mCoverLetter == null)
                {
                    this.mCoverLetter = new CoverLetter();
                }

                this.mCoverLetter.setTitle(this.mEditLetterTitle.getText().toString());
                this.mCoverLetter.setBody(this.mEditLetterBody.getText().toString());

                if (isNewCoverLetter)
                {
                    this.mCoverLetterListAsyncTask = new CoverLetterListAsyncTask(this.mActivity, this.mCoverLetter, Actions.Create, this.mCoverLetterActionListener);
                    this.mCoverLetterListAsyncTask.execute();
                }
                else
                {
                    this.mCoverLetterListAsyncTask = new CoverLetterListAsyncTask(this.mActivity, this.mCoverLetter, Actions.Edit, this.mCoverLetterActionListener);
                    this.mCoverLetterListAsyncTask.execute();
                }
            }
        }
    }

    private void hideSoftKeyboard()
    {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The body's window token identifies the window that holds both fields, so the keyboard
        // hides whichever field has focus.
        mgr.hideSoftInputFromWindow(this.mEditLetterBody.getWindowToken(), 0);
    }

    /**
     * Validates both fields at once. One failure shows that field's own message; two failures, for
     * example both fields empty, show the generic form error instead.
     */
    private boolean isCoverLetterValidate()
    {
        boolean bValid = true;
        DataValidatorResult validatorResult = this.mValidator.validate();

        if (validatorResult.getNumberOfErrors() != 0)
        {
            String message;

            if (validatorResult.getNumberOfErrors() == 1)
            {
                message = validatorResult.getErrorMessage();
            }
            else
            {
                message = getString(R.string.sign_up_form_error);
            }

            BannerMessage.show(this, BannerMessage.BannerType.Error, message);

            bValid = false;
        }

        return bValid;
    }

    private boolean isCoverLetterDirty()
    {
        // True when either field differs from the loaded text. In create mode the baselines are
        // null and equals(null) is false, so the result is always true.
        return !this.mEditLetterTitle.getText().toString().equals(mCoverLetterTitle) || !this.mEditLetterBody.getText().toString().equals(mCoverLetterBody);
    }

    private class CoverLetterActionListener implements IAsyncTaskListener<Void, Boolean>
    {
        @Override
        public void onPreExecuteCallBack()
        {
        }

        @Override
        public void onProgressUpdate(Void progress)
        {
        }

        @Override
        public void onPostExecuteCallBack(Boolean isSucceed)
        {
            // A false result leaves the screen open, and this listener shows no message.
            if (isSucceed)
            {
                UserContext.resetCoverLettersUpdate();
                Intent intent = new Intent();

                // Only edit mode returns the letter, under the same "extras" and "coverLetter"
                // keys that onCreate reads; create mode returns an empty intent with RESULT_OK.
                if (mAction == Actions.Edit)
                {
                    Bundle extras = new Bundle();
                    extras.putSerializable("coverLetter", mCoverLetter);
                    intent.putExtra("extras", extras);
                }

                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        }
    }
}
