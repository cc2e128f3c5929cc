package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.util.Log;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.Utility.Utility;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.Account;
import com.zenderex.core.Models.BriefChannel;
import com.zenderex.core.Models.MobileChannel;
import com.zenderex.core.Services.LookupsService;
import com.zenderex.core.Services.UserService;
import com.zenderex.core.Utility.Enum.SignUpStatus;
import com.zenderex.core.Webservices.FaultException;

/**
 * Signs up an account after switching to the default channel of the account's country.
 */
public class SignUpAsyncTask extends BaseAsyncTask<Account, Void, SignUpStatus> {

	private static final String TAG = "SignUpAsyncTask";

	public SignUpAsyncTask(Activity activity, AsyncTaskListener<Void, SignUpStatus> listener) {
		super(activity, listener);
	}

	@Override
	protected SignUpStatus doInBackground(Account... params) {
		UserService userService = new UserService();
		// The status starts as failed, so a fault in the channel lookup or the sign-up returns it
		// unchanged.
		SignUpStatus status = SignUpStatus.FailedToCreateAccount;
		// Holds the channel in use before the switch, so it can be restored when sign-up does not
		// succeed.
		MobileChannel currentMobileChannel = null;
		
		try
		{
			// Switch to the default channel of the sign-up country so the web service call
			// runs against that channel.
			currentMobileChannel = Utility.getUserSetting().getChannelInfo();
			BriefChannel defaultChannel = Utility.getUserSetting().getDefaultChannel(params[0].countryAbbrev);
			LookupsService service=new LookupsService();
			MobileChannel currentChannel = service.getChannel(defaultChannel.getId());
			Utility.getUserSetting().setChannel(currentChannel);
						
			// On success the country's default channel stays active.
			status = userService.signUp(params[0]);
			
			//if we didn't succeed we need to change back to the current channel settings.
			if(!status.equals(SignUpStatus.Success))
				Utility.getUserSetting().setChannel(currentMobileChannel);
		}
		catch (FaultException e)
		{
			// The fault is logged and the initial failure status is returned.
			Logger.e(TAG, "Exception: " + Log.getStackTraceString(e));
			// Change back to the channel that was in use before the switch.
			if (currentMobileChannel != null)
				Utility.getUserSetting().setChannel(currentMobileChannel);
		}
		
		return status;
	}
}
