/*
 * Shows one job as a page inside JobViewActivity: a header, a list of job facts, and the
 * description rendered in a WebView. The job arrives serialized in the arguments and is drawn at
 * once with whatever data it already holds. If it is not cached yet, fetchData runs an RxJava
 * chain on the io scheduler, observed on the main thread. That chain first loads the job detail,
 * which refreshes the header and facts, and then loads the body, which refreshes the WebView.
 * Failed or invalid loads switch the page to the empty-state view. Viewed jobs are tracked only
 * once cached and visible, and the running subscription is cancelled before each new fetch and in
 * onDestroy.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Services.JobService;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.WebViewActivity;
import com.zenderex.android.Adapter.JobFactAdapter;
import com.zenderex.android.Interfaces.ICallback;
import com.zenderex.android.Interfaces.IJobHeaderView;
import com.zenderex.android.Models.JobHeader;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.JobHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.JobHeaderView;
import com.zenderex.android.Views.NestedListView;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobViewFragment extends Fragment {

    private static final String LOG_TAG = JobViewFragment.class.getSimpleName();
    private Job mJob;
    private WebView mJobBody;
    private NestedListView mJobFacts;
    private LinearLayout mJobFactsLayoutFooter;
    private JobFactAdapter mJobFactAdapter;
    /**
     * Set to true in fetchData when the WebJobView feature is absent, and passed to getJobBody so
     * the body is requested with HTML stripped.
     */
    private boolean mStripHTML = false;
    /**
     * The body passed to the activity's getWebPage when there is no description to show.
     */
    private String blankPageBody = "";
    private IJobHeaderView mJobViewHeader;
    private View llJobDetail;
    private ProgressBar mProgressBar;
    private SectionDefaultView mDefaultView;

    private JobViewActivity mJobViewActivity;
    private View jobViewHeader;
    /**
     * Page position from the arguments, or 0 if none was given. updateJobHeaderAndJobFacts
     * compares it with the activity's current page.
     */
    private int mCurrentFragmentPosition;
    /**
     * The running detail-and-body fetch. It is cancelled before a new fetch starts and again in
     * onDestroy.
     */
    private Subscription mJobSubscription;

    private JobService mJobService;

    private ICallback<Job> mJobViewRedirectionCallBack;

    public JobViewFragment() {
        mJobService = new JobService();
    }

    /**
     * With a null job no arguments are set. onAttach then creates an empty Job and skips creating
     * the fact adapter, so the fact list gets a null adapter and setJobFacts does nothing.
     */
    public static JobViewFragment newInstance(Job job, int position) {
        JobViewFragment jobViewFragmentFragment = new JobViewFragment();

        if (job != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("jobViewData", job);
            bundle.putInt("jobViewPosition", position);
            jobViewFragmentFragment.setArguments(bundle);
        }

        return jobViewFragmentFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();

        if (bundle == null) {
            mJob = new Job();
        } else {
            mCurrentFragmentPosition = bundle.getInt("jobViewPosition", 0);
            mJob = (Job) bundle.getSerializable("jobViewData");
            // The position is copied onto the job only when it is greater than 0, so a position of
            // 0 leaves the job's own value.
            if (mJob != null && mCurrentFragmentPosition > 0)
                mJob.setPosition(mCurrentFragmentPosition);

            mJobFactAdapter = new JobFactAdapter(activity);
            setHasOptionsMenu(true);

            // The redirection callback is set only in redirection mode, and only when arguments
            // exist. onSubscriberUpdate calls it without a null check in that mode.
            if(OldApplicationContext.isStartedAsJobViewRedirection()) {
                mJobViewRedirectionCallBack = (JobViewActivity)activity;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a JobViewActivity; later steps call its getWebPage, trackJob,
        // refreshJobFooter and refreshActionBar.
        mJobViewActivity = (JobViewActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_job_view, container, false);

        llJobDetail = view.findViewById(R.id.llJobDetail);
        jobViewHeader = view.findViewById(R.id.jobViewHeader);
        mJobViewHeader = new JobHeaderView(getActivity());
        mJobViewHeader.initHeader(view);

        mProgressBar = (ProgressBar) view.findViewById(R.id.pbJobDescLoading);
        mJobBody = (WebView) view.findViewById(R.id.wvJobDescription);
        mJobFactsLayoutFooter = (LinearLayout) view.findViewById(R.id.jobFactsLayoutFooter);

        mJobFacts = (NestedListView) view.findViewById(R.id.lvJobFacts);
        mJobFacts.setAdapter(mJobFactAdapter);

        mJobBody.setHorizontalScrollBarEnabled(false);

        float mDeviceDensity = getResources().getDisplayMetrics().density;

        // High-density screens on API levels below 19 start at 200% scale. For example, density
        // 2.0 on API 18 gets the scale, while density 3.0 on API 21 keeps the default.
        if (mDeviceDensity >= 2 && Build.VERSION.SDK_INT < 19) {
            mJobBody.setInitialScale(200);
        }

        WebSettings webViewSettings = mJobBody.getSettings();
        webViewSettings.setBuiltInZoomControls(true);
        // Hide the zoom controls
        webViewSettings.setDisplayZoomControls(false);

        setUpListeners();

        // The empty-state view is built from the redirection section info and the root view's
        // background. showEmptyJobMessage swaps it in for llJobDetail.
        mDefaultView = new SectionDefaultView(getActivity(), view, SectionInfo.createJobViewRedirectionSection(), view.getBackground());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d(LOG_TAG, "onViewCreated");
        // Draws the job as it arrived. For an uncached job without a title the header is skipped,
        // the facts are skipped, and the body loads the blank page until fetchData delivers data.
        setJobViewHeader();
        setJobFacts();
        setJobViewBody();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility hint can arrive before the view exists. In that case tracking waits for
        // onResume, which checks the hint again.
        if(getView() != null && isVisibleToUser) {
            trackView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(LOG_TAG, "onResume");
        if (getUserVisibleHint()) {
            trackView();
        }

        // Runs on every resume, but fetchData does nothing once the job is cached.
        fetchData();
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops pending results from reaching views of a destroyed fragment.
        unregisterSubscriber();
        super.onDestroy();
    }

    private void setUpListeners() {
        mJobBody.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // While the page loads, the bar is shown only if it is not GONE, so once it has
                // been hidden with GONE, progress updates do not bring it back; only onPageStarted
                // does. At 100% it is hidden only for a cached job that has a description.
                if (newProgress < 100) {
                    if (mProgressBar.getVisibility() != View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    // Hide the progress once a loaded description is shown
                    if (mJob != null && mJob.isCached() && mJob.getJobDescription().length() >= 1) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        mJobBody.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(LOG_TAG, "Url : " + url);

                // Any URL starting with "http", https included, opens in WebViewActivity with the
                // job title and the Offsite source. Other schemes go to an ACTION_VIEW intent, and
                // a missing handler is only logged. Returning true in both cases stops the WebView
                // from navigating itself.
                if (url.startsWith("http")) {
                    Intent intent = new Intent(JobViewFragment.this.getActivity(), WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", mJob.getTitle());
                    bundle.putString("source", com.zenderex.android.Utility.Enum.WebViewSource.Offsite.toString());
                    intent.putExtras(bundle);
                    JobViewFragment.this.getActivity().startActivity(intent);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        JobViewFragment.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.d(LOG_TAG, "No activity for url : " + url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the job details with the empty-state view.
                showEmptyJobMessage();
            }
        });
    }

    private void trackView() {
        // Only cached jobs are tracked, so an uncached job is not reported until its data has
        // loaded.
        if(mJob != null && mJob.isCached()) {
            Logger.d(LOG_TAG, "tracking");
            mJobViewActivity.trackJob(mJob);
        }
    }

    private void setJobViewHeader() {

        // A job with an empty title leaves the header as it is.
        if(mJob == null || mJob.getTitle().length() < 1) return;

        JobHeader headerData = new JobHeader();
        headerData.setTitle(mJob.getTitle());
        headerData.setCompanyName(JobHelper.getJobCompanyName(mJob.getCompanyName()));

        headerData.setLocation(JobHelper.getJobLocation(mJob.getPositionLocationTypeId(), mJob.getLocation()));
        headerData.setDateApplied(mJob.getDateApplied());

        headerData.setJobAdType(mJob.getJobAdType());

        // The date row is hidden first and shown again only for an applied job whose applied date
        // is after time 0, so a zero timestamp counts as no date.
        mJobViewHeader.setDateInfoVisibility(View.GONE);
        mJobViewHeader.populateHeader(headerData);

        // show the applied date only when the job was applied to
        if (mJob.wasAppliedTo() && mJob.getDateApplied().getTime() > 0) {
            mJobViewHeader.setDateInfoVisibility(View.VISIBLE);
            mJobViewHeader.setDate();
        }
    }

    private void showEmptyJobMessage() {
        mDefaultView.setVisibility(View.VISIBLE);
        llJobDetail.setVisibility(View.GONE);
    }

    private void showJobInfo() {
        mDefaultView.setVisibility(View.GONE);
        llJobDetail.setVisibility(View.VISIBLE);
    }

    private void setJobViewBody() {
        mProgressBar.setVisibility(View.GONE);
        mJobBody.setVisibility(View.VISIBLE);
        if (mJob != null && mJob.isCached() && mJob.getJobDescription().length() != 0) {
            // Without the WebJobView feature, the description is wrapped by the activity's
            // getWebPage, zoom is turned off and the font size comes from a dimension resource.
            // With the feature, the description HTML is loaded as it is.
            if (!Utility.getUserSetting().getChannelInfo().hasFeature(Features.WebJobView)) {
                mJobBody.getSettings().setSupportZoom(false);
                mJobBody.getSettings().setDefaultFontSize(getResources().getDimensionPixelSize(R.dimen.default_webview_text_size));
                String data = mJobViewActivity.getWebPage(mJob.getJobDescription());
                mJobBody.loadDataWithBaseURL(null, data, "text/html", "charset=UTF-8", null);
            } else {
                mJobBody.loadDataWithBaseURL(null, mJob.getJobDescription(), "text/html", "UTF-8", null);
            }

            showJobInfo();
        } else {
            // With no description a blank page is loaded, and the visibility of the details and
            // the empty-state view is left unchanged.
            mJobBody.loadDataWithBaseURL(null, mJobViewActivity.getWebPage(blankPageBody), "text/html", "charset=UTF-8", null);
        }
    }

    private void setJobExpired() {
        Logger.d(LOG_TAG, "setJobExpired");
        mProgressBar.setVisibility(View.GONE);

        showEmptyJobMessage();
    }

    private void setJobFacts() {
        if (mJobFactAdapter != null && mJob != null && mJob.isCached()) {
            mJobFactAdapter.setData(mJob);

            // The footer below the facts is hidden when the adapter has no rows and shown
            // otherwise.
            if (mJobFactAdapter != null && mJobFactAdapter.getCount() < 1) {
                if (mJobFactsLayoutFooter.getVisibility() != View.GONE)
                    mJobFactsLayoutFooter.setVisibility(View.GONE);
            } else {
                mJobFactsLayoutFooter.setVisibility(View.VISIBLE);
            }
        }
    }


    private void fetchData() {
        Logger.d(LOG_TAG, "fetchData - " + mJob.getTitle() + " - cached: "+mJob.isCached());

        // Cached jobs are never fetched again.
        if(!mJob.isCached()) {
            // Without the WebJobView feature, the progress bar is shown while the stripped body
            // loads.
            if (!Utility.getUserSetting().getChannelInfo().hasFeature(Features.WebJobView)) {
                mProgressBar.setVisibility(View.VISIBLE);
                mStripHTML = true;
            }

            // reset job detail subscription
            unregisterSubscriber();

            // The detail step runs on the main thread. A null detail re-renders the current job. A
            // DirectOffsite job gets its apply URL as the description and is rendered at once.
            // Other jobs refresh the header and facts. The body is then fetched, and a non-empty
            // result replaces the description and is rendered, also for DirectOffsite jobs. An
            // error in either step shows the expired view.
            mJobSubscription = mJobService.getJobDetail(mJob).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(job -> {
                        if (job == null) {
                            onSubscriberUpdate();
                        } else {
                            mJob = job;

                            if (job.getApplyMethodSet().contains(ApplyMethods.DirectOffsite)) {
                                job.setJobDescription(job.getApplyUrl());
                                onSubscriberUpdate();
                            } else {
                                updateJobHeaderAndJobFacts();
                            }
                        }
                    }).flatMap(job -> mJobService.getJobBody(job, mStripHTML).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(jobDescription -> {
                        if (jobDescription != null  && !jobDescription.isEmpty()) {
                            mJob.setJobDescription(jobDescription);

                            onSubscriberUpdate();
                        }
                    }, throwable -> {
                        Logger.d(LOG_TAG, "fetchData error - " + throwable.getMessage());
                        setJobExpired();
                    });

        }
    }

    private void updateJobHeaderAndJobFacts() {
        if (mJob != null) {
            Logger.d(LOG_TAG, "publish job header and facts - "+mJob.getTitle());
            setJobViewHeader();
            setJobFacts();

            // track the viewed job when this fragment is the current page
            if (mCurrentFragmentPosition - 1 == mJobViewActivity.getCurrentPage()) {
                trackView();
            }

            // Skipped once the fragment has been detached from its activity.
            if(getActivity() != null){
                mJobViewActivity.refreshJobFooter(mJob.getNewId());
            }
        }
    }

    private void onSubscriberUpdate() {
        // A valid job notifies the redirection host, renders the body and refreshes the action
        // bar. Otherwise, in redirection mode, the header is hidden and the host is still given
        // the job, and then the expired view is shown.
        if (mJob != null && mJob.isValid()) {
            if(mJobViewRedirectionCallBack != null)
                mJobViewRedirectionCallBack.onUpdate(mJob);

            setJobViewBody();
            mJobViewActivity.refreshActionBar();

        } else {
            if(OldApplicationContext.isStartedAsJobViewRedirection()) {
                showEmptyJobMessage();
                jobViewHeader.setVisibility(View.GONE);
                mJobViewRedirectionCallBack.onUpdate(mJob);
            }
            setJobExpired();
        }
    }

    private void unregisterSubscriber() {
        if(mJobSubscription != null && !mJobSubscription.isUnsubscribed()) {
            mJobSubscription.unsubscribe();
        }
    }
}
