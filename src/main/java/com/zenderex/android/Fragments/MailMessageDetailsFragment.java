package com.zenderex.android.Fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.android.core.Models.MailMessage;
import com.dormelor.android.core.Models.MailSummary;
import com.dormelor.android.core.Models.MailThread;
import com.dormelor.android.core.Models.MailType;
import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Interfaces.MailItemActionListener;
import com.zenderex.android.Interfaces.MessageActionsListener;
import com.zenderex.android.Interfaces.MessageRepliedListener;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

/**
 * MailMessage details Fragment
 */
public class MailMessageDetailsFragment extends MailActionsFragment implements MessageRepliedListener {
    private static final String TAG = MailMessageDetailsFragment.class.getSimpleName();
    private static final String MAIL_SUMMARY_ARG_PARAM = "mail_summary";
    private static final String SELECTED_MAIL_MESSAGE_ARG_PARAM = "selected_mail_message";
    private static final String LATEST_MAIL_MESSAGE_ARG_PARAM = "latest_mail_message";
    private static final String MAIL_TYPE_ARG_PARAM = "mail_type";
    private static final String SUBJECT_ARG_PARAM = "subject";
    private static final String SOURCE_ID_ARG_PARAM = "source_id";
    private static final String EMPLOYER_ARG_PARAM = "employer";
    private static final String SEEKER_ARG_PARAM = "seeker";
    private static final String POSITION_ARG_PARAM = "position";
    private static final String TRACKING_URL_ARG_PARAM = "tracking_url";
    private static final String NAVIGATE_FROM_ARG_PARAM = "navigate_from";
    /**
     * Values stored under NAVIGATE_FROM_ARG_PARAM. They decide which arguments onCreate reads and
     * whether onActivityCreated fetches the message.
     */
    private static final int MAIL_ITEM = 0;
    private static final int MAIL_THREAD = 1;

    private MailType mMailType;
    private MailSummary mMailSummary;
    private MailMessage mSelectedMailMessage;
    private MailMessage mLatestMailMessage;
    private String mSubject;
    private String mSourceID;
    private int mPosition;
    private Subscription mPerformActionSubscription;
    private Subscription mSingleMessageSubscription;
    private String mSeeker;
    private String mEmployer;
    private int mNavigateFrom;
    private String mTrackingURL;
    private Unbinder mUnbinder;
    private View mRootView;
    private boolean isReplied = false;
    /**
     * Starts at 1 and goes up once per reply outside Trash. It is passed to a MailFragment target
     * with the reply, so two replies give 3.
     */
    private int mMessageCount = 1; // initial message count 1

    public MailMessageDetailsFragment() {
        // Required empty public constructor
    }

    @BindView(R.id.wvMessageBody)
    WebView mWVMessageBody;

    @BindView(R.id.rlHeader)
    RelativeLayout mMessageHeaderLayout;

    @BindView(R.id.tvDate)
    TextView mTvDate;

    @BindView(R.id.tvFrom)
    TextView mTvFrom;

    @BindView(R.id.tvReply)
    TextView mTvReply;

    @BindView(R.id.tvTo)
    TextView mTvTo;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mail     MailSummary
     * @param mailType MailType
     * @return A new instance of fragment MailMessageDetailsFragment.
     */

    public static MailMessageDetailsFragment newInstance(MailSummary mail, MailType mailType, int position) {
        // Opened from a list item. Only the summary is known here, and the message itself is
        // fetched later by source ID.
        MailMessageDetailsFragment fragment = new MailMessageDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(MAIL_SUMMARY_ARG_PARAM, mail);
        args.putSerializable(MAIL_TYPE_ARG_PARAM, mailType);
        args.putInt(POSITION_ARG_PARAM, position);
        args.putInt(NAVIGATE_FROM_ARG_PARAM, MAIL_ITEM);
        fragment.setArguments(args);
        return fragment;
    }

    public static MailMessageDetailsFragment newInstance(MailMessage selectedMail, MailType mailType, String employer, String seeker, String subject, String mTrackingURL, String sourceID, int position) {

        // With no latest message, a reply is built from the selected message.
        return newInstance(selectedMail, null, mailType, employer, seeker, subject, mTrackingURL, sourceID, position);
    }

