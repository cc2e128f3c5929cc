/*
 * Fetches the MobileChannel for one channel id off the UI thread. The pre- and post-execute
 * callbacks go to a listener held in this class rather than one given to the base class. When the
 * lookup faults, the result is null and the fault is logged and kept, so the listener can call
 * getException to tell a failure from a real result.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.util.Log;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.MobileChannel;
import com.zenderex.core.Services.LookupsService;
import com.zenderex.core.Webservices.FaultException;

public class LookupChannelAsyncTask extends BaseAsyncTask<Integer, Void, MobileChannel> {

	private FaultException _e;
	private AsyncTaskListener<Void, MobileChannel> _listener;
	private static final String TAG = "LookupChannelAsyncTask";
	
	public LookupChannelAsyncTask(Activity activity, AsyncTaskListener<Void, MobileChannel> listener) {
		super(activity);
		_listener = listener;
	}
	
	@Override
	protected MobileChannel doInBackground(Integer... params){
		super.doInBackground(params);
				
		LookupsService lookups = new LookupsService();
		MobileChannel channel;
		
		try{
			channel = lookups.getChannel(params[0]);
		} catch (FaultException e) {
			Logger.e(TAG, "Exception: " + Log.getStackTraceString(e));
			_e = e;
			channel = null;
		}
		
		return channel;
	}
	
	@Override
	protected void onPostExecute(MobileChannel result){
		super.onPostExecute(result);
		
		if (_listener != null)
			_listener.onPostExecuteCallBack(result);
	}

	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		
		if (_listener != null)
			_listener.onPreExecuteCallBack();
	}
	
	/**
	 * Returns null unless the last lookup threw a FaultException.
	 */
	public FaultException getException(){
		return _e;
	}
	
}
