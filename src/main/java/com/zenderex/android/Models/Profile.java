/*
 * Builds display strings for a user from localized format resources: a formatted full name, the
 * email, and a job-title-at-company line taken from the first work experience. Everything is
 * computed once in the constructor. A null user or context leaves every field unset and
 * hasWorkExperience false.
 */
package com.zenderex.android.Models;

import android.content.Context;

import com.dormelor.core.Entities.User;
import com.dormelor.core.Entities.WorkExperience;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Views.R;

public class Profile {
    private static final String LOG_CATEGORY = "USRPRF";
    private static final String TAG = Profile.class.getSimpleName();
    private String mName;
    private String mEmail;
    private String mWorkAt;
    private boolean mHasWorkExperience;
    private String mJobTitle;
    private String mCompany;

    public Profile(User user, Context context) {
        if(user != null && context != null) {
            try {
                mName = String.format(context.getString(R.string.profile_name),
                        user.getFirstName(),
                        user.getLastName());
                mEmail = user.getEmail();
                mHasWorkExperience = false;
                // Only the first experience is used. A null or empty list leaves hasWorkExperience
                // false and the job fields null.
                if(user.getExperiences() != null && user.getExperiences().size() > 0) {
                    mHasWorkExperience = true;
                    WorkExperience workExp = user.getExperiences().get(0);
                    mJobTitle = workExp.getJobTitle();
                    mCompany = workExp.getCompanyName();
                    mWorkAt = String.format(context.getString(R.string.profile_work_at),
                            mJobTitle,
                            mCompany);
                }
            }catch(NullPointerException npe) {
                // A NullPointerException from any step is logged and skips the remaining
                // assignments, so fields set before it keep their values.
                Logger.e(TAG, LOG_CATEGORY, npe);
            }
        }
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getWorkAt() {
        return mWorkAt;
    }

    public boolean hasWorkExperience() {
        return mHasWorkExperience;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public String getCompany() {
        return  mCompany;
    }
}
