/*
 * Fetches the Facebook user for the currently open session on a background thread, stores it in
 * both the core and the Android service contexts, and hands it to the listener afterwards. When
 * there is no active session, or it is not opened, nothing is fetched and the listener receives
 * null.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.facebook.Session;
import com.dormelor.android.core.Models.FacebookUser;
import com.dormelor.core.ServiceContext;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Facebook.FacebookService;

public class FacebookUserAsyncTask extends BaseAsyncTask<Void, Void, FacebookUser> {

	/**
	 * The listener is kept here rather than passed to the base constructor, and onPostExecute
	 * calls it after the base post-execute step.
	 */
	private IAsyncTaskListener<Void, FacebookUser> listener;

	public FacebookUserAsyncTask(Activity activity, IAsyncTaskListener<Void, FacebookUser> listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected FacebookUser doInBackground(Void... settings) {
		super.doInBackground(settings);

		FacebookUser user = null;

		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {

			FacebookService facebookService = new FacebookService();

			user = facebookService.getUser(Session.getActiveSession());

			ServiceContext.setFacebookUser(user);

			com.dormelor.android.core.ServiceContext.getInstance().setFacebookUser(user);
		}

		return user;
	}

    @Override
    protected void onPostExecute(FacebookUser user) {
        super.onPostExecute(user);

        if (listener != null) listener.onPostExecuteCallBack(user);
    }
}
