/*
 * Shared parent for activities: it starts analytics tracking on resume and stops it on pause, and
 * reports each resume and stop to the application object. It refreshes the mobile channel when an
 * activity resumes while the application is not marked visible. Resume also makes sure login info
 * is loaded and restores the Facebook session for Facebook logins with an active session.
 * Subclasses pass a log category that is used by the logging helpers and by channel errors.
 */
package com.zenderex.android.Activities;

import android.app.Activity;

import com.facebook.Session;
import com.dormelor.analytics.TrackingContext;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Services.LookupsService;
import com.dormelor.core.Enum.LoginType;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.Facebook.FacebookSessionStore;
import com.zenderex.android.MainApplication;
import com.zenderex.android.Utility.Utility;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base class for Activity handling Logging, TrackingContext, MobileChannel
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Set to the runtime subclass's simple name, so log entries name the concrete activity.
	 */
	protected final String LOG_TAG;

	private Subscription mChannelSubscription;
	private LookupsService mLookupService;
    private final String mLogCategory;

	protected BaseActivity(String logCategory) {
		super();

		LOG_TAG = this.getClass().getSimpleName();
        mLogCategory = logCategory;
	}

    protected BaseActivity() {
        // Subclasses that give no category log under "OTHER".
        this("OTHER");
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TrackingContext.stop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ApplicationContext.checkForCrashes(this);
		
		// The visibility flag is read before activityResumed() is called, so it reflects the state
		// before this resume is reported; the channel is fetched only when that flag is false.
		if (!MainApplication.getInstance().isActivityVisible()) {
            loadMobileChannel();
		}

		MainApplication.getInstance().activityResumed();
		TrackingContext.start(this);
    	Utility.getUserSetting().ensureLoginInfoAvailability();
        if (Utility.getUserSetting().getLoginType() == LoginType.Facebook) {
            if(Session.getActiveSession() != null)
                FacebookSessionStore.restore(this);
        }    	
	}

	@Override
	protected void onStop() {
		MainApplication.getInstance().activityStopped();

		super.onStop();
	}

	private void loadMobileChannel() {
        // Cancels a still-running earlier fetch so that only one subscription writes the channel.
        if(mChannelSubscription != null && !mChannelSubscription.isUnsubscribed()) {
            mChannelSubscription.unsubscribe();
        }
        int channelId = Utility.getUserSetting().getChannelId();
        // The request runs on a new thread and its result is delivered on the main thread, where
        // it is stored in the user settings and saved; failures are only logged.
        mChannelSubscription = getLookupService().getMobileChannel(channelId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MobileChannel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(LOG_TAG, LogData.createLog(mLogCategory, e));
                    }

                    @Override
                    public void onNext(MobileChannel mobileChannel) {
                        Utility.getUserSetting().setChannel(mobileChannel);
                        Utility.getUserSetting().Save();
                    }
                });
	}

    private LookupsService getLookupService() {
        if(mLookupService == null) {
            mLookupService = new LookupsService();
        }
        return mLookupService;
    }

	protected void logException(Exception ex) {
		Logger.e(LOG_TAG, LogData.createLog(mLogCategory, ex));
	}

    protected void logException(String category, Exception ex) {
        Logger.e(LOG_TAG, LogData.createLog(category, ex));
    }

	protected void logError(List<String> errors) {
		Logger.e(LOG_TAG, LogData.createLog(mLogCategory, errors));
	}
}
