/*
 * Fetches every work experience entry from the work-experience service on a background thread and
 * returns the list as the task result. The listener is handed to the base class, and no arguments
 * are used.
 */
package com.zenderex.android.AsyncTask;

import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.core.Services.UserWorkExperienceService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

import java.util.List;

public class GetWorkExperiencesAsyncTask extends BaseAsyncTask<Void, Void, List<WorkExperience>> {

    public GetWorkExperiencesAsyncTask(IAsyncTaskListener<Void, List<WorkExperience>> listener) {
        super(listener);
    }

    @Override
    protected List<WorkExperience> doInBackground(Void... params) {
        UserWorkExperienceService qualificationService = new UserWorkExperienceService();
        return qualificationService.getAll();
    }
}
