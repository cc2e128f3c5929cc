/*
 * Runs a reply screen for one mail thread: a subject header, an expandable list backed by the
 * thread message, and a footer with from, to and an editable reply. newInstance packs the inputs
 * into arguments that onCreate reads; onCreateView builds the views and onViewCreated fills them.
 * The send action submits a MailThreadReply on an IO thread and handles the result on the main
 * thread, with a loading overlay shown meanwhile. When the reply comes back with a message id, the
 * fragment pops itself and hands the completed message to its target fragment; onDestroyView
 * restores the title and cancels any pending send.
 */
package com.zenderex.android.Fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dormelor.android.core.Models.MailMessage;
import com.dormelor.android.core.Models.MailThreadReply;
import com.dormelor.android.core.Services.MessageCenterService;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.MailThreadReplyAdapter;
import com.zenderex.android.Interfaces.MessageRepliedListener;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Mail Thread Reply
 */
public class MailThreadReplyFragment extends Fragment {
    private static final String TAG = MailThreadReplyFragment.class.getName();
    /**
     * These Bundle keys are shared by newInstance and onCreate; changing a key on one side only
     * makes that value arrive as null or as its default.
     */
    private static final String MAIL_MESSAGE_ARG_PARAM = "mail_message";
    private static final String MAIL_MESSAGE_SUBJECT_ARG_PARAM = "mail_message_subject";
    private static final String MAIL_MESSAGE_TRACKINGURL_PARAM = "mail_tracking_url";
    private static final String MAIL_MESSAGE_SOURCEID_ARG_PARAM = "mail_message_sourceId";
    private static final String EMPLOYER_ARG_PARAM = "employer";
    private static final String SEEKER_ARG_PARAM = "seeker";
    private ExpandableListView mExpandableListView;
    private MailMessage mMailMessage;
    private TextView mTextViewFrom, mTextViewTo, mTextViewSubject, mTextViewReplyPrefix;
    private EditText mEditTextReply;
    private String mSubject;
    private String mSourceId;
    private String mTrackingURL;
    private String mEmployer;
    private String mSeeker;
    private MailThreadReplyAdapter mailThreadReplyAdapter;
    private MessageCenterService mMessageCenterService = new MessageCenterService();
    /**
     * Set by each sendReply and read by onReplySent to copy the sent body into the returned
     * message.
     */
    private MailThreadReply mMailThreadReply;
    /**
     * Kept so emergencyStop can cancel a send that is still in flight when the view goes away.
     */
    private Subscription mReplySubscription;


    public MailThreadReplyFragment() {
    }

    /**
     * Instantiates the fragment.
     */
    public static MailThreadReplyFragment newInstance(String employer, String seeker, String subject, String sourceId, String trackingURL, MailMessage mailMessage) {
        // Values travel in the argument Bundle so the platform can restore them when it recreates
        // the fragment; putSerializable requires MailMessage to be Serializable.
        MailThreadReplyFragment fragment = new MailThreadReplyFragment();
        Bundle args = new Bundle();
        args.putString(MAIL_MESSAGE_SUBJECT_ARG_PARAM, subject);
        args.putSerializable(MAIL_MESSAGE_ARG_PARAM, mailMessage);
        args.putString(MAIL_MESSAGE_SOURCEID_ARG_PARAM, sourceId);
        args.putString(MAIL_MESSAGE_TRACKINGURL_PARAM, trackingURL);
        args.putString(EMPLOYER_ARG_PARAM,employer);
        args.putString(SEEKER_ARG_PARAM, seeker);
        fragment.setArguments(args);

        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null and no title or menu is set, and onViewCreated
        // then leaves the views empty because mMailMessage is null.
        if (getArguments() != null) {
            mMailMessage = (MailMessage) getArguments().getSerializable(MAIL_MESSAGE_ARG_PARAM);
            mSubject = getArguments().getString(MAIL_MESSAGE_SUBJECT_ARG_PARAM);
            mSourceId = getArguments().getString(MAIL_MESSAGE_SOURCEID_ARG_PARAM);
            mTrackingURL = getArguments().getString(MAIL_MESSAGE_TRACKINGURL_PARAM, "");
            mEmployer = getArguments().getString(EMPLOYER_ARG_PARAM, "");
            mSeeker = getArguments().getString(SEEKER_ARG_PARAM, "");
            // The cast requires the host to be MainActivity; any other activity throws
            // ClassCastException here.
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setActionBarTitle(getResources().getString(R.string.message_center_reply));
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.cell_expandable_listview, container, false);
        mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandable_list);

        //add the footer and header
        View subjectView = inflater.inflate(R.layout.cell_mail_subject, mExpandableListView, false);
        // Header and footer are inflated with the list as parent but not attached, so they get
        // list layout params; addHeaderView and addFooterView attach them.
        View replyView = inflater.inflate(R.layout.cell_ms_reply, mExpandableListView, false);

        mExpandableListView.addHeaderView(subjectView);
        mExpandableListView.addFooterView(replyView);
        mailThreadReplyAdapter = new MailThreadReplyAdapter(getActivity(), mMailMessage);
        mExpandableListView.setAdapter(mailThreadReplyAdapter);

