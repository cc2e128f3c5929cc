/*
 * Background task that saves one work-experience entry, either creating or updating it through
 * UserWorkExperienceService, and hands back the service's Boolean result.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Services.UserWorkExperienceService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

/**
 * AsyncTask to update UserWorkExperience in parallel
 */

public class UpdateWorkExperienceAsyncTask extends BaseAsyncTask<WorkExperience, Void, Boolean>
{

    public UpdateWorkExperienceAsyncTask(Activity activity, IAsyncTaskListener<Void, Boolean> callBack)
    {
        super(activity, callBack);
    }

    @Override
    protected Boolean doInBackground(WorkExperience... params)
    {
        Boolean result = false;
        if(params != null && params.length != 0 ) {
            WorkExperience workExp = params[0];
            UserWorkExperienceService service = new UserWorkExperienceService();
            // An id of 0 means the entry is not yet stored, so it is created; any other id updates
            // the existing record. With no arguments the task returns false.
            result = workExp.getId() == 0 ? service.createUserWorkExperience(workExp) : service.updateUserWorkExperience(workExp);
        }
        return result;
    }
}
