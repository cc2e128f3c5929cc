/*
 * Loads an Ad on a background thread by calling its getAd, then hands the object to the listener
 * without the loading overlay.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Models.Ad;

public class AdsAsyncTask extends BaseAsyncTask<Void, Void, Ad> {

    public AdsAsyncTask(Activity activitiy, IAsyncTaskListener<Void, Ad> listener) {
        super(activitiy, listener);
    }

    @Override
    protected Ad doInBackground(Void... params) {
        Ad ad = new Ad();
        ad.getAd();
        return ad;
    }

    @Override
    protected void onPreExecute() {
        // Intentionally disabling base behavior
    }

    @Override
    protected void onPostExecute(Ad result) {
        // Skips the base class's overlay dismissal, since no overlay was shown, and calls the
        // listener directly.
        listener.onPostExecuteCallBack(result);
    }
}
