/*
 * Deletes one work-experience or education entry from the user's profile on a background thread.
 * The constructor's editing group picks the service, and the task returns that service's boolean
 * result.
 */
package com.zenderex.android.AsyncTask;

import com.dormelor.core.Enum.ProfileEditingGroup;
import com.dormelor.core.Services.UserEducationService;
import com.dormelor.core.Services.UserWorkExperienceService;
import com.dormelor.framework.Listener.IAsyncTaskListener;

public class DeleteProfileAsyncTask extends BaseAsyncTask<Void, Void, Boolean> {
    private ProfileEditingGroup mGroup;
    private int mId;


    public DeleteProfileAsyncTask(ProfileEditingGroup group, int id, IAsyncTaskListener<Void, Boolean> listener) {
        super(listener);
        mGroup = group;
        mId = id;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An id of zero counts as nothing to delete, so no service is called and the task reports
        // false.
        if (mId == 0) {
            return false;
        }
        boolean result = false;
        // Any group other than Experience or Education falls through the switch and leaves result
        // false.
        switch (mGroup) {
            case Experience:
                UserWorkExperienceService experienceService = new UserWorkExperienceService();
                result = experienceService.deleteUserWorkExperience(mId);
                break;
            case Education:
                UserEducationService educationService = new UserEducationService();
                result = educationService.deleteUserEducation(mId);
                break;
        }
        return result;
    }
}
