/*
 * Downloads the apply-history entries changed since the last recorded update and passes them to a
 * listener. The loading overlay appears only on a first run: no earlier update timestamp and an
 * empty cached history. Later runs refresh without the overlay. A non-null fetch stores a new
 * update time in UserContext.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.core.Services.ApplyHistoryService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.UserContext;
import com.zenderex.android.Views.LoadingOverlay;

import java.util.List;

public class ApplyHistoryAsyncTask extends BaseAsyncTask<Void, Void, List<ApplyHistory>> {

    private IAsyncTaskListener<Void, List<ApplyHistory>> mListener;
    private boolean mFirstRun;

    public ApplyHistoryAsyncTask(Activity activity, IAsyncTaskListener<Void, List<ApplyHistory>> listener) {
        // The listener sits in its own field and is not given to the base class, so the overridden
        // hooks decide on the overlay themselves.
        super(activity);
        this.mListener = listener;
        ApplyHistoryService historyService = new ApplyHistoryService();
        // Evaluated once in the constructor, so onPreExecute and onPostExecute agree even after
        // doInBackground moves the timestamp.
        mFirstRun = UserContext.getLastApplyHistoriesUpdate() == 0 && historyService.getCachedApplyHistory().size() == 0;
    }

    @Override
    protected List<ApplyHistory> doInBackground(Void... params) {
        ApplyHistoryService historyService = new ApplyHistoryService();
        List<ApplyHistory> history = historyService.getAll(UserContext.getLastApplyHistoriesUpdate());
        // Only a non-null result advances the timestamp, so the next run asks again from the same
        // point.
        if (history != null) {
            UserContext.setLastApplyHistoriesUpdate(this.activity);
        }
        return history;
    }

    @Override
    protected void onPreExecute() {
        // Without a listener, neither the overlay nor any callback runs.
        if (mListener != null) {
            if (mFirstRun) {
                LoadingOverlay.show(activity);
            }
            mListener.onPreExecuteCallBack();
        }
    }

    @Override
    protected void onPostExecute(List<ApplyHistory> history) {
        if (mListener != null) {
            if (mFirstRun) {
                LoadingOverlay.dismiss(activity);
            }
            mListener.onPostExecuteCallBack(history);
        }
    }
}
