/*
 * Handles the result bundle of a login task, which carries a "success" flag and an optional
 * "exception". A failed login shows an error banner. A successful login may first show a dialog
 * that cannot be cancelled, either for an unverified account or for revised policies, and the
 * dialog's buttons then run the post-login sequence; otherwise that sequence runs at once. The
 * sequence either starts the search start-up task or finishes the activity with RESULT_OK. Every
 * callback uses the activity and login source fixed at construction.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.BannerMessage.BannerType;
import com.dormelor.core.Webservices.FaultException;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Controllers.ErrorController;
import com.zenderex.android.Factories.MonsterUrlFactory;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class LoginAsyncTaskListener implements IAsyncTaskListener<Void, Bundle> {
	private Activity mActivity;
	private LoginSource mLoginSource;

	public LoginAsyncTaskListener(Activity activity, LoginSource loginSource) {
		mActivity = activity;
		mLoginSource = loginSource;
	}
	
	@Override
	public void onPreExecuteCallBack() {
	}
	
	@Override
    public void onPostExecuteCallBack(Bundle bundle) {
		// A null bundle does nothing: no banner, no dialog and no navigation.
		if(bundle != null) {
			FaultException appException = (FaultException)bundle.getSerializable("exception");
			// Bundle.getBoolean returns false when the key is absent, so a bundle without
			// "success" is handled as a failed login.
			Boolean isLoggedIn = bundle.getBoolean("success");
			
			if(!isLoggedIn) {
				// The generic message is the fallback. When the bundle carries a fault, the
				// message mapped from its error return type replaces it.
				String message = mActivity.getString(R.string.Generic_Error_Message);
				if(appException != null) {
					message = ErrorController.getErrorMessage(mActivity, appException.ErrorReturnType);
				}			
				BannerMessage.show(mActivity, BannerType.Error, message);
			} else if (!UserContext.getUserInfo().hasOptedIn()){ // user hasn't opted, show alert
				// The opt-in check comes before the policy check, so a user who needs both sees
				// only this alert.
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				// Because the alert cannot be cancelled, OK is the only way out of it, which
				// ensures performPostLoginSequence runs.
				builder.setCancelable(false);
				builder.setMessage(R.string.account_not_verified);
				builder.setTitle(R.string.common_alert);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						performPostLoginSequence();
					}
				});
									
				AlertDialog dialog = builder.create();
				dialog.show();
			} else if(UserContext.getUserInfo().shouldReviewToUAndPP()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setCancelable(false);
				builder.setMessage(R.string.Account_PolicyUpdatedDesc);
				builder.setTitle(R.string.Account_RevisedPolicies);
				builder.setPositiveButton(R.string.Common_View, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The terms save runs in the background, so the post-login navigation
						// below does not wait for it to finish.
						SaveTermAsyncTask termAsyncTask = new SaveTermAsyncTask(mActivity);
						termAsyncTask.execute();
						
						performPostLoginSequence();
						
						// The privacy page URL is built from the user's channel id and opened with
						// a plain VIEW intent.
						Intent viewIntent =  new Intent("android.intent.action.VIEW",
					            Uri.parse(MonsterUrlFactory.getPrivacyDomain(Utility.getUserSetting().getChannelId()))); 
						mActivity.startActivity(viewIntent); 
					}
				});
				builder.setNegativeButton(R.string.Account_NoThanks, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining still records the terms and continues the login. It only skips
						// opening the policy page.
						SaveTermAsyncTask termAsyncTask = new SaveTermAsyncTask(mActivity);
						termAsyncTask.execute();
						performPostLoginSequence();
					}
				});
				
				AlertDialog dialog = builder.create();
				dialog.show();				
			} else if(isLoggedIn) {
				// Reached for a logged-in user who has opted in and has no policy to review.
				performPostLoginSequence();
			}
		}
    }

	@Override
    public void onProgressUpdate(Void params) {
    }
	
	/**
	 * Chooses where the user goes after login. None and SignUp hand over to
	 * SearchStartupAsyncTask, which for SignUp opens the first-search screen. Every other source
	 * returns RESULT_OK to the activity that started the login.
	 */
	private void performPostLoginSequence() {
		if (mLoginSource == LoginSource.None || mLoginSource == LoginSource.SignUp) {
			/* None and SignUp go on to the search start-up instead of finishing */
			SearchStartupAsyncTask searchStartup = new SearchStartupAsyncTask(mActivity, mLoginSource);
			// The empty array only fills the varargs: the start-up task picks its destination from
			// the login source and recent searches, not from these params.
			searchStartup.execute(new JobSearchCriteria[0]);
		} else {
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		}
	}
}
