/*
 * Requests a password reset for the string passed to execute and returns the PasswordStatusType
 * that the password service reports.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.core.Enum.PasswordStatusType;
import com.dormelor.core.Services.PasswordService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class ForgotPasswordAsyncTask extends BaseAsyncTask<String, Void, PasswordStatusType> {
	private static final String TAG = ForgotPasswordAsyncTask.class.getSimpleName();
	
	public ForgotPasswordAsyncTask(Activity activity, IAsyncTaskListener<Void, PasswordStatusType> listener) {
		super(activity, listener);
	}

	@Override
	protected PasswordStatusType doInBackground(String... params) {
		PasswordService service = new PasswordService();
		// params[0] is read without a check, so execute must be given at least one string.
		return service.resetPassword(params[0]);
	}
}
