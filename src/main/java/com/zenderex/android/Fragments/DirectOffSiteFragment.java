/*
 * Shows a job's external apply URL in a WebView inside JobViewActivity, with back, forward and
 * refresh controls. newInstance puts the job and its page position into the arguments, and
 * onAttach reads them back. When the job is not cached, onResume fetches its details through
 * JobService; the result replaces mJob and loads the page only when this fragment's position minus
 * one equals the activity's current page. Content loads when the fragment becomes visible or
 * resumes while visible. A job without a cached apply URL, or a WebView load error, replaces the
 * web content with a SectionDefaultView. The inner WebViewClient keeps link navigation inside the
 * WebView and drives the progress bar and the arrow buttons.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Services.JobService;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DirectOffSiteFragment extends Fragment {
    private static final String LOG_TAG = DirectOffSiteFragment.class.getSimpleName();

    @BindView(R.id.wvDirectJobView) WebView mWebView;
    @BindView(R.id.ibBack)          ImageButton mBackButton;
    @BindView(R.id.ibForward)       ImageButton mForwardButton;
    @BindView(R.id.pbLoading)       ProgressBar mProgressBar;
    @BindView(R.id.rlJobView)       RelativeLayout rlJobView;

    private JobService mJobService = new JobService();
    private Job mJob;
    private int mCurrentFragmentPosition;

    private Subscription mJobSubscription;
    private JobViewActivity mJobViewActivity;
    private SectionDefaultView mDefaultView;
    private Unbinder mUnbinder;

    /**
     * Arguments are set only when a job is given; with null, onAttach finds no bundle and falls
     * back to an empty Job.
     */
    public static DirectOffSiteFragment newInstance(Job jobViewData, int currentFragmentPosition) {
        DirectOffSiteFragment fragment = new DirectOffSiteFragment();

        if (jobViewData != null) {
            Bundle data = new Bundle();
            data.putSerializable("jobViewData", jobViewData);
            data.putInt("jobViewPosition", currentFragmentPosition);
            fragment.setArguments(data);
        }

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle data = this.getArguments();

        if (data == null) {
            mJob = new Job();
        } else {
            mCurrentFragmentPosition = data.getInt("jobViewPosition", 0);
            mJob = (Job) data.getSerializable("jobViewData");

            // Zero is also the getInt default, so the job keeps the position it was serialized
            // with unless a positive one was passed.
            if (mJob != null && mCurrentFragmentPosition > 0) {
                mJob.setPosition(mCurrentFragmentPosition);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // The cast throws ClassCastException under any other host activity; trackView and
        // onSubscriberUpdate rely on this reference.
        mJobViewActivity = (JobViewActivity) getActivity();
        View root = inflater.inflate(R.layout.fragment_direct_offsite_job_view, container, false);

        mUnbinder = ButterKnife.bind(this, root);

        // The client is installed before any loadUrl so that link clicks and page completion go
        // through DirectOffSiteWebViewClient.
        mWebView.setWebViewClient(new DirectOffSiteWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        mBackButton.setOnClickListener(view -> mWebView.goBack());
        mForwardButton.setOnClickListener(view -> mWebView.goForward());

        // The fallback view is built on the same root and background; showJobInfo and
        // showInvalidJobView toggle it against rlJobView.
        mDefaultView = new SectionDefaultView(getActivity(), root, SectionInfo.createJobViewRedirectionSection(), root.getBackground());

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);

        // getView is null before onCreateView, so a hint that arrives early is skipped and
        // onResume does the load instead.
        if (this.getView() != null && isFragmentVisible) {
            loadDirectOffSiteContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(LOG_TAG, "onResume");

        if (this.getUserVisibleHint()) {
            loadDirectOffSiteContent();
        }

        // This runs on every resume, but it only calls JobService while mJob reports itself as not
        // cached.
        fetchData();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending detail request so its callback cannot reach onSubscriberUpdate after
        // the fragment is destroyed.
        unregisterSubscriber();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // A plain client replaces the inner one before unbinding nulls the views that the inner
        // client touches.
        mWebView.stopLoading();
        mWebView.setWebViewClient(new WebViewClient());
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    private void trackView() {
        // Only cached jobs are reported to the activity, so an uncached job is tracked when a
        // later load finds it cached.
        if (mJob != null && mJob.isCached()) {
            Logger.d(LOG_TAG, "tracking");
            mJobViewActivity.trackJob(mJob);
        }
    }

    private void fetchData() {
    	Logger.d(LOG_TAG, "fetchData - " + mJob.getTitle() + " - cached: " + mJob.isCached());
        if (!mJob.isCached()) {
            // A previous request is cancelled before a new one starts, so only the latest result
            // updates the fragment.
            unregisterSubscriber();

            mJobSubscription = mJobService.getJobDetail(mJob)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(job -> {
                                                // A null result still triggers an update, with a new
                                                // Job built from the current one, which refreshes
                                                // the action bar and may reload the page.
                                                if (job == null) {
                                                    onSubscriberUpdate(new Job(mJob));
                                                } else {
                                                    // A non-null job without the DirectOffsite apply
                                                    // method is dropped. A matching job gets its apply
                                                    // URL stored in the description field before it
                                                    // replaces mJob.
                                                    if (job.getApplyMethodSet().contains(ApplyMethods.DirectOffsite)) {
                                                        job.setJobDescription(job.getApplyUrl());
                                                        onSubscriberUpdate(job);
                                                    }
                                                }
                                            }, throwable -> Logger.d(LOG_TAG, "fetchData - failed: " + throwable.getMessage()));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_unsave).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @OnClick(R.id.ibRefresh)
    public void refresh(View view) {
        // onPageFinished hides the bar again once the reload completes.
        this.mProgressBar.setVisibility(View.VISIBLE);
        mWebView.reload();
    }

    private void loadDirectOffSiteContent() {
	    Logger.d(LOG_TAG, "loadDirectOffSiteContent - " + mJob.getNewId() + ", cache -" + mJob.isCached());

        trackView();

        // Needs a cached job with an apply URL; any other case shows the invalid-job view instead
        // of the WebView.
        if (mJob != null && mJob.isCached() && mJob.hasApplyUrl()) {
            showJobInfo();
            Logger.d(LOG_TAG, "loadDirectOffSiteContent - " + mJob.getApplyUrl());

            mWebView.loadUrl(mJob.getApplyUrl());
        } else {
            showInvalidJobView();
        }
    }

    /**
     * canGoBack and canGoForward set both the enabled state and the purple or grey arrow icons;
     * this runs after each page finishes.
     */
    protected void updateNavigationButtons() {
        mBackButton.setEnabled(mWebView.canGoBack());
        mForwardButton.setEnabled(mWebView.canGoForward());
        mBackButton.setImageResource(mWebView.canGoBack() ? R.drawable.ic_pagination_l_purple : R.drawable.ic_pagination_l_grey);
        mForwardButton.setImageResource(mWebView.canGoForward() ? R.drawable.ic_pagination_r_purple : R.drawable.ic_pagination_r_grey);
    }

    private void showJobInfo() {
        rlJobView.setVisibility(View.VISIBLE);
        mDefaultView.setVisibility(View.GONE);
    }

    private void showInvalidJobView() {
        rlJobView.setVisibility(View.GONE);
        mDefaultView.setVisibility(View.VISIBLE);
    }

    private void onSubscriberUpdate(Job detailedJob) {
        if (detailedJob != null) {
            mJob = detailedJob;

            // Example: the fragment at position 3 loads only when getCurrentPage returns 2;
            // otherwise only the action bar refreshes.
            if (mCurrentFragmentPosition - 1 == mJobViewActivity.getCurrentPage()) {
                loadDirectOffSiteContent();
            }

            mJobViewActivity.refreshActionBar();
        }
    }

    private void unregisterSubscriber() {
        if (mJobSubscription != null && !mJobSubscription.isUnsubscribed()) {
            mJobSubscription.unsubscribe();
        }
    }

    // <editor-fold desc="Inner Classes">
    private class DirectOffSiteWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,  url);

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
                updateNavigationButtons();
            }
        }

        /**
         * Returning true means the fragment handles the link: it loads the URL itself with the
         * progress bar shown. Once the views are unbound, the navigation is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error hides the web content and shows the default section view.
            showInvalidJobView();
        }
    }
    // </editor-fold>
}
