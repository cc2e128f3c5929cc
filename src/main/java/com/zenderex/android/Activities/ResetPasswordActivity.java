/*
 * Sets a new password using the token passed in the launching intent under "resetPasswordToken".
 * Input is checked locally before ResetPasswordAsyncTask runs, with the activity as its own
 * listener mapping each returned status to a message. On success the reset email, new password and
 * login type are saved to the user settings, and a non-cancelable dialog's OK button logs in with
 * them.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormelor.core.Entities.ChangePassword;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.Enum.LoginType;
import com.dormelor.core.Enum.PasswordStatusType;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.BannerMessage.BannerType;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.LoginAsyncTask;
import com.zenderex.android.AsyncTask.LoginAsyncTaskListener;
import com.zenderex.android.AsyncTask.ResetPasswordAsyncTask;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class ResetPasswordActivity extends BaseActivity implements
		IAsyncTaskListener<Void, PasswordStatusType> {

	private EditText newPassword;
	private EditText confirmPassword;
	private Button resetPassword;
	/**
	 * Read unchecked from the intent; a missing extra leaves it null, and that goes into
	 * ChangePassword.
	 */
	private String resetPasswordToken;
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		activity = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);

		resetPasswordToken = getIntent().getStringExtra("resetPasswordToken");

		newPassword = (EditText) findViewById(R.id.etNewPassword);
		confirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		resetPassword = (Button) findViewById(R.id.btnResetPassword);

		resetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetPassword();
			}
		});

		TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
				Utility.getUserBriefChannel().getAlias(),
				TrackingScreenKeys.RESET_PASSWORD);
	}

	private void resetPassword() {
		String newPasswordString = newPassword.getText().toString();
		String confirmPasswordString = confirmPassword.getText().toString();

		// Lengths 8 to 20 inclusive pass, e.g. 7 or 21 characters fail; length is checked first,
		// so a short mismatched pair gets the length message.
		if ((newPasswordString.length() < 8 || newPasswordString.length() > 20)) {
			BannerMessage.show(activity, BannerType.Error,
					R.string.reset_passwrod_min_characters);
		} else if (!newPasswordString.equals(confirmPasswordString)) {
			BannerMessage.show(activity, BannerType.Error,
					R.string.reset_password_missmatch);
		} else {

			ChangePassword changePassword = new ChangePassword(
					newPasswordString, confirmPasswordString,
					resetPasswordToken);

			// The activity is passed both as context and as the listener that receives
			// onPostExecuteCallBack.
			ResetPasswordAsyncTask resetPasswordTask = new ResetPasswordAsyncTask(
					this, this);
			resetPasswordTask.execute(changePassword);
		}
	}

	@Override
	public void onPreExecuteCallBack() {

	}

	@Override
	public void onPostExecuteCallBack(PasswordStatusType result) {

		boolean success = false;
		// A null status is reported as a generic failure.
		if (result == null) {
			result = PasswordStatusType.PasswordUpdateFailed;
		}

		int msgId;
		switch (result) {
		case PasswordDoNotMatch:
			msgId = R.string.reset_password_missmatch;
			break;
		case PasswordNotStrong:
		// PasswordNotStrong shares the minimum characters message with PasswordTooShort.
		case PasswordTooShort:
			msgId = R.string.reset_passwrod_min_characters;
			break;
		case PasswordWithUserInfo:
			msgId = R.string.reset_password_contains_user_info;
			break;
		case TokenExpired:
			msgId = R.string.reset_password_token_expired;
			break;
		case Success:
			msgId = R.string.reset_password_success;
			success = true;
			break;
		case PasswordHasNoLicense:
			msgId = R.string.reset_passwrod_no_license;
			break;
		case EmailDisabled:
			msgId = R.string.reset_password_account_disabled;
			break;
		case PasswordUpdateFailed:
		// Statuses not listed fall to the generic message; as the last case it needs no break.
		default:
			msgId = R.string.Generic_Error_Message;
		}

		if (!success)
			BannerMessage.show(activity, BannerType.Error, msgId);
		else {
			String msg = getString(msgId);
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setCancelable(false);

			// The login reads the settings when OK is pressed; show() does not block, so they are
			// saved below before the user can press it, and the dialog is not cancelable, so OK is
			// how it closes.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// User should be logged in.
							LoginAsyncTaskListener listener = new LoginAsyncTaskListener(
									activity, LoginSource.None);
							LoginAsyncTask asyncTask = new LoginAsyncTask(
									activity, LoginSource.None, Utility
											.getUserSetting()
											.getResetPasswordEmail(), Utility
											.getUserSetting().getPassword(),
									listener);
							asyncTask.execute();
						}
					});
			alertDialog.setMessage(msg);
			alertDialog.show();

			Utility.getUserSetting().setEmail(
					Utility.getUserSetting().getResetPasswordEmail());
			// Reads the field again, since newPasswordString is local to resetPassword.
			Utility.getUserSetting().setPassword(
					newPassword.getText().toString());
			Utility.getUserSetting().setLoginType(LoginType.Monster);
			// Save persists the email, password and login type set above.
			Utility.getUserSetting().Save();
		}
	}

	@Override
	public void onProgressUpdate(Void progress) {

	}

}
