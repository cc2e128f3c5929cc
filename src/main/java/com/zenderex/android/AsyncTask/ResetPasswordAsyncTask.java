/*
 * Changes the password from the first ChangePassword argument through PasswordService and returns
 * the resulting status to the base task's listener.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.core.Entities.ChangePassword;
import com.dormelor.core.Enum.PasswordStatusType;
import com.dormelor.core.Services.PasswordService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class ResetPasswordAsyncTask  extends BaseAsyncTask<ChangePassword, Void, PasswordStatusType> {
	@SuppressWarnings("unused")
	private static final String TAG = ResetPasswordAsyncTask.class.getSimpleName();

	public ResetPasswordAsyncTask(Activity activity, IAsyncTaskListener<Void, PasswordStatusType> listener) {
		super(activity, listener);
	}

	@Override
	protected PasswordStatusType doInBackground(ChangePassword... param){
		// The base class step runs before the service call.
		super.doInBackground(param);
		PasswordService passwordService = new PasswordService();
		// Only param[0] is used, and at least one argument must be given.
		return passwordService.changePassword(param[0]);
	}
}
