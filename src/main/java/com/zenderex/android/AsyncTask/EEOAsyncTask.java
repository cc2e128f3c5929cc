/*
 * Fetches EEO data from the lookups provider on a background thread, between the listener's
 * pre-execute and post-execute callbacks. A FaultException is logged and delivered as a null
 * result, so the listener must handle null.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.util.Log;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.EEOData;
import com.zenderex.core.Providers.LookupsProvider;
import com.zenderex.core.Webservices.FaultException;

public class EEOAsyncTask extends BaseAsyncTask<Void, Void, EEOData> {
	
	private final static String TAG = "EEOAsyncTask";
	
	public EEOAsyncTask(Activity activity, AsyncTaskListener<Void, EEOData> listener) {
        super(activity, listener);
    }

	@Override
	protected void onPostExecute(EEOData result) {
		listener.onPostExecuteCallBack(result);
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecuteCallBack();
	}

	@Override
	protected EEOData doInBackground(Void... params) {
		// Remains null when the provider throws a FaultException.
		EEOData eeo = null;
		LookupsProvider provider = new LookupsProvider();
		try {
			eeo = provider.getEEO();
		} catch (FaultException e) {
			Logger.e(TAG, "Exception: " + Log.getStackTraceString(e));
		}
		
		return eeo;
	}
}
