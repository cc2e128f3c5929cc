/*
 * Fragment-based activity parent that, on each resume, makes sure login info is loaded and
 * restores the Facebook session for Facebook logins with an active session.
 */
package com.zenderex.android.Activities;

import android.support.v4.app.FragmentActivity;

import com.facebook.Session;
import com.dormelor.core.Enum.LoginType;
import com.zenderex.android.Facebook.FacebookSessionStore;
import com.zenderex.android.Utility.Utility;

public class BaseFragmentActivity extends FragmentActivity {
	@Override
    public void onResume() {
		Utility.getUserSetting().ensureLoginInfoAvailability();
        super.onResume();
        if (Utility.getUserSetting().getLoginType() == LoginType.Facebook)  {
            if(Session.getActiveSession() != null)
                FacebookSessionStore.restore(this);
        }
    }
}
