/*
 * Runs one create, read, edit or delete call for a user's education entry, chosen by the Actions
 * value given at construction. doInBackground calls UserEducationService and records either the
 * fetched entry or a Boolean status in fields. onPostExecute then hands the entry to the listener
 * for GetById, or for other actions shows an error banner or closes the activity with RESULT_OK.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.dormelor.core.Entities.Education;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Services.UserEducationService;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.BannerMessage.BannerType;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Views.R;

/**
 * AsyncTask class to make user education service call
 */
public class UserEducationAsyncTask extends AsyncTask<Void, Void, Education>
{
    private Activity mActivity;
    private IAsyncTaskListener<Void, Education> mListener;
    private Education mEducation;
    private Actions mActions;
    /**
     * Set only by Edit, Create and Delete; it stays false otherwise, which onPostExecute treats as
     * failure.
     */
    private boolean mResultStatus;

    public UserEducationAsyncTask(Activity act, IAsyncTaskListener<Void, Education> listener, Education education, Actions action)
    {
        mActivity = act;
        mListener = listener;
        mEducation = education;
        mActions = action;
    }

    /**
     * Leaves mListener null, so neither callback fires and a GetById result is never delivered.
     */
    public UserEducationAsyncTask(Activity act, Education education, Actions Action)
    {
        mActivity = act;
        mEducation = education;
        mActions = Action;
    }
    @Override
    protected void onPreExecute() {
        if (mListener != null ){
            mListener.onPreExecuteCallBack();
        }
    }

    @Override
    protected Education doInBackground(Void... voids) {

        Education result = null;
        UserEducationService userEduService = new UserEducationService();
        
        try
        {
            if (mActions == Actions.GetById){
                if (mEducation != null) {
                    // The fetched entry replaces mEducation and becomes the task's result.
                    mEducation = userEduService.getUserEducationById(mEducation);
                }
            }
            else if (mActions == Actions.Edit){
                if (mEducation != null) {
                   mResultStatus = userEduService.updateUserEducation(mEducation);
                }
            }
            else if (mActions == Actions.Create){
                if (mEducation != null) {
                    mResultStatus = userEduService.createUserEducation(mEducation);
                }
            }
            else if (mActions == Actions.Delete){
                if (mEducation != null) {
                    mResultStatus = userEduService.deleteUserEducation(mEducation.getId());
                }
            }
                
        }catch (Exception e){
            // Any service exception returns null and leaves mResultStatus unchanged, so
            // onPostExecute shows the error banner for actions other than GetById.
            Log.e("UserEducationAsyncTask", "User education service call failed", e);
            return result;
        }

        result = mEducation;
        return result;
    }

    @Override
    protected void onPostExecute(Education result) {
        if (mActions == Actions.GetById && mListener != null){
            mListener.onPostExecuteCallBack(result);
        }
        else{
            // Example: a Delete whose service call returns true sets RESULT_OK and finishes the
            // activity; a false return, an exception, or GetById without a listener shows the
            // generic error banner.
            if (mResultStatus != true ) {
                BannerMessage.show(mActivity, BannerType.Error, R.string.Generic_Error_Message);
            }
            else {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        }
    }
}
