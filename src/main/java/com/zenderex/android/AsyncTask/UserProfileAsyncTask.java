/*
 * Loads or edits the signed-in user's profile through UserService, depending on the Actions value.
 * For Get, the fetched user goes to the listener. For Edit, the update's ResponseType picks a
 * generic error banner or an email-in-use banner; otherwise the user is stored in UserContext and
 * a success banner is shown.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.Entities.User;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Services.UserService;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.BannerMessage.BannerType;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.UserContext;
import com.zenderex.android.Views.R;

/**
 * AsyncTask class to make user profile service call
 */
public class UserProfileAsyncTask extends AsyncTask<Void, Void, User>
{
    private Activity mActivity;
    private IAsyncTaskListener<Void, User> mListener;
    private User mUser;
    private Actions mActions;
    /**
     * Stays null unless an Edit with a user ran, and onPostExecute treats null the same as
     * Failure.
     */
    private ResponseType mUserProfileUpdateStatus;

    public UserProfileAsyncTask(Activity act, IAsyncTaskListener<Void, User> listener, Actions action)
    {
        mActivity = act;
        mListener = listener;
        mActions = action;
    }
    
    /**
     * No listener is set here, so a Get built with this constructor reports nothing.
     */
    public UserProfileAsyncTask(Activity act, User user, Actions action)
    {
        mActivity = act;
        mUser = user;
        mActions = action;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null ){
            mListener.onPreExecuteCallBack();
        }
    }

    @Override
    protected User doInBackground(Void... voids) {

        User result = null;
        UserService userService = new UserService();
        // Actions other than Get and Edit do no work and produce no callback or banner.
        if (mActions == Actions.Get){
            // get user info
            result = userService.getUserDetail();
        }
        else if (mActions == Actions.Edit){
            // edit user info
            result = mUser;
            // For Edit the task returns the user it was given, not a response from the server.
            if (mUser != null ) {
                mUserProfileUpdateStatus = userService.updateUserProfile(mUser);
            }
        }
      
        return result;
    }

    @Override
    protected void onPostExecute(User result) {
        if (mActions == Actions.Get){
            if (mListener != null ){
                mListener.onPostExecuteCallBack(result);
            }
        }
        else if (mActions == Actions.Edit){
            // A null status covers an Edit with no user, such as one built with the listener
            // constructor, and shows the generic error.
            if (mUserProfileUpdateStatus == null || mUserProfileUpdateStatus.equals(ResponseType.Failure)){
                BannerMessage.show(mActivity, BannerType.Error, R.string.Generic_Error_Message);
            }
            else if (mUserProfileUpdateStatus.equals(ResponseType.EmailInUse)){
                BannerMessage.show(mActivity, BannerType.Error, R.string.basic_info_email_address_already_used);
            }
            else
            {
                // The local user info is replaced only after the server reports success, so a
                // failed edit leaves UserContext unchanged.
                UserContext.setUserInfo(mUser);
                BannerMessage.show(mActivity, BannerType.Success, R.string.basic_info_success_msg);
            }
        }
    }
}
