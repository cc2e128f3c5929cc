/*
 * Collects an applicant's gender and ethnicity choices before an application is submitted.
 * onCreate reads the JobApply from the intent and shows a spinner. It then fetches EEO lookup
 * lists off the main thread with RxJava. When data arrives, setEEOFields shows only the cells for
 * the EEO types the job lists and fills them from the user's saved ApplySettings. Tapping a cell
 * opens a single-choice dialog whose pick is shown in the cell and written back into those shared
 * ApplySettings. The submit button checks that every required type has a nonzero id, puts the
 * settings on the JobApply and starts the apply task.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormelor.android.core.Models.EEOData;
import com.dormelor.android.core.Models.EEOItemData;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.core.Entities.ApplySettings;
import com.dormelor.core.Entities.JobApply;
import com.dormelor.core.Enum.EEOTypes;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Adapter.Post2007EthnicityAdapter;
import com.zenderex.android.AsyncTask.JobApplyProcessAsyncTask;
import com.zenderex.android.AsyncTaskListeners.ApplyProcessListener;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EEOActivity extends BaseActivity {

    /**
     * The activity is held here so the inner and anonymous listener classes can pass it as a
     * Context.
     */
    private Activity mActivity;
    private JobApply mJobApply;
    private TextView mDescription;
    private View mGenderCell;
    private View mEthnicityCell;
    private TextView mGenderSelection;
    private TextView mEthnicitySelection;
    private EEOData mEEOData;
    private Button mSubmitApplication;
    private ProgressBar mProgressBar;
    private LinearLayout mEEOLayout;
    private Post2007EthnicityAdapter mEthnicitiesAdapter;
    /**
     * The lookup subscription is kept so onDestroy can cancel it.
     */
    private Subscription mEEOSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eeo);

        mActivity = this;
        // The starting intent must carry a serializable JobApply under "jobApply"; with no extras
        // at all, getExtras() returns null and this line throws.
        mJobApply = (JobApply) getIntent().getExtras().getSerializable("jobApply");

        mDescription = (TextView) findViewById(R.id.tvEeoDescription);
        mGenderCell = findViewById(R.id.layoutCellGender);
        mEthnicityCell = findViewById(R.id.layoutCellEthnicity);
        // Both cells use a layout containing tvSelection, so each label is looked up inside its
        // own cell rather than across the whole activity.
        mGenderSelection = (TextView) mGenderCell.findViewById(R.id.tvSelection);
        mEthnicitySelection = (TextView) mEthnicityCell.findViewById(R.id.tvSelection);
        mSubmitApplication = (Button) findViewById(R.id.btnSubmitApplication);
        mProgressBar = (ProgressBar) findViewById(R.id.pbEEO);
        mEEOLayout = (LinearLayout) findViewById(R.id.llEEO);
        // The form stays hidden behind the spinner until the lookup finishes.
        mEEOLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        Spanned html = Html.fromHtml(getEEODescription());
        mDescription.setText(html);
        // LinkMovementMethod makes the appended anchor in the description tappable.
        mDescription.setMovementMethod(LinkMovementMethod.getInstance());

        mSubmitApplication.setOnClickListener(new ApplyButtonOnClickListener());

        // Tracking
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.EEO);

        // Get EEO
        LookupsService svc = new LookupsService();
        // getEEO runs on a new thread and every callback is delivered on the main thread, so the
        // callbacks may touch views directly.
        mEEOSubscription = svc.getEEO().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EEOData>() {
            @Override
            public void onCompleted() {
                mProgressBar.setVisibility(View.GONE);
                // mEEOData is only set by a non-null onNext, so finishing without one shows the
                // error banner instead of the form.
                if (mEEOData == null) {
                    BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.Generic_Error_Message);
                } else {
                    mEEOLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(LOG_TAG, LogData.createLog("JA", e));
                mProgressBar.setVisibility(View.GONE);
                BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.Generic_Error_Message);
            }

            @Override
            public void onNext(EEOData eeoData) {
                // Null items are ignored; a stream that emits only nulls ends in the error banner
                // in onCompleted.
                if (eeoData != null) {
                    mEEOData = eeoData;
                    setEEOFields();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops callbacks arriving after the views are gone.
        if (mEEOSubscription != null)
            mEEOSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The Up/home button behaves like Back.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Get the EEO text for the description
     *
     * @return text
     */
    private String getEEODescription() {
        return getString(R.string.eeo_description) + String.format(" <a href=\"%s\">%s</a>", "http://help.jobsite.example/jobview/index.aspx?ma=/apply/apply#eeo", getString(R.string.eeo_learn_more));
    }

    /**
     * Set the EEO data of the row that shows the field title and the selection
     */
    private void setEEOFields() {
        // The job's available EEO type ids decide which cells appear; with none, the method
        // returns before hiding anything, so both cells keep their layout visibility.
        List<Integer> availableEEO = mJobApply.getJob().getAvailableEEOs();
        if (availableEEO == null || availableEEO.size() == 0)
            return;
        mGenderCell.setVisibility(View.GONE);
        mEthnicityCell.setVisibility(View.GONE);
        boolean isEthnicity = false;
        boolean isGender = false;
        // For example, ids for Gender and Ethnicity show both cells; Ethnicity and
        // Pre2007Ethnicity share one cell, so if both appear the later one in the list sets the
        // final listener.
        for (int eeo : availableEEO)
            switch (EEOTypes.getEEOType(eeo)) {
                case Gender:
                    isGender = true;
                    mGenderCell.setVisibility(View.VISIBLE);
                    ((TextView) mGenderCell.findViewById(R.id.tvTitle)).setText(R.string.eeo_gender);
                    setDefaultGender();
                    mGenderCell.setOnClickListener(new GenderOnClickListener());
                    break;
                case Ethnicity:
                case Pre2007Ethnicity:
                    isEthnicity = true;
                    mEthnicityCell.setVisibility(View.VISIBLE);
                    ((TextView) mEthnicityCell.findViewById(R.id.tvTitle)).setText(R.string.eeo_ethnicity);
                    if (EEOTypes.getEEOType(eeo).equals(EEOTypes.Pre2007Ethnicity)) {
                        setDefaultPre2007Ethnicity();
                        mEthnicityCell.setOnClickListener(new Pre2007EthnicityOnClickListener());
                    } else {
                        // The adapter is built before setDefaultPost2007Ethnicity and the click
                        // listener, because both read mEthnicitiesAdapter.
                        mEthnicitiesAdapter = new Post2007EthnicityAdapter(mEEOData.getEthnicities());
                        setDefaultPost2007Ethnicity();
                        mEthnicityCell.setOnClickListener(new Post2007EthnicityClickListener());
                    }
                    break;
            }
        // The divider is kept only when both cells are shown.
        if (!isEthnicity || !isGender)
            findViewById(R.id.dividerView).setVisibility(View.GONE);
    }

    /**
     * Sets the default gender value from the saved application settings to UI
     */
    private void setDefaultGender() {
        // Each item's string value is compared with the saved id as text, so saved id 2 matches
        // value "2"; if none match the label is left unchanged, and if several match the last one
        // wins.
        List<EEOItemData> Genders = this.mEEOData.getGenders();
        for (EEOItemData EEOItem : Genders)
            if (EEOItem.getValue().equals(String.valueOf(UserContext.getUserInfo().getApplySettings().getGenderId())))
                mGenderSelection.setText(EEOItem.getTitle());
    }

    /**
     * Sets the default ethnicity value from the saved application settings to UI
     */
    private void setDefaultPre2007Ethnicity() {
        List<EEOItemData> Pre2007ethnicities = this.mEEOData.getPre2007Ethnicities();
        for (EEOItemData EEOItem : Pre2007ethnicities)
            if (EEOItem.getValue().equals(String.valueOf(UserContext.getUserInfo().getApplySettings().getEthnicityId())))
                mEthnicitySelection.setText(EEOItem.getTitle());
    }

    /**
     * Sets the default ethnicity value from the saved application settings to UI
     */
    private void setDefaultPost2007Ethnicity() {
        // The first element is used as the title, with any colons removed before display.
        String[] strings = mEthnicitiesAdapter.getEthnicityTitleAndDescById(UserContext.getUserInfo().getApplySettings().getRevisedEthnicityId());
        if (strings != null && strings.length > 0)
            mEthnicitySelection.setText(strings[0].replace(":", ""));
    }

    /**
     * Validate EEO
     *
     * @return true:success; false:errors are shown
     */
    private boolean validateEEOFields() {
        // An id of 0 counts as not selected; success starts true and any missing required field
        // sets it false.
        boolean success = true;
        List<Integer> availableEEO = mJobApply.getJob().getAvailableEEOs();
        if (availableEEO == null || availableEEO.size() == 0)
            return success;
        ApplySettings applySettings = UserContext.getUserInfo().getApplySettings();

        // Only the last failing type is remembered, so if gender and ethnicity are both missing in
        // list order [Gender, Ethnicity], the banner names ethnicity.
        int erroFieldId = 0;

        for (int eeo : availableEEO)
            switch (EEOTypes.getEEOType(eeo)) {
                case Gender:
                    if (applySettings.getGenderId() == 0) {
                        success = false;
                        erroFieldId = R.string.eeo_gender;
                    }
                    break;
                case Pre2007Ethnicity:
                    if (applySettings.getEthnicityId() == 0) {
                        success = false;
                        erroFieldId = R.string.eeo_ethnicity;
                    }
                    break;
                case Ethnicity:
                    if (applySettings.getRevisedEthnicityId() == 0) {
                        success = false;
                        erroFieldId = R.string.eeo_ethnicity;
                    }
                    break;
            }

        if (!success && erroFieldId != 0) {
            // The localized pattern gets the missing field's title inserted.
            String errorMessage = String.format(getString(R.string.eeo_gender_or_ethnicity_not_selected), getString(erroFieldId));
            BannerMessage.show(mActivity, BannerMessage.BannerType.Error, errorMessage);
        }

        return success;
    }

    /**
     * Validates the EEO fields and starts an asynchronous process for the JobApply with the saved apply settings.
     */
    private class ApplyButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Nothing is submitted while a required field is unset; the banner has already been
            // shown.
            if (!validateEEOFields())
                return;
            ApplySettings applySettings = UserContext.getUserInfo().getApplySettings();
            // The JobApply is given the same ApplySettings object the dialogs edited, so the task
            // submits the current choices.
            mJobApply.setSettings(applySettings);
            // ApplyProcessListener receives the apply task's outcome.
            JobApplyProcessAsyncTask mApplyProcessAsyncTask = new JobApplyProcessAsyncTask(mActivity, new ApplyProcessListener(mActivity, mJobApply));
            mApplyProcessAsyncTask.execute(mJobApply);
        }
    }

    /**
     * Opens a list of gender options; a pick updates the cell label and the saved gender id that
     * validateEEOFields later checks.
     */
    private class GenderOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tracking
            TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.EEO_GENDER);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(Utility.getString(R.string.eeo_gender));
            DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    List<EEOItemData> genders = mEEOData.getGenders();
                    if (item > genders.size() - 1)
                        dialog.cancel();
                    EEOItemData selectedObject = genders.get(item);
                    mGenderSelection.setText(selectedObject.getTitle().trim());
                    // Item values must be numeric strings; a non-numeric value makes parseInt
                    // throw NumberFormatException.
                    int selectedObjectValue = Integer.parseInt(selectedObject.getValue());
                    UserContext.getUserInfo().getApplySettings().setGenderId(selectedObjectValue);
                    dialog.cancel();
                }
            };
            ArrayAdapter<EEOItemData> genders = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, mEEOData.getGenders());
            // The dialog opens with index 0 checked.
            builder.setSingleChoiceItems(genders, 0, dialogOnClickListener);
            builder.create().show();
        }
    }

    /**
     * Works like the gender dialog but over the pre-2007 ethnicity list, writing the plain
     * ethnicity id.
     */
    private class Pre2007EthnicityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tracking
            TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.EEO_Ethnicity);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(Utility.getString(R.string.eeo_ethnicity));
            DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    List<EEOItemData> ethnicities = mEEOData.getPre2007Ethnicities();
                    if (item > ethnicities.size() - 1)
                        dialog.cancel();
                    EEOItemData selectedObject = ethnicities.get(item);
                    mEthnicitySelection.setText(selectedObject.getTitle().trim());
                    int selectedObjectValue = Integer.parseInt(selectedObject.getValue());
                    UserContext.getUserInfo().getApplySettings().setEthnicityId(selectedObjectValue);
                    dialog.cancel();
                }
            };
            ArrayAdapter<EEOItemData> ethnicities = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, mEEOData.getPre2007Ethnicities());
            builder.setSingleChoiceItems(ethnicities, 0, dialogOnClickListener);
            builder.create().show();
        }
    }

    /**
     * Uses the shared mEthnicitiesAdapter as the dialog's rows; the tapped index picks both the
     * adapter's title and the getEthnicities() entry the adapter was built from.
     */
    private class Post2007EthnicityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tracking
            TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.EEO_Ethnicity);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(Utility.getString(R.string.eeo_ethnicity));
            DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    List<EEOItemData> ethnicities = mEEOData.getEthnicities();
                    if (item > ethnicities.size() - 1)
                        dialog.cancel();

                    String[] strings = mEthnicitiesAdapter.getEthnicityTitleAndDesc(item);
                    // The label comes from the adapter's title with colons removed, the same
                    // format as setDefaultPost2007Ethnicity.
                    mEthnicitySelection.setText(strings[0].replace(":", ""));
                    EEOItemData selectedObject = ethnicities.get(item);
                    int selectedObjectValue = Integer.parseInt(selectedObject.getValue());
                    // This sets the revised ethnicity id, which validateEEOFields requires when
                    // the job lists the Ethnicity type.
                    UserContext.getUserInfo().getApplySettings().setRevisedEthnicityId(selectedObjectValue);
                    dialog.cancel();
                }
            };

            builder.setSingleChoiceItems(mEthnicitiesAdapter, 0, dialogOnClickListener);
            builder.create().show();
        }
    }
}
