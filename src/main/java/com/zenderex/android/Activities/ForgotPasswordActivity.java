/*
 * Lets the user request a password reset for an email address. onCreate fills the email field from
 * the intent's "email" extra, builds a contact-us link whose domain depends on the user's channel
 * id, and wires the reset button. A click with a non-empty address starts ForgotPasswordAsyncTask.
 * The resulting PasswordStatusType reaches onPostExecuteCallBack, which maps each status to a
 * message. Failures show an error banner and leave the screen open, while Success shows a dialog,
 * stores the address in user settings, and finishes the activity once OK is tapped.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.core.Entities.ContactUsUrls;
import com.dormelor.core.Enum.PasswordStatusType;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.ForgotPasswordAsyncTask;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class ForgotPasswordActivity extends BaseActivity implements IAsyncTaskListener<Void, PasswordStatusType> {
	private TextView contactUs;
	private EditText email;
	private Button resetPassword;
	/**
	 * Holds this activity so the anonymous click listeners and the dialog callback can pass it to
	 * BannerMessage and finish it, since inside those classes "this" is the listener.
	 */
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forgot_password);
		activity = this;
		this.getActionBar().setDisplayHomeAsUpEnabled(true);

		// The extra may be absent, so the null and length check below only prefills the field when
		// a real address was passed.
		String emailAddress = getIntent().getStringExtra("email");

		contactUs = (TextView) findViewById(R.id.tvForgotEmail);
		email = (EditText) findViewById(R.id.etEmailAddress);
		resetPassword = (Button) findViewById(R.id.btnResetPassword);

		if (emailAddress != null && emailAddress.length() > 0) {
			email.setText(emailAddress);
		}

		// The prompt string is followed by an anchor. For example, prompt P, domain D and label L
		// give "P <a href="D">L</a>", which Html.fromHtml turns into text with a link span.
		Spanned span = Html.fromHtml(getResources().getString(R.string.forgot_password_forgot_email) + 
				String.format(" <a href=\"%s\">%s</a>", ContactUsUrls.getDomain
				(Utility.getUserSetting().getChannelId()), getResources().getString(R.string.forgot_password_contact_us)));

		contactUs.setText(span);
		// Without LinkMovementMethod the link is drawn but taps on it do nothing.
		contactUs.setMovementMethod(LinkMovementMethod.getInstance());

		// Reset Password Button Click
		resetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String emailAddress = email.getText().toString();
				// Only an empty field is rejected; any other text, including spaces, is sent as
				// entered.
				if (emailAddress.length() < 1)
					BannerMessage.show(activity, BannerMessage.BannerType.Error, R.string.empty_username);
				else {
					forgotPassword(emailAddress);
				}
			}
		});

		// Track Forgot Password page.
		TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, 
				Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.FORGOT_PASSWORD);
	}

	private void forgotPassword(String email) {
		// This activity fills both constructor arguments; it implements IAsyncTaskListener, which
		// is how the status reaches onPostExecuteCallBack below.
		new ForgotPasswordAsyncTask(this, this).execute(email);
	}

	/**
	 * Required by IAsyncTaskListener; nothing is shown before or while the request runs.
	 */
	@Override
	public void onPreExecuteCallBack() {

	}

	@Override
	public void onProgressUpdate(Void values) {

	}

	@Override
	public void onPostExecuteCallBack(PasswordStatusType result) {
		int messageStringId;
		// Chooses between the two outcomes below: an error banner, or the confirmation dialog.
		boolean success = false;

		// Switching on a null result would throw NullPointerException.
		switch (result) {
			case InvalidEmail:
				messageStringId = R.string.forgot_password_unrecognized_email;
				break;
			case AccountTypeIsEmployer:
				messageStringId = R.string.forgot_password_account_type_is_employer;
				break;
			case EmailDisabled:
				messageStringId = R.string.forgot_password_email_disabled;
				break;
			case EmailDoesNotExist:
				messageStringId = R.string.forgot_password_email_does_not_exist;
				break;
			case DoubleOptinError:
				messageStringId = R.string.forgot_password_double_opt_in_required;
				break;
			case Success:
				messageStringId = R.string.forgot_password_reset_success;
				success = true;
				break;
			// Any status not listed above falls back to the generic error text.
			default:
				messageStringId = R.string.Generic_Error_Message;
				break;
		}

		if (!success) {
			BannerMessage.show(activity, BannerMessage.BannerType.Error, messageStringId);
		}
		else {
			String message = getString(messageStringId);
			// The success string is a format template, so "%s" in it is replaced by the address
			// currently in the field.
			message = String.format(message, email.getText().toString());
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The screen closes only when the user taps OK, not when the dialog is
							// shown.
							activity.finish();
						}
					});


			alertDialog.setMessage(message);
			alertDialog.show();

			// Save is needed after the setter so the stored address is persisted and not only
			// changed in the settings object.
			Utility.getUserSetting().setResetPasswordEmail(email.getText().toString());
			Utility.getUserSetting().Save();
		}

	}
}
