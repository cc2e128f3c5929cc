/*
 * Marks one notification as read through NotificationService and, on success, resets the
 * "RecentSearchCount" counter in the default shared preferences to 0.
 */
package com.zenderex.android.AsyncTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.dormelor.core.Services.NotificationService;

public class NotificationAsyncTask extends AsyncTask<String, String, Boolean> {
	private Context mContext;

	public NotificationAsyncTask(Context context) {
		mContext = context;
	}
	
	@Override
    protected void onPreExecute() {
	}
	
	@Override
    protected Boolean doInBackground(String... mediaClicked) { 
		NotificationService service = new NotificationService();
		// Only the first argument is used, so at least one must be given.
		return service.setAsRead(mediaClicked[0]);
	}

    @Override
    protected void onPostExecute(Boolean  status) {
    	// Once the notification is marked as read, reset the stored counter.
    	if(status) {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    		// apply writes the preference without blocking the UI thread.
    		prefs.edit().putInt("RecentSearchCount", 0).apply();
    	}
    }
}
