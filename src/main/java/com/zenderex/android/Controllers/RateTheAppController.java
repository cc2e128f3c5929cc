/*
 * Counts the user's applies in a private SharedPreferences file and decides when to prompt for a
 * store rating. A caller reports each apply through updateAppliedNumber and calls
 * showDialogIfRequired, which checks the stored count against the stored status. The dialog's
 * three buttons then write the status back. Rating opens the store app or falls back to the web
 * page, and after that no prompt appears again.
 */
package com.zenderex.android.Controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.zenderex.android.Views.R;

/**
 * Controller that handles the Rate the App process.
 * <p/>
 * Rules:
 * <ul>
 * <li>Show popup of rating after X user applies.</li>
 * <li>If user press the remind me later, show the popup after another X applies</li>
 * <li>If the user cancels. Don't bother him again</li>
 * </ul>
 *
 */
public class RateTheAppController {

    /**
     * The file name also prefixes both keys, giving rate.status and rate.applied.
     */
    private final String PREFERENCES_RATE_THE_APP = "rate";
    private final String PREFERENCE_APP_RATE_STATUS = PREFERENCES_RATE_THE_APP + ".status";
    private final String PREFERENCE_NUMBER_OF_APPLIES = PREFERENCES_RATE_THE_APP + ".applied";

    /**
     * Values stored under rate.status; DISABLED makes both showDialogIfRequired and
     * updateAppliedNumber return at once.
     */
    private final int RATE_STATUS_NOT_YET_ASKED = 0;
    private final int RATE_STATUS_REMIND_ME = 1;
    private final int RATE_STATUS_DISABLED = 2;

    /**
     * Exact counts, compared with ==, at which the dialog appears for a first ask and after remind
     * me later.
     */
    private final int APPLIES_TO_ASK_TO_RATE = 2;
    private final int APPLIES_TO_REMIND_TO_RATE = 3;

    private final Activity mActivity;
    private final SharedPreferences mPreferences;

    public RateTheAppController(Activity activity) {
        mActivity = activity;
        mPreferences = mActivity.getSharedPreferences(PREFERENCES_RATE_THE_APP, Context.MODE_PRIVATE);
    }

    public void showDialogIfRequired() {
        if (isAlreadyRated()) {
            return;
        }

        int appliesNumber = mPreferences.getInt(PREFERENCE_NUMBER_OF_APPLIES, 0);
        int status = mPreferences.getInt(PREFERENCE_APP_RATE_STATUS, RATE_STATUS_NOT_YET_ASKED);

        // && binds tighter than ||, so this tests two separate status-and-count pairs. With status
        // 0 the dialog appears when the count is exactly 2; with status 1, only at exactly 3.
        // Dismissing without pressing a button leaves status 0, so the prompt returns when the
        // count next cycles back to 2.
        if (status == RATE_STATUS_REMIND_ME && appliesNumber == APPLIES_TO_REMIND_TO_RATE ||
                status == RATE_STATUS_NOT_YET_ASKED && appliesNumber == APPLIES_TO_ASK_TO_RATE) {
            show();
        }
    }

    private void show() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        dialogBuilder.setTitle(mActivity.getString(R.string.rate_the_app_dialog_title));
        dialogBuilder.setMessage(mActivity.getString(R.string.rate_the_app_message));

        dialogBuilder.setPositiveButton(mActivity.getString(R.string.rate_the_app_button),
                new PositiveButtonOnClickListener());

        dialogBuilder.setNeutralButton(mActivity.getString(R.string.rate_the_app_remind_later_button),
                new NeutralButtonOnClickListener());

        dialogBuilder.setNegativeButton(mActivity.getString(R.string.rate_the_app_no_button),
                new NegativeButtonOnClickListener());

        dialogBuilder.create().show();
    }

    private boolean isAlreadyRated() {
        return mPreferences.getInt(PREFERENCE_APP_RATE_STATUS, RATE_STATUS_NOT_YET_ASKED) == RATE_STATUS_DISABLED;
    }

    public void rateTheApp() {
        String appId = mActivity.getPackageName();

        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        // The package name is substituted into the store URI template. If no activity handles it,
        // the web URL template is tried next, and a toast reports when neither opens.
        rateIntent.setData(Uri.parse(String.format(mActivity.getString(R.string.google_play_uri), appId)));

        boolean marketFound = startRateActivity(rateIntent);
        if (!marketFound) {
            rateIntent.setData(Uri.parse(String.format(mActivity.getString(R.string.google_play_web_url), appId)));
            marketFound = startRateActivity(rateIntent);

            if (!marketFound) {
                Toast.makeText(mActivity, mActivity.getString(R.string.error_accessing_google_play), Toast.LENGTH_LONG).show();
            }
        }

        // Disabled even when both launches failed, so the user is not asked again either way.
        disableReminder();
    }


    public void updateAppliedNumber() {
        if (isAlreadyRated()) {
            return;
        }

        int currentNumber = mPreferences.getInt(PREFERENCE_NUMBER_OF_APPLIES, 0);
        // The counter cycles 1, 2, 3, then back to 1: at 3 it resets to 0 before the
        // pre-increment. It therefore never exceeds 3, and both thresholds come round on each
        // cycle.
        if (currentNumber >= APPLIES_TO_REMIND_TO_RATE) {
            currentNumber = 0;
        }
        mPreferences.edit().putInt(PREFERENCE_NUMBER_OF_APPLIES, ++currentNumber).apply();
    }

    private boolean startRateActivity(Intent intent) {
        boolean marketFound;
        try {
            // Only ActivityNotFoundException counts as no store found; any other exception
            // propagates to rateTheApp's caller.
            mActivity.startActivity(intent);
            marketFound = true;
        } catch (ActivityNotFoundException e) {
            marketFound = false;
        }

        return marketFound;
    }

    private void enableReminderForRemindMeLater() {
        mPreferences.edit().putInt(PREFERENCE_APP_RATE_STATUS, RATE_STATUS_REMIND_ME).apply();
    }

    private void disableReminder() {
        mPreferences.edit().putInt(PREFERENCE_APP_RATE_STATUS, RATE_STATUS_DISABLED).apply();
    }

    /**
     * Each button writes one status: positive rates and disables, neutral switches to remind me,
     * and negative disables.
     */
    private class PositiveButtonOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            rateTheApp();
        }
    }

    private class NeutralButtonOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            enableReminderForRemindMeLater();
        }
    }

    private class NegativeButtonOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            disableReminder();
        }
    }
}
