/*
 * Background task that saves one saved-search criteria object through SavedSearchService and
 * returns the service's integer result to the listener held by BaseAsyncTask.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.core.Services.SavedSearchService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class UpdateAgentAsyncTask extends BaseAsyncTask<SavedSearchCriteria, Void, Integer>
{

    public UpdateAgentAsyncTask(Activity activity, IAsyncTaskListener<Void, Integer> callBack)
    {
        super(activity, callBack);
    }

    @Override
    protected Integer doInBackground(SavedSearchCriteria... params)
    {
        SavedSearchCriteria savedSearch = params[0];
        // A null first argument skips the service entirely and yields 0.
        return savedSearch == null ? 0 : new SavedSearchService().update(savedSearch);
    }
}