        mTextViewSubject = (TextView) subjectView.findViewById(R.id.tvSubject);
        mTextViewReplyPrefix = (TextView) subjectView.findViewById(R.id.tvRePrefix);
        mTextViewSubject.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTextViewReplyPrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        mTextViewFrom = (TextView) replyView.findViewById(R.id.txtFrom);
        mTextViewTo = (TextView) replyView.findViewById(R.id.txtTo);
        View imageIndicator = replyView.findViewById(R.id.ivIndicator);
        imageIndicator.setVisibility(View.GONE);

        mEditTextReply = (EditText) replyView.findViewById(R.id.etReply);

        //show the header
        subjectView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a thread message the views stay unfilled and the touch listener is never
        // attached either.
        if (mMailMessage != null) {
            mTextViewSubject.setText(mSubject);
            mTextViewFrom.setText(mSeeker);
            mTextViewTo.setText(mEmployer);
            mEditTextReply.setOnTouchListener(this::onTouchListener);
        }
    }

    /**
     * Lets the reply box scroll its own text inside the scrolling list: during a touch the parents
     * are asked not to take the gesture, and ACTION_UP lifts that request. Returning false leaves
     * every event to the EditText's normal handling.
     */
    final boolean onTouchListener(View view, MotionEvent event) {
        int action = 0;
        if (view.getId() == R.id.etReply) {
            // Disallow ScrollView to intercept touch events.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuId = R.menu.message_center_reply_option_menu;
        inflater.inflate(menuId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leaves without sending, and hides the keyboard first so it does not stay open over
        // the previous screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                hideSoftKeyboard();
                getFragmentManager().popBackStack();
                break;

            case R.id.actionSend:
                // Trimming treats blank input as empty: three spaces trim to length 0 and show the
                // error banner. The text that sendReply sends is the untrimmed one.
                if (mEditTextReply.getText().toString().trim().length() > 0) {
                    hideSoftKeyboard();
                    sendReply(this::onReplySent);
                }
                else {
                    BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, getActivity().getString(R.string.empty_ms_reply));
                }
                break;
            default:
                break;
        }
        // True is returned for every item, including ones not handled here, so the event always
        // counts as consumed.
        return true;
    }

    private void hideSoftKeyboard(){
        InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(mEditTextReply.getWindowToken(),0);
    }

    private void sendReply(Action1<MailMessage> onComplete){
        // A new reply object replaces the previous one on every send, and its body is the raw,
        // untrimmed text.
        mMailThreadReply = new MailThreadReply();
        mMailThreadReply.setSubject(mSubject);
        mMailThreadReply.setBody(mEditTextReply.getText().toString());
        mMailThreadReply.setTrackingUrl(mTrackingURL);

        // submitReply runs on the IO scheduler and its results are delivered on the main thread,
        // where banners and views may be touched. The overlay appears on subscribe and is
        // dismissed on completion, error or unsubscription.
        Observable<MailMessage> observable = mMessageCenterService.submitReply(mSourceId, mMailThreadReply)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> LoadingOverlay.show(getActivity()))
                .doOnTerminate(() -> LoadingOverlay.dismiss(getActivity()))
                .doOnError(exception -> {
                    LoadingOverlay.dismiss(getActivity());
                    Logger.e(TAG, exception);
                })
                .doOnUnsubscribe(() -> LoadingOverlay.dismiss(getActivity()));
        // Each emitted MailMessage goes to onComplete; an error, already logged by doOnError,
        // shows only a generic banner.
        mReplySubscription = observable.subscribe(onComplete,
                exception -> BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, getActivity().getString(R.string.Generic_Error_Message)));

    }

    final void onReplySent(MailMessage mailMessage){
       // A null message, or one with a missing or empty id, counts as a failed send even though no
       // error was emitted.
       if (mailMessage==null || mailMessage.getMessageId()==null || mailMessage.getMessageId().isEmpty()){
            BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, getActivity().getString(R.string.Generic_Error_Message));
        }
        else {
           // The returned message is completed locally with the sent body and the seeker and
           // employer this screen showed as its from and to.
           mailMessage.setBody(mMailThreadReply.getBody());
           mailMessage.setFrom(mSeeker);
           mailMessage.setTo(mEmployer);
           // Stored as whole seconds, because integer division truncates: 12,345 ms becomes 12.
           long epochTime = System.currentTimeMillis() / 1000;
           mailMessage.setDate(epochTime);
           // The fragment pops itself before notifying; the target fragment must implement
           // MessageRepliedListener or the cast throws.
           getFragmentManager().popBackStack();
           ((MessageRepliedListener)getTargetFragment()).onReply(mailMessage);

        }
    }

    @Override
    public void onDestroyView() {
        // When the back stack has entries, the name of the top entry becomes the action bar title;
        // with an empty stack the title is left as it is.
        int fragmentCount = getFragmentManager().getBackStackEntryCount();
        if(fragmentCount != 0) {
            FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(fragmentCount - 1);
            String fragmentTag = backEntry.getName();
            ((MainActivity) getActivity()).setActionBarTitle(fragmentTag);
        }
        super.onDestroyView();
       // Cancels a pending send so that its callbacks do not run against a destroyed view.
       emergencyStop();
    }

    private void emergencyStop(){
        LoadingOverlay.dismiss(getActivity());
        if (mReplySubscription != null && !mReplySubscription.isUnsubscribed()){
            mReplySubscription.unsubscribe();
        }
    }

}