    /**
     * Opened from a thread, so the message is already known and nothing is fetched. A non-null
     * latestMail is used instead of selectedMail when building a reply.
     */
    public static MailMessageDetailsFragment newInstance(MailMessage selectedMail, MailMessage latestMail, MailType mailType, String employer, String seeker, String subject, String trackingURL, String sourceID, int position) {

        MailMessageDetailsFragment fragment = new MailMessageDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(SELECTED_MAIL_MESSAGE_ARG_PARAM, selectedMail);
        args.putSerializable(LATEST_MAIL_MESSAGE_ARG_PARAM, latestMail);
        args.putSerializable(MAIL_TYPE_ARG_PARAM, mailType);
        args.putString(EMPLOYER_ARG_PARAM, employer);
        args.putString(SEEKER_ARG_PARAM, seeker);
        args.putString(SUBJECT_ARG_PARAM, subject);
        args.putString(SOURCE_ID_ARG_PARAM, sourceID);
        args.putInt(POSITION_ARG_PARAM, position);
        args.putInt(NAVIGATE_FROM_ARG_PARAM, MAIL_THREAD);
        args.putString(TRACKING_URL_ARG_PARAM, trackingURL);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNavigateFrom = getArguments().getInt(NAVIGATE_FROM_ARG_PARAM);
            mPosition = getArguments().getInt(POSITION_ARG_PARAM);
            mMailType = (MailType) getArguments().getSerializable(MAIL_TYPE_ARG_PARAM);

            // The cast requires the host to be MainActivity; any other host throws
            // ClassCastException.
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setActionBarTitle(getTitle(mMailType));

            this.setHasOptionsMenu(true);

            // Only the thread route passes a tracking URL. The list-item route takes it from the
            // fetched thread in updateSingleMessage.
            if (mNavigateFrom == MAIL_THREAD) {
                mSelectedMailMessage = (MailMessage) getArguments().getSerializable(SELECTED_MAIL_MESSAGE_ARG_PARAM);
                mLatestMailMessage = (MailMessage) getArguments().getSerializable(LATEST_MAIL_MESSAGE_ARG_PARAM);
                mSubject = getArguments().getString(SUBJECT_ARG_PARAM);
                mSourceID = getArguments().getString(SOURCE_ID_ARG_PARAM);
                mTrackingURL = getArguments().getString(TRACKING_URL_ARG_PARAM);
                mEmployer = getArguments().getString(EMPLOYER_ARG_PARAM);
                mSeeker = getArguments().getString(SEEKER_ARG_PARAM);

            } else {
                mMailSummary = (MailSummary) getArguments().getSerializable(MAIL_SUMMARY_ARG_PARAM);

                // A null summary leaves subject, source ID and both parties null, and
                // onActivityCreated then skips the fetch.
                if (mMailSummary != null) {
                    mSubject = mMailSummary.getSubject();
                    mSourceID = mMailSummary.getSourceID();
                    mEmployer = mMailSummary.getFrom();
                    mSeeker = mMailSummary.getTo();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the list-item route needs a fetch; on the thread route mSelectedMailMessage is
        // already set.
        if (mNavigateFrom == MAIL_ITEM && mMailSummary != null) {
            // call the mobile service to get the single email message
            mSingleMessageSubscription = getSingleMessage(new Action1<MailThread>() {
                @Override
                public void call(MailThread singleMessage) {
                    updateSingleMessage(singleMessage);
                }
            });

            // Read is sent only while the summary shows unread mail. Setting the count to 0 on
            // success stops a later run of this method from sending it again for the same summary.
            if (mMailSummary.getUnreadCount() >= 1) {
                // mark the message as read if it is not already done
                performAction(mMailType, mMailSummary.getSourceID(), MessageActions.Read, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result != null && result.booleanValue()) {
                            mMailSummary.setUnreadCount(0);
                        }
                    }
                });
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so the WebView
        // keeps its content and setup runs once. Only the ButterKnife binding is redone.
        if (mRootView != null) {
            mUnbinder = ButterKnife.bind(this, mRootView);
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.fragment_mail_message_details, container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);

        // JavaScript stays off. URLs starting with "http" (which includes https) open in an
        // external app via ACTION_VIEW. Other URLs return false and load in the WebView itself.
        mWVMessageBody.getSettings().setJavaScriptEnabled(false);
        mWVMessageBody.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation. On the list-item route the message is still null here, so
        // the page is filled later by updateSingleMessage.
        updateMessageDetailsPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to get key events, so focus and the back-key
        // listener are set again on each resume.
        View view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return onBackPressed(v, keyCode, event);
                }
            });
        }
    }

    final boolean onBackPressed(View v, int keyCode, KeyEvent event) {
        boolean back = false;
        // Only ACTION_UP is handled, so one back press pops once even though down and up are both
        // delivered. The target is told after this fragment is popped.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            getFragmentManager().popBackStack();
            updateTargetFragment();
            back = true;
        }
        return back;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuResourceId = R.menu.message_center_inbox_sent_option_menu;
        if (mMailType == MailType.Trash) {
            menuResourceId = R.menu.message_center_trash_option_menu;
        }
        inflater.inflate(menuResourceId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        MessageActions messageAction = null;
        // Unknown items return false so the activity or other fragments can handle them.
        boolean isTaskRunning = false;
        switch (item.getItemId()) {
            case R.id.actionMarkAsUnread:
                messageAction = MessageActions.Unread;
                break;
            case R.id.actionTrash:
                messageAction = MessageActions.Trash;
                break;
            case R.id.actionMoveToInbox:
                messageAction = MessageActions.Restore;
                break;
            case R.id.actionDeletePermanently:
                messageAction = MessageActions.Delete;
                break;
            case R.id.actionReply:
                showReplyFragment();
                return true;   // return here, no need to go further
            case android.R.id.home:
                getFragmentManager().popBackStack();
                updateTargetFragment();
                return true;
            default:
                return isTaskRunning;
        }

        if (messageAction != null) {
            // Only one action runs at a time. A tap while one is running is ignored but still
            // reported as handled.
            if (mPerformActionSubscription == null || mPerformActionSubscription.isUnsubscribed()) {
                View menuItemView = getActivity().findViewById(item.getItemId());
                mPerformActionSubscription = performAction(mMailType, mSourceID, menuItemView, messageAction, new Action2<Boolean, MessageActions>() {
                    @Override
                    public void call(Boolean result, MessageActions messageAction) {
                        updateMessageAction(result, messageAction);
                    }
                });
            }
            isTaskRunning = true;
        }
        return isTaskRunning;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending work so no callback touches the view after it is gone.
        emergencyStop();
    }

    /**
     * Stop the background processing threads and dismiss any loading views or dialogs.
     */
    private void emergencyStop() {
        LoadingOverlay.dismiss(getActivity());

        if (mPerformActionSubscription != null && !mPerformActionSubscription.isUnsubscribed()) {
            mPerformActionSubscription.unsubscribe();
        }

        if (mSingleMessageSubscription != null && !mSingleMessageSubscription.isUnsubscribed()) {
            mSingleMessageSubscription.unsubscribe();
        }
    }

    @Override
    public void onReply(MailMessage mailMessage) {
        // Replies to messages in Trash change neither the count nor the reply state sent to the
        // target.
        if (mMailType != MailType.Trash) {
            mMessageCount++;
            isReplied = true;
            mSelectedMailMessage = mailMessage;
        }
    }

    /**
     * Update screen based on the message action result. (e.g. mark as read/unread, trash, restore, delete)
     */
    final void updateMessageAction(Boolean result, MessageActions messageAction) {
        // On success this fragment is popped, and the target gets the action and list position.
        // The target must implement MessageActionsListener, or the cast throws.
        if (result != null && result.booleanValue()) {
            getFragmentManager().popBackStack();
            MessageActionsListener listener = (MessageActionsListener) getTargetFragment();
            listener.onPerformAction(messageAction, mPosition);
        } else {
            showErrorMessage(messageAction);
        }
    }

    final void updateSingleMessage(MailThread singleMessage) {
        // Only the first message of the returned thread is shown. A null or empty result leaves
        // the page as it is.
        if (singleMessage != null &&
                singleMessage.getMessages() != null &&
                singleMessage.getMessages().size() >= 1) {
            mSelectedMailMessage = singleMessage.getMessages().get(0);
            mTrackingURL = singleMessage.getTrackingUrl();
            mEmployer = mSelectedMailMessage.getFrom();
            mSeeker = mSelectedMailMessage.getTo();
            updateMessageDetailsPage();
        }
    }

    private void updateMessageDetailsPage() {
        if (mSelectedMailMessage != null) {
            mMessageHeaderLayout.setVisibility(View.VISIBLE);

            mTvFrom.setText(mSelectedMailMessage.getFrom());
            mTvTo.setText(mSelectedMailMessage.getTo());
            mTvReply.setText(mSubject);
            // The charset is given in the MIME type so non-ASCII text in the body shows correctly.
            mWVMessageBody.loadDataWithBaseURL(null, mSelectedMailMessage.getBody(),
                    "text/html; charset=UTF-8", "UTF-8", null);

            if (mSelectedMailMessage.getDate() != null) {
                // The date is shown relative to now, in abbreviated form, instead of as an
                // absolute date.
                CharSequence formattedDate = DateUtils.getRelativeTimeSpanString(
                        mSelectedMailMessage.getDate().getTime(),
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE);
                mTvDate.setText(formattedDate);
            }
        }
    }


    /**
     * Get the details of a single message.
     */
    private Subscription getSingleMessage(final Action1<? super MailThread> onComplete) {
        // Fetched on the io scheduler and delivered on the main thread. The overlay is shown on
        // subscribe and dismissed on terminate or error, and errors are logged.
        return mMessageCenterService.getMessageConversation(mMailType, mSourceID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LoadingOverlay.show(getActivity());
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        LoadingOverlay.dismiss(getActivity());
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable exception) {
                        LoadingOverlay.dismiss(getActivity());
                        Logger.e(TAG, exception);
                    }
                })
                .subscribe(new Action1<MailThread>() {
                    @Override
                    public void call(MailThread results) {
                        // A null callback is allowed; the result is then dropped.
                        if (onComplete != null) {
                            onComplete.call(results);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable exception) {
                        // Already logged in doOnError.
                    }
                });
    }

    private void updateTargetFragment() {
        Fragment targetFragment = getTargetFragment();
        // A MailThreadFragment target hears only about replies. A MailFragment target gets the
        // reply with the message count, or Read when there was no reply. isReplied is cleared so
        // each reply is reported once.
        if (targetFragment instanceof MailThreadFragment && isReplied) {
            isReplied = false;
            MessageRepliedListener listener = (MessageRepliedListener) targetFragment;
            listener.onReply(mSelectedMailMessage);
        } else if (getTargetFragment() instanceof MailFragment) {
            MailItemActionListener listener = (MailItemActionListener) targetFragment;
            if (isReplied) {
                isReplied = false;
                listener.onUpdateWithReply(mPosition, mSelectedMailMessage, mMessageCount);
            } else {
                listener.onPerformAction(MessageActions.Read, mPosition);
            }
        }
    }

    private void showReplyFragment() {
        MailMessage mailMessage = mSelectedMailMessage;
        // The latest message, when given, takes priority as the message being replied to.
        if (mLatestMailMessage != null) {
            mailMessage = mLatestMailMessage;
        }

        if (mailMessage != null) {
            MailThreadReplyFragment mailReplyFragment = MailThreadReplyFragment.newInstance(mEmployer, mSeeker, mSubject, mSourceID, mTrackingURL, mailMessage);
            // This fragment is the reply fragment's target, so onReply here receives the sent
            // message.
            mailReplyFragment.setTargetFragment(this, ActivityRequestCode.MAIL_THREAD_TARGET_FRAGMENT);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.fate_in, R.animator.fade_out, R.animator.fate_in, R.animator.fade_out);
            // The current fragment is hidden, not replaced, and the add goes on the back stack, so
            // back returns to this fragment with its view intact.
            ft.hide(getFragmentManager().findFragmentById(R.id.container));
            ft.add(R.id.container, mailReplyFragment);
            ft.addToBackStack(getTitle(mMailType));
            ft.commit();
        }
    }
}
