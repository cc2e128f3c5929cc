/*
 * Deletes a saved search by the integer id passed to execute. On success it resets that id in the
 * recent-search records so they no longer refer to the deleted search.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.Services.SavedSearchService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class DeleteSavedSearchAsyncTask extends BaseAsyncTask<Integer, Void, Boolean> {
    public DeleteSavedSearchAsyncTask(Activity activity, IAsyncTaskListener<Void, Boolean> listener) {
        super(activity, listener);
    }

    /**
     * The empty override replaces whatever the base class does before execution, so this task does
     * nothing on the UI thread at start.
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        super.doInBackground(params);
        int agentId = params[0];
        SavedSearchService service = new SavedSearchService();
        boolean success = service.delete(params[0]);
        if (success) {
            // Detach the deleted agent from the recent searches.
            RecentSearchService recentSearchService = new RecentSearchService();
            recentSearchService.resetAgentId(agentId);
        }
        return success;
    }
}
