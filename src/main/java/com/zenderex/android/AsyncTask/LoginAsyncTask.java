/*
 * Logs the user in with the name, password and login source given to the constructor, using the
 * current user settings. The result reaches the listener as a Bundle holding success and
 * exception.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.os.Bundle;

import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Utility.Utility;

public class LoginAsyncTask extends BaseAsyncTask<String, Void, Boolean> {
	private String LOG_TAG = LoginAsyncTask.class.getSimpleName();

	private String userName;
	private String password;
    private IAsyncTaskListener<Void, Bundle> listener;
    /**
     * Set only when login throws a FaultException. It reaches the listener under the "exception"
     * key, and is null when no fault occurred.
     */
    private FaultException faultException;
    private LoginSource loginSource;

    public LoginAsyncTask(Activity activity, LoginSource loginSource, String userName, String password, IAsyncTaskListener<Void, Bundle> listener) {
		super(activity);
		this.userName = userName;
		this.password = password;
		this.loginSource = loginSource;
		this.listener = listener;
	}

    /**
     * Execute arguments are ignored; the credentials come from the constructor fields.
     */
    @Override
    protected Boolean doInBackground(String... notused) {
		// Stays false when a fault is caught, so the Bundle then carries success false together
		// with the exception.
		Boolean isLoggedIn = false;
		try {
			Settings settings = Utility.getUserSetting();
			isLoggedIn = LoginHelper.login(settings, userName, password, loginSource);
		} catch (FaultException fe) {
            this.faultException = fe;
			Logger.e(LOG_TAG, fe);
		}
		return isLoggedIn;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (listener != null) {
            Bundle params = new Bundle();
            params.putBoolean("success", success);
            params.putSerializable("exception", faultException);
            listener.onPostExecuteCallBack(params);
        }
    }
}
