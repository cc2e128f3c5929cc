/*
 * Loads the sorted states for a country, language and origin country. It then resolves that
 * combination's cached channel to a full MobileChannel to read its "my" domain. Both values go
 * into one LookupStateAsyncTaskModel, which is returned even when a lookup faults.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.util.Log;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.Models.LookupStateAsyncTaskModel;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.BriefChannel;
import com.zenderex.core.Models.MobileChannel;
import com.zenderex.core.Models.State;
import com.zenderex.core.Services.LookupsService;
import com.zenderex.core.Webservices.FaultException;

import java.util.ArrayList;
import java.util.List;

public class LookupStateAsyncTask extends BaseAsyncTask<String, Void, LookupStateAsyncTaskModel> {
	private static final String TAG = "LookupStateAsyncTask";
	
	public LookupStateAsyncTask(Activity activity, AsyncTaskListener<Void, LookupStateAsyncTaskModel> listener) {
		super(activity, listener);
	}
	
	@Override
	protected LookupStateAsyncTaskModel doInBackground(String... params) {
		super.doInBackground(params);
		LookupsService lookupsService = new LookupsService();
		List<State> tmpStates = new ArrayList<State>();
		String myDomain = null;
		
		try{
			// Three strings are expected, in this order: country, language, origin country.
			String countryAbbrevParam = params[0];
			String languageAbbrevParam = params[1];
			String originCountryAbbrevParam = params[2];
			
			tmpStates = lookupsService.getSortedStates(countryAbbrevParam, languageAbbrevParam, originCountryAbbrevParam);
			
			// The argument order differs from getSortedStates here, with origin country before
			// language.
			BriefChannel briefChannel = lookupsService.getCachedChannel(countryAbbrevParam, originCountryAbbrevParam,languageAbbrevParam );
			int channelid = briefChannel.getId();

			MobileChannel channel = lookupsService.getChannel(channelid);

			myDomain = channel.getDomain("my");

		} catch (FaultException e){
			// A fault keeps whatever was set so far: if getSortedStates succeeded but getChannel
			// faulted, the model holds the sorted states with a null domain; if the first call
			// faulted, it holds an empty list and a null domain.
			Logger.e(TAG, "Exception: " + Log.getStackTraceString(e));
		}
		
		LookupStateAsyncTaskModel result = new LookupStateAsyncTaskModel(tmpStates, myDomain);
		
		return result;
	}

}
