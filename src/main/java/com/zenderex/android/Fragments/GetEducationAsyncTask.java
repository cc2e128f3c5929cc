/*
 * Loads the user's education entries on a background thread by calling UserEducationService, and
 * returns the list as the task's result; the listener given to the constructor is passed on to
 * BaseAsyncTask.
 */
package com.zenderex.android.Fragments;

import com.dormelor.core.Entities.Education;
import com.dormelor.core.Services.UserEducationService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.BaseAsyncTask;

import java.util.List;

public class GetEducationAsyncTask extends BaseAsyncTask<Void, Void, List<Education>> {
    public GetEducationAsyncTask(IAsyncTaskListener<Void, List<Education>> asyncTaskListener) {
        super(asyncTaskListener);
    }

    @Override
    protected List<Education> doInBackground(Void... params) {
        // A new service instance is created for each run of the task.
        UserEducationService userService = new UserEducationService();
        return userService.getUserEducations();
    }
}
