package com.zenderex.android.Fragments;

import android.app.Fragment;
import android.view.View;

import com.dormelor.android.core.Models.MailType;
import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.android.core.Services.MessageCenterService;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Views.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class MailActionsFragment extends Fragment {

    private static final String TAG = MailActionsFragment.class.getSimpleName();

    // the mail service to use
    public MessageCenterService mMessageCenterService = new MessageCenterService();


    /**
     * Perform requested action on given source id
     *
     * @param inboxType the mail type
     * @param sourceId the source id of the message
     * @param actionType the action to perform
     * @param observer result callback
     */
    public Subscription performAction(final MailType inboxType, final String sourceId,
                                      final MessageActions actionType, final Action1<? super Boolean> observer) {

        // A null observer still runs the action; the result is just dropped.
        return getObservable(inboxType, sourceId, actionType).subscribe(results -> {
            if (observer != null){
                observer.call(results);
            }
        }, exception -> Logger.e(TAG, exception));
    }

    /**
     * Perform requested action on given source id, animating the given view while it runs
     *
     * @param inboxType the mail type
     * @param sourceId the source id of the message
     * @param actionView the view to animate while the action runs
     * @param actionType the action to perform
     * @param observer result callback
     */
    public Subscription performAction(final MailType inboxType, final String sourceId, final View actionView, final MessageActions actionType,
                                      final Action2<? super Boolean, ? super MessageActions> observer) {

        // The spinner starts only when the action is subscribed and stops when it completes or
        // fails, so the view never keeps spinning after the action ends.
        return getObservable(inboxType, sourceId, actionType)
                .doOnSubscribe(() -> startRotateAnimation(actionView))
                .doOnTerminate(() -> clearRotateAnimation(actionView))
                .doOnError(exception -> {
                    clearRotateAnimation(actionView);
                    Logger.e(TAG, exception);
                })
                .subscribe(results -> {
                    if (observer != null){
                        observer.call(results, actionType);
                    }
                }, exception -> {
                    // Already logged in doOnError.
                });
    }

    private Observable<Boolean>getObservable(MailType mailType, String sourceId, MessageActions actionType){
        // The service call runs on the IO scheduler, and results come back on the main thread, so
        // observers may touch views directly.
        return mMessageCenterService.performAction(mailType, sourceId, actionType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void startRotateAnimation(View actionView){
        if (actionView != null){
            // 3 * 360f is three full turns over 3000 ms, so one turn per second.
            actionView.animate().rotation(3 * 360f).setDuration(3000).start();
        }
    }

    public void clearRotateAnimation(View actionView){
        if (actionView != null){
            actionView.clearAnimation();
            actionView.animate().cancel();
            actionView.setRotation(0f);
        }
    }

    public void showErrorMessage(MessageActions actionType){
        if (actionType != null){
            // The fragment must be attached here, because getActivity() supplies both the banner
            // host and the resources.
            BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, getActivity().getResources().getString(getErrorStringID(actionType)));
        }
    }

    /**
     * The action must not be null, because a switch on a null enum throws; showErrorMessage checks
     * for this first.
     */
    public int getErrorStringID(MessageActions action){
        switch (action){
            case Delete:
            case Trash:
                return R.string.delete_action_error;
            case Read:
                return R.string.read_action_error;
            case Unread:
                return R.string.uread_action_error;
            case Restore:
                return R.string.movetoinbox_action_error;
            default:
                return R.string.Generic_Error_Message;
        }
    }

    public String getTitle(MailType mailType){
        // Any type other than Inbox or Sent, including null, gets the trash title.
        return (mailType == MailType.Inbox) ? getString(R.string.message_center_inbox) : ( (mailType == MailType.Sent) ?  getString(R.string.message_center_sent) : getString(R.string.message_center_trash));
    }
}
