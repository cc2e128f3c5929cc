package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.android.core.Models.MailMessage;
import com.dormelor.android.core.Models.MailResult;
import com.dormelor.android.core.Models.MailSummary;
import com.dormelor.android.core.Models.MailType;
import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.RecyclerViewAdapter;
import com.zenderex.android.Factories.MailFactory;
import com.zenderex.android.Interfaces.MailItemActionListener;
import com.zenderex.android.Interfaces.OnLoadMoreItemsListener;
import com.zenderex.android.Interfaces.OnMailItemUpdateListener;
import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;
import com.zenderex.android.Interfaces.RecyclerViewScrollListener;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * MailFragment represents mail messages.
 * Lets users perform actions on MailSummary items.
 */
public class MailFragment extends MailActionsFragment implements MailItemActionListener {
    private static final String TAG = MailFragment.class.getSimpleName();
    private static final int DEFAULT_PAGE_SIZE = 25;
    private static final String MAIL_TYPE_ARG_PARAM = "mail_type";
    private MailType mMailType;

    @BindView(R.id.rvMailItems) RecyclerView mRecyclerView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private static LinearLayoutManager mLayoutManager;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    private SectionDefaultView mDefaultView;
    private Activity mActivity;

    private Unbinder mUnbinder;
    private Subscription mMessageCenterSubscription;
    private int mPage = 1;

    private View mRootView = null;

    /**
     * Creates a new MailFragment for the given mail type.
     */
    public static MailFragment newInstance(MailType type) {
        MailFragment fragment = new MailFragment();
        Bundle args = new Bundle();
        args.putSerializable(MAIL_TYPE_ARG_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMailType = (MailType) arguments.getSerializable(MAIL_TYPE_ARG_PARAM);
        }
        // Update Action bar Title
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setActionBarTitle(getTitle(mMailType));
        //Set for onCreateOptionMenu()
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            mUnbinder = ButterKnife.bind(this, mRootView);
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.fragment_mail, container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        //Initialize View
        mDefaultView = new SectionDefaultView(getActivity(), mRootView, SectionInfo.createMessageCenterItemDefaultSection());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mLayoutManager);
        mRecyclerViewScrollListener.setOnLoadMoreItemsListener(new LoadMoreItemsListener());
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
        mRecyclerViewAdapter = new RecyclerViewAdapter<>(new MailFactory(mMailType, new MailItemUpdateListener()));
        mRecyclerViewAdapter.setOnItemClickListener(new MessageClickListener());
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        setPaging();
        return mRootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored state, MessageCenter has been already started
        if (mRecyclerViewAdapter.getItemCount() <= 0) {
            mMessageCenterSubscription = getMails(result -> updateMailWithPaging(result), true);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Pop up the fragment stack when backArrow on Action bar is click
            case android.R.id.home:
                getFragmentManager().popBackStack();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emergencyStop();
        mUnbinder.unbind();
    }

    /**
     * Method is called, when a single hamburger menu item is performed
     *
     * @param performedAction {@link MessageActions} value of the action.
     * @param position        adapter position of the item that represents the thread to act on.
     */
    @Override
    public void onPerformAction(MessageActions performedAction, int position) {
        MailSummary mailSummary = (MailSummary) mRecyclerViewAdapter.getItem(position);
        if (mailSummary == null) {
            return;
        }
        switch (performedAction) {
            case Delete:
            case Restore:
            case Trash:
                mRecyclerViewAdapter.remove(position);
                updateDefaultView();
                break;
            case Read:
            case Unread:
                int unreadCount = (performedAction == MessageActions.Unread) ? 1 : 0;
                mailSummary.setUnreadCount(unreadCount);
                mRecyclerViewAdapter.update(position, mailSummary);
                break;
        }
    }

    /**
     * Implementation to update the summary for mail when a message is sent from the mail thread screen.
     *
     * @param position     represents the thread that is updated.
     * @param mailMessage  {@link MailMessage} that was sent.
     * @param messageCount total message count to update on the summary thread.
     */
    @Override
    public void onUpdateWithReply(int position, MailMessage mailMessage, int messageCount) {
        MailSummary mailSummary = (MailSummary) mRecyclerViewAdapter.getItem(position);
        if (mailSummary == null || mailMessage == null || mailMessage.getBody().isEmpty()) {
            return; /*Nothing to update */
        }
        mailSummary.setMessageCount(messageCount);
        mailSummary.setBlurb(mailMessage.getBody());
        mailSummary.setUnreadCount(0);
        mailSummary.setDate(mailMessage.getDate().getTime() / 1000);
        mRecyclerViewAdapter.remove(position, mailSummary);
        mRecyclerViewAdapter.add(0, mailSummary);
        mRecyclerView.smoothScrollToPosition(0);
    }

    private void emergencyStop() {
        // Dismiss LoadingOverlay
        LoadingOverlay.dismiss(getActivity());
        // Stop retrieving data
        if (mMessageCenterSubscription != null && !mMessageCenterSubscription.isUnsubscribed()) {
            mMessageCenterSubscription.unsubscribe();
        }
    }

