/*
 * Reacts to an instance ID token refresh by unregistering the stored registration ID and
 * registering a new token through the NotificationManager singleton. The work runs on an RxJava IO
 * scheduler so the callback thread does not wait on network calls; errors are logged and then
 * swallowed by resuming with an empty Observable.
 */
package com.zenderex.android.Services;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.NotificationContext;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GCMInstanceIDListenerService extends InstanceIDListenerService
{
    private static final String TAG = "GCMInstanceIDListener";

    @Override
    public void onTokenRefresh()
    {
        Observable.create(new Observable.OnSubscribe<Object>()
        {
            @Override
            public void call(Subscriber<? super Object> subscriber)
            {
                NotificationManager.getInstance(GCMInstanceIDListenerService.this).refreshToken(NotificationContext.getInstance(GCMInstanceIDListenerService.this).getRegistrationId());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable error)
                    {
                        Logger.e(TAG, error);
                    }
                }).onErrorResumeNext(Observable.<Object>empty()).subscribe();


        // This is logged as soon as the work is scheduled, before the refresh has actually
        // finished.
        Logger.d(TAG, "Token refreshed");
    }
}
