/*
 * Downloads notification segments from NotificationService off the UI thread and hands them to the
 * listener on the UI thread. Any exception during the download is logged and becomes a null
 * result. The listener therefore receives null instead of an error.
 */
package com.zenderex.android.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Segments;
import com.zenderex.core.Services.NotificationService;

import java.util.List;

public class NotificationSegmentsAsyncTask extends AsyncTask<Void, Void, List<Segments>> {
	private final String TAG = "NotificationSegmentsAsyncTask";
	
	private Context mContext;
	private AsyncTaskListener<Void, List<Segments>> mListener = null;
	
	public NotificationSegmentsAsyncTask(Context context, AsyncTaskListener<Void, List<Segments>> listener) {
		mContext = context;
		mListener = listener;
	}
	
	@Override
	protected List<Segments> doInBackground(Void... params) {
		NotificationService notificationService = new NotificationService();
		List<Segments> result = null;
		try {
			result = notificationService.getSegments();
		} catch (Exception e) {
			Logger.e(TAG, "Exception: " + Log.getStackTraceString(e));
		}
		
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Both callbacks dereference mListener without a check, so the constructor must be given a
		// non-null listener.
		mListener.onPreExecuteCallBack();
	}
	
	@Override
	protected void onPostExecute(List<Segments> result) {
		super.onPostExecute(result);
		mListener.onPostExecuteCallBack(result);
	}
}
