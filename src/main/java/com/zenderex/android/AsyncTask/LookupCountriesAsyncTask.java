/*
 * Loads the country list in the background from LookupsService, either the full list or a sorted
 * list, depending on the flag given at construction. On a null result it shows a generic error
 * banner, and in either case it passes the result to the listener.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.Country;
import com.dormelor.core.Services.LookupsService;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.BannerMessage.BannerType;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Views.R;

import java.util.List;

public class LookupCountriesAsyncTask extends BaseAsyncTask<String, Void, List<Country>> {
	@SuppressWarnings("unused")
	private static final String TAG = LookupCountriesAsyncTask.class.getSimpleName();
	private boolean mIsFull;

	public LookupCountriesAsyncTask(Activity activity, IAsyncTaskListener<Void, List<Country>> listener, boolean fullOnly) {
		super(activity, listener);
		mIsFull = fullOnly;
	}

	@Override
	protected List<Country> doInBackground(String... lang) {
		LookupsService lookupsService = new LookupsService();
		return mIsFull ? lookupsService.getFullCountries(lang[0]) : lookupsService.getSortedCountries(lang[0], lang[1]);
	}
	
	@Override
	protected void onPostExecute(List<Country> countries) {
		if (countries == null) {
			// The listener is still called after the banner, so it must handle a null list.
			BannerMessage.show(activity, BannerType.Error, activity.getString(R.string.Generic_Error_Message));
		}
		listener.onPostExecuteCallBack(countries);
	}
	
	@Override
	protected void onPreExecute() {
		listener.onPreExecuteCallBack();
	}
}
