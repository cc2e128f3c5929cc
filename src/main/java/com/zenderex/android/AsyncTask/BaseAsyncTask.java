/*
 * Base class for the app's AsyncTasks. By default onPreExecute shows LoadingOverlay on the
 * activity and notifies the listener, and onPostExecute dismisses the overlay and passes the
 * result on. Progress updates forward their first value. Subclasses supply doInBackground, which
 * returns null here, and may replace these hooks. The activity and listener are optional; every
 * default hook checks each one for null before use.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Views.LoadingOverlay;

import java.util.List;

public abstract class BaseAsyncTask<P, U, V> extends AsyncTask<P, U, V> {

    protected final String LOG_TAG = this.getClass().getSimpleName();

    public Activity activity;

    /**
     * Unused in this class; CoverLetterListAsyncTask keeps its ProgressDialog here.
     */
    public ProgressDialog dialog;

    public IAsyncTaskListener<U, V> listener;

    /**
     * Category that logError passes to LogData; "OTHER" unless the String constructor sets it.
     */
    private String mLogCategory = "OTHER";

    public BaseAsyncTask()
    {
    }
    public BaseAsyncTask(Activity activitiy)
    {
        activity = activitiy;
    }

    public BaseAsyncTask(Activity activity, IAsyncTaskListener<U, V> listener) {

        this.activity = activity;
        this.listener = listener;
    }

    public BaseAsyncTask(IAsyncTaskListener<U, V> listener) {

        this.listener = listener;
    }
    public BaseAsyncTask(String logCategory) {

        mLogCategory = logCategory;
    }
    @Override
    protected V doInBackground(P... params) {

        return null;
    }

    @Override
    protected void onPostExecute(V result) {

        if (activity != null) {
            LoadingOverlay.dismiss(activity);
        }
        if (listener != null) {
            listener.onPostExecuteCallBack(result);
        }
    }

    @Override
    protected void onPreExecute() {

        if (activity != null) {
            LoadingOverlay.show(activity);
        }
        if (listener != null) {
            listener.onPreExecuteCallBack();
        }
    }

    @Override
    protected void onProgressUpdate(U... values) {

        super.onProgressUpdate(values);

        if (listener != null) {
            // Only the first progress value reaches the listener.
            listener.onProgressUpdate(values[0]);
        }
    }

    public void forceCancel() {

        // Cancels with interruption only while the task is running; a pending or finished task is
        // left alone.
        if (this.getStatus().equals(Status.RUNNING))
            this.cancel(true);
    }

    protected void logError(List<String> errors) {

        Logger.e(LOG_TAG, LogData.createLog(mLogCategory, errors));
    }
}