    private Subscription getMails(final Action1<? super MailResult> onComplete, boolean showLoadingOverlay) {
        Observable<MailResult> observable = mMessageCenterService.getMails(mMailType, DEFAULT_PAGE_SIZE, mPage, new Date(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (showLoadingOverlay) {
            final Activity activity = getActivity();
            observable = observable.doOnSubscribe(() -> LoadingOverlay.show(activity))
                    .doOnTerminate(() -> LoadingOverlay.dismiss(activity))
                    .doOnError(exception -> {
                        LoadingOverlay.dismiss(activity);
                        Logger.e(TAG, exception);
                    });
        }

        return observable.subscribe(results -> {
            if (onComplete != null) {
                onComplete.call(results);
            }
        }, exception -> Logger.e(TAG, exception));
    }

    private void setPaging() {
        int remainingCountInList = mRecyclerViewAdapter.getItemCount();
        if (remainingCountInList < 1) {
            mPage = 1;
        } else {
            int pageCeilValue = (int) Math.ceil(remainingCountInList / (double) DEFAULT_PAGE_SIZE);
            if (remainingCountInList % DEFAULT_PAGE_SIZE == 0) {
                pageCeilValue++;
            }
            mPage = pageCeilValue;
        }
    }

    final void updateMailWithPaging(MailResult mailResult) {
        if (mailResult == null || mailResult.getItems() == null || mailResult.getItems().isEmpty()) {
            updateLoadMoreProgress();
            updateDefaultView();
            return;
        }
        List<MailSummary> mailSummaryList = mailResult.getItems();
        int totalCount = mRecyclerViewAdapter.getItemCount();
        int remainingMailCount = totalCount;

        if (mRecyclerViewScrollListener.isScrolled()) {
            remainingMailCount--;/* loading item is added to the item count */
        }
        if (mailSummaryList.size() < remainingMailCount % DEFAULT_PAGE_SIZE) {
            updateLoadMoreProgress();
            return; /*No new messages to add */
        }
        // Get only new messages
        int start = remainingMailCount % DEFAULT_PAGE_SIZE;
        int end = mailSummaryList.size();
        mailSummaryList = mailSummaryList.subList(start, end);
        updateLoadMoreProgress();
        updateView(mailSummaryList);
    }

    private void updateDefaultView() {
        if (mRecyclerViewAdapter.getItemCount() <= 0) {
            mDefaultView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void updateView(List<MailSummary> mailSummaryList) {
        mDefaultView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerViewAdapter.addAll(mailSummaryList);
    }

    private void updateLoadMoreProgress() {
        if (mRecyclerViewAdapter.getItemCount() >= 1 && mRecyclerViewScrollListener.isScrolled()) {
            mRecyclerViewAdapter.remove();
            mRecyclerViewScrollListener.setScrolled(false);
        }
    }

    private class MessageClickListener implements OnRecyclerViewItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            MailSummary mailSummary = (MailSummary) mRecyclerViewAdapter.getItem(position);
            if (mailSummary == null) {
                return;
            }
            startFragment(mailSummary, position);
        }
    }

    private void startFragment(MailSummary mailSummary, int position) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.fate_in, R.animator.fade_out, R.animator.fate_in, R.animator.fade_out);
        //Hide MailFragment when start MailThreadFragment
        ft.hide(getFragmentManager().findFragmentById(R.id.container));
        final int REQUEST_CODE = ActivityRequestCode.MAIL_THREAD_TARGET_FRAGMENT;
        Fragment fragment;

        // If messageCount more than 1, show MailThreadFragment
        if (mailSummary.getMessageCount() > 1) {
            fragment = MailThreadFragment.newInstance(mailSummary, mMailType, position);
            fragment.setTargetFragment(this, REQUEST_CODE);
            ft.add(R.id.container, fragment);
        }
        // Else show MailMessageDetailsFragment
        else {
            fragment = MailMessageDetailsFragment.newInstance(mailSummary, mMailType, position);
            fragment.setTargetFragment(this, ActivityRequestCode.MAIL_MESSAGE_DETAIL_TARGET_FRAGMENT);
            ft.add(R.id.container, fragment);
        }
        ft.addToBackStack(getTitle(mMailType));
        ft.commit();
        mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Updates the item any action is performed
    private class MailItemUpdateListener implements OnMailItemUpdateListener {
        @Override
        public void updateWithAction(MessageActions action, int position) {
            MailSummary mailSummary = (MailSummary) mRecyclerViewAdapter.getItem(position);
            if (mailSummary == null) {
                return;
            }
            if (action == MessageActions.Unread || action == MessageActions.Read) {
                int flag = (action == MessageActions.Unread) ? 1 : 0;
                mailSummary.setUnreadCount(flag);
                mRecyclerViewAdapter.update(position, mailSummary);
            } else if (action == MessageActions.Trash || action == MessageActions.Restore || action == MessageActions.Delete) {
                mRecyclerViewAdapter.remove(mailSummary);
                updateDefaultView();
            }
        }
    }

    class LoadMoreItemsListener implements OnLoadMoreItemsListener {
        private LoadMoreItemsListener() {}

        @Override
        public void onLoadMore() {
            if (mMessageCenterSubscription != null && !mMessageCenterSubscription.isUnsubscribed()) {
                mMessageCenterSubscription.unsubscribe();
            }
            setPaging();
            // Put progressBar into the recycler list right away
            mRecyclerViewAdapter.add(null);
            mMessageCenterSubscription = getMails(result -> updateMailWithPaging(result), false);
        }
    }
}
