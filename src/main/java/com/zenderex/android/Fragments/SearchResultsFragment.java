/*
 * Shows a paged job search result list inside MainActivity for the criteria passed in the fragment
 * arguments. onActivityCreated either opens one job straight away for a job-view redirection, or
 * starts an RxJava search through performJobSearch and a parallel ad fetch that may add an image
 * header. The first page goes to updateJobSearchResultView. Scrolling near the end bumps the
 * criteria page and appends later pages through updateJobSearchResultViewWithMoreJobs, with
 * mFetchMoreJobs allowing one page request at a time. Row clicks open JobViewActivity with the
 * loaded results and criteria, and onJobViewFinished takes back the list and criteria it returns;
 * emergencyStop cancels pending searches when the view is destroyed.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dormelor.android.core.Mappers.JobSearchCriteriaToSummaryStringMapper;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.android.core.Models.NotificationMessageTypes;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.android.core.Models.SearchEngines;
import com.dormelor.android.core.Services.JobSearchService;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Services.SavedSearchService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Activities.WebViewActivity;
import com.zenderex.android.Adapter.JobSearchResultAdapter;
import com.zenderex.android.AsyncTask.AdsAsyncTask;
import com.zenderex.android.AsyncTask.NotificationAsyncTask;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.android.Interfaces.IJobViewFinishedCallbacks;
import com.zenderex.android.Interfaces.ISearchResultPopupMenuCallbacks;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Interfaces.SearchResultPopupMenuCallbacksImpl;
import com.zenderex.android.Models.Ad;
import com.zenderex.android.Models.Radius;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Enum.WebViewSource;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Utility.RadiusHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchResultsFragment extends Fragment implements ISignInCallbacks, IJobViewFinishedCallbacks {
    private static final String LOG_TAG = "JSR";
    private View                 mFooter;
    private ListView             mJobSearchResultList;
    /**
     * Results of the first page; its job list is replaced by the adapter's full list before a job
     * view is opened.
     */
    private JobSearchResults     mJobSearchResults;
    private JobSearchTypes       mJobSearchType;
    private SectionDefaultView   mDefaultView;
    private String               mSectionTitle;
    private JobSearchResultAdapter mAdapter;
    /**
     * True only while another page may be requested; cleared before each page request so repeated
     * onScroll calls cannot start duplicate searches.
     */
    private boolean              mFetchMoreJobs;
    private JobSearchCriteria    mCriteria;
    private SearchEngines        mSearchEngine;
    /**
     * True once the ad image header is in the list; it shifts clicked positions by one and is
     * passed to search tracking.
     */
    private boolean              mAdsShown;
    private JobSearchService     mJobSearchService = new JobSearchService();
    private ISearchResultPopupMenuCallbacks mPopupMenuCallbacks;
    /**
     * Cached by getSettings for performJobSearch; onCreateView reads the user settings separately
     * for tracking.
     */
    private Settings mSettings;
    /**
     * Both subscriptions are kept so emergencyStop can cancel a search still in flight.
     */
    private Subscription mJobSearchSubscription;
    private Subscription mMoreJobsSubscription;

    /**
     * The criteria go in under "jobSearchCriteria", the key onAttach reads back; null criteria are
     * allowed and replaced by defaults there.
     */
    public static SearchResultsFragment newInstance(final JobSearchCriteria criteria) {
        final Bundle args = new Bundle();
        args.putSerializable("jobSearchCriteria", criteria);
        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Placeholder title shown while the search runs; updateActionBarTitle replaces it once
        // results arrive.
        mSectionTitle = getString(R.string.searching_please_wait);
        ((MainActivity) activity).onSectionAttached(mSectionTitle);
        mCriteria = (JobSearchCriteria) getArguments().getSerializable("jobSearchCriteria");

        if (mCriteria == null) {
            mCriteria = SearchCriteriaFactory.createDefault();
        }
        // Needed for the save-search item in onCreateOptionsMenu and onPrepareOptionsMenu.
        setHasOptionsMenu(true);

        // The adapter needs the callbacks when built, so the callbacks only get the adapter
        // afterwards through setAdapter; the cast holds because the object was created just above.
        mPopupMenuCallbacks = new SearchResultPopupMenuCallbacksImpl(activity);
        mAdapter = new JobSearchResultAdapter(activity, mPopupMenuCallbacks);
        ((SearchResultPopupMenuCallbacksImpl) mPopupMenuCallbacks).setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        mDefaultView = new SectionDefaultView(getActivity(), rootView, SectionInfo.createSearchResultSection(new SearchClickListener()));

        // Inflated without a parent because ListView attaches it as a footer.
        mFooter = inflater.inflate(R.layout.cell_jsr_footer, null);
        mJobSearchResultList = (ListView) rootView.findViewById(R.id.lvPlaceholder);
        // On older Android versions ListView accepts later footer changes only if a footer existed
        // when setAdapter ran, so one is added before and removed right after.
        setListViewFooter(true);
        mJobSearchResultList.setAdapter(mAdapter);
        setListViewFooter(false);

        final Animation set = AnimationUtils.loadAnimation(getActivity(), R.anim.list_view_animation);
        // Each row's animation starts 0.3 of the animation's duration after the previous row's.
        final LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f);
        mJobSearchResultList.setLayoutAnimation(controller);
        mJobSearchResultList.setOnItemClickListener(new JobClickListener());
        mJobSearchResultList.setOnScrollListener(new LoadMoreJobsListener());
        
        // Set track
        final Settings userSettings = Utility.getUserSetting();
        // These two values feed tracking only; performJobSearch picks the search engine from
        // getSettings.
        mJobSearchType = userSettings.getJobSearchType();
        mSearchEngine = userSettings.getSearchEngine(mJobSearchType);
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
                                             Utility.getUserBriefChannel().getAlias(),
                                             TrackingScreenKeys.SEARCH_RESULTS);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For a redirection no search or ad fetch runs: a one-row result holding only the
        // criteria's job id opens the job view directly, leaving mJobSearchResults null and the
        // list empty.
        if (OldApplicationContext.isStartedAsJobViewRedirection()) {
            List<JobSummary> jobSummaries = new ArrayList<JobSummary>();
            JobSummary jobSummary = new JobSummary();
            jobSummary.setNewId(mCriteria.getJobId());
            jobSummaries.add(jobSummary);
            JobSearchResults jobSearchResults = new JobSearchResults();
            jobSearchResults.setRecordsFound(1);
            jobSearchResults.setJobSearchResult(jobSummaries);
            navigateToJobDetailViewActivity(0, jobSearchResults, ActivityRequestCode.JOB_VIEW_REDIRECTION);
        } else {
            // The first page shows the loading overlay; its results go to
            // updateJobSearchResultView on the main thread.
            mJobSearchSubscription = performJobSearch(results -> updateJobSearchResultView(results), true);
            // The ad fetch runs alongside the search, so the header may be added before or after
            // the first page arrives.
            final AdsAsyncTask adsAsyncTask = new AdsAsyncTask(getActivity(), new AdsAsyncTaskListener());
            adsAsyncTask.execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only ADS_JOB arrives here, because ShowAd starts its activity through the fragment; a
        // missing jobId reads as 0 and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ActivityRequestCode.ADS_JOB:
                    final int jobId = data.getIntExtra("jobId", 0);
                    if (jobId != 0) {
                        openAdsJobView(jobId);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending searches so their callbacks do not touch views that no longer exist.
        emergencyStop();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.job_search_result_option_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // An agent id below 1 marks criteria that are not yet saved; onSavedSearch sets the id and
        // invalidates the menu so this hides the item.
        final boolean saveSearchEnabled = mCriteria.getAgentId() < 1;
        final MenuItem saveSearch = menu.findItem(R.id.menuitem_save);

        if (saveSearch != null) {
        	saveSearch.setVisible(saveSearchEnabled);
        }
        
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // True when the item is handled here; other items go to the superclass.
        boolean returnVal;

        switch (item.getItemId()) {
            case R.id.menuitem_save:
                saveSearchClicked();
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }

    @Override
    public void onSignIn(final int requestCode) {
        switch (requestCode) {
            // A sign-in started by saveSearchClicked resumes the save.
            case ActivityRequestCode.LOGIN_AND_SAVE:
                mPopupMenuCallbacks.savePreparedJob(true);
                break;
            // saveSearchClicked starts its login with this request code, so after sign-in the save
            // flow runs again.
            case ActivityRequestCode.SHOW_SAVE_SEARCH_FORM:
                saveSearchClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the first page only; a null result is replaced by a new JobSearchResults so the
     * counts below can be read without null checks.
     */
    final void updateJobSearchResultView(JobSearchResults jobSearchResults) {
        if (jobSearchResults == null) {
            jobSearchResults = new JobSearchResults();
        }
        // Only searches with at least one hit are stored as recent searches.
        if (jobSearchResults.getRecordsFound() > 0) {
            final RecentSearchService service = new RecentSearchService();
            service.addOrUpdateRecentSearch(mCriteria);
        }
        TrackingHelper.trackJobSearch(mJobSearchType.toString(), mCriteria, jobSearchResults.getRecordsFound(), mAdsShown);
        mJobSearchResults = jobSearchResults;

        // With no hits the default view, whose button opens the search form, replaces the list,
        // and the title uses the singular string with 0.
        if (jobSearchResults.getRecordsFound() < 1) {
            mDefaultView.setVisibility(View.VISIBLE);
            mJobSearchResultList.setVisibility(View.GONE);

            final String title = String.format(getString(R.string.job_search_result_number_of_job), 0);
            updateActionBarTitle(title, getSearchResultSummary(mCriteria));
        } else {
            mDefaultView.setVisibility(View.GONE);
            mJobSearchResultList.setVisibility(View.VISIBLE);

            String title = null;
            final int recordsFound = jobSearchResults.getRecordsFound();
            final int recordsReturn = jobSearchResults.getRecordsReturned();

            // E.g. 37 found gives "37" with the plural string, while exactly 1 found falls to the
            // singular string below.
            if (recordsFound > 1) {
                // Totals above JSR_LIMIT show as the limit plus "+", e.g. "250+".
                String recordsFoundStr = recordsFound > OldApplicationContext.JSR_LIMIT ? Integer.toString(OldApplicationContext.JSR_LIMIT) + "+" : Integer
                                                                                                                           .toString(recordsFound);
                title = String.format(getString(R.string.job_search_result_number_of_jobs), recordsFoundStr);
            } else {
                title = String.format(getString(R.string.job_search_result_number_of_job), recordsFound);
            }

            // The recent-search notification runs only when the stored count is above zero and the
            // search is not a saved one.
            final int recentSearchCount = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(
                                                                                                              "RecentSearchCount", 0);
            if ((recentSearchCount > 0) && (mCriteria.getAgentId() < 1)) {
                final NotificationAsyncTask notificationAsyncTask = new NotificationAsyncTask(getActivity());
                notificationAsyncTask.execute(NotificationMessageTypes.RecentSearch.toString());
            }

            updateActionBarTitle(title, getSearchResultSummary(mCriteria));

            // Appends rather than replaces, so later pages from
            // updateJobSearchResultViewWithMoreJobs add to the same list.
            mAdapter.addJobSearchResult(jobSearchResults.getJobSearchResult());
            mAdapter.notifyDataSetChanged();
            // The loading footer and paging are enabled only when this page holds fewer rows than
            // were found, e.g. 20 returned of 137 found.
            if (recordsReturn < recordsFound) {
                setListViewFooter(true);
                mFetchMoreJobs = true;
            }
            if (mCriteria.getAgentId() > 0) {
                // The last-executed time is stored in whole seconds: 5,250 ms since the epoch
                // becomes 5.
                final long time = new Date().getTime();
                mCriteria.setLastExecuted(time / 1000L);
                final SavedSearchService savedSearchService = new SavedSearchService();
                savedSearchService.updateLastExecuted(mCriteria.getAgentId());
            }

            TrackingHelper.trackJobSearchResultDistance(mSearchEngine, mCriteria, jobSearchResults);
        }
    }

    /**
     * A null page or one with no rows changes nothing and leaves mFetchMoreJobs false, so no
     * further page is requested.
     */
    private void updateJobSearchResultViewWithMoreJobs(final JobSearchResults jobSearchResults) {
        if ((jobSearchResults != null) && (jobSearchResults.getRecordsReturned() != 0)) {
            mAdapter.addJobSearchResult(jobSearchResults.getJobSearchResult());
            mAdapter.notifyDataSetChanged();

            // Paging continues only while the list holds fewer than JSR_LIMIT rows and fewer than the
            // total found. Otherwise the loading footer is removed and no further pages are
            // requested.
            if ((mAdapter.getCount() < OldApplicationContext.JSR_LIMIT) && (mAdapter.getCount() < jobSearchResults.getRecordsFound())) {
                mFetchMoreJobs = true;
            } else {
                setListViewFooter(false);
            }

            TrackingHelper.trackJobSearchResultDistance(mSearchEngine, mCriteria, jobSearchResults);
        }
    }

    /**
     * Used for the redirection case with a caller-chosen request code; the extras use the same
     * keys as startJobViewActivity.
     */
    private void navigateToJobDetailViewActivity(final int position, final JobSearchResults jobSearchResults, final int requestCode) {
        final Bundle extras = new Bundle();

        extras.putInt("jobViewPosition", position);
        extras.putSerializable("jobSearchResults", jobSearchResults);
        extras.putSerializable("jobSearchCriteria", mCriteria);

        final Intent i = new Intent(getActivity(), JobViewActivity.class);

        i.putExtras(extras);
        // Started through the activity, so the result goes to the activity and not to this
        // fragment's onActivityResult.
        getActivity().startActivityForResult(i, requestCode);
    }

    /**
     * mSectionTitle is updated even when the host is not a MainActivity; the cast failure is only
     * logged.
     */
    private void updateActionBarTitle(final String newTitle, final String subTitle) {
        mSectionTitle = newTitle;
        try {
            final MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setActionBarTitle(mSectionTitle, subTitle);
        } catch (ClassCastException e) {
            Logger.e(LOG_TAG, e);
        }
    }

    @Override
    public void onJobViewFinished(final Intent intent) {
        // The returned "jobSearchResults" extra is read as a List of JobSummary and replaces the
        // adapter's rows, including pages loaded inside the job view.
        if (intent != null) {
            final Bundle bundle = intent.getExtras();

            if (bundle != null) {
                @SuppressWarnings("unchecked")
                final List<JobSummary> temp = (List<JobSummary>) bundle.getSerializable("jobSearchResults");
                if (temp != null) {
                    mAdapter.setJobSearchResult(temp);
                    final int lastViewPosition = bundle.getInt("jobViewPosition");
                    // Only scrolls when the last viewed job is past position 3, landing one row
                    // above it; e.g. position 10 scrolls to 9.
                    if(lastViewPosition > 3) {
                        mJobSearchResultList.smoothScrollToPosition(lastViewPosition - 1);
                    }
                    final JobSearchCriteria jobSearchCriteria = (JobSearchCriteria) bundle.getSerializable("jobSearchCriteria");
                    // Later page requests use the returned criteria, including its page number.
                    if(jobSearchCriteria != null) {
                        mCriteria = jobSearchCriteria;
                    }
                }
            }
        }
    }

    /**
     * Helper to add or remove the loading footer at bottom of the list.
     *
     * @param add
     *            True, if the loading footer should be added to the end of the list; otherwise, False.
     */
    private void setListViewFooter(final boolean add) {
        if (add) {
            // Null data and false make the footer not selectable.
            mJobSearchResultList.addFooterView(mFooter, null, false);
        } else {
            mJobSearchResultList.removeFooterView(mFooter);
        }
    }

    public void emergencyStop() {
        // isUnsubscribed guards against unsubscribing twice; a search that already finished needs
        // no cancel.
        if (mJobSearchSubscription != null && !mJobSearchSubscription.isUnsubscribed()) {
            mJobSearchSubscription.unsubscribe();
        }
        if (mMoreJobsSubscription != null && !mMoreJobsSubscription.isUnsubscribed()) {
            mMoreJobsSubscription.unsubscribe();
        }
        // Dismissed here because unsubscribing does not trigger the doOnTerminate that would
        // normally hide the overlay.
        LoadingOverlay.dismiss(getActivity());
    }

    private void saveSearchClicked() {
        // A logged-out user is sent to login with SHOW_SAVE_SEARCH_FORM, and onSignIn calls this
        // method again with that code.
        if (!ServiceContext.isLoggedIn()) {
            final Intent loginIntent = LoginHelper.createLoginIntent(getActivity(), LoginSource.JSR, ActivityRequestCode.SHOW_SAVE_SEARCH_FORM);
            getActivity().startActivityForResult(loginIntent, ActivityRequestCode.SHOW_SAVE_SEARCH_FORM);
        } else {
            final SavedSearchService service = new SavedSearchService();
            final List<SavedSearchCriteria> result = service.getCachedSavedSearches();

            // Five cached saved searches is the cap; a null cache list counts as room and opens
            // the form.
            if ((result != null) && (result.size() >= 5)) {
                BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, R.string.job_search_result_max_saved_search);
            } else {
                final MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showSaveSearchForm(mCriteria);
            }
        }
    }

    public void onSavedSearch(final int agentId) {
        // Records the saved search's agent id; a positive id hides the save item on the next menu
        // preparation and makes later result updates store the last-executed time.
        mCriteria.setAgentId(agentId);
        getActivity().invalidateOptionsMenu();
    }

    private void openAdsJobView(final int jobId) {
        final JobSearchResults jobSearchResults = new JobSearchResults();
        final List<JobSummary> jobSummaries = new ArrayList<JobSummary>();
        // The ad's job is opened from a summary carrying only its id, with empty strings and zeros
        // for the other fields.
        final JobSummary jobSummary = new JobSummary(jobId, "", "", "",
                                                             "", 0, 0.0);

        jobSummaries.add(jobSummary);

        jobSearchResults.setJobSearchResult(jobSummaries);
        jobSearchResults.setRecordsFound(1);
        jobSearchResults.setRecordsReturned(1);

        final Bundle extras = new Bundle();
        extras.putSerializable("jobSearchResults", jobSearchResults);
        extras.putInt("jobViewPosition", 0);
        // Flags the job view as opened from recommended jobs rather than from this result list.
        extras.putBoolean("fromRecommendedJobs", true);

        final Intent i = new Intent(getActivity(), JobViewActivity.class);

        i.putExtras(extras);
        getActivity().startActivityForResult(i, ActivityRequestCode.JOB_VIEW);
    }

    private String getSearchResultSummary(final JobSearchCriteria criteria) {

        //
        // Build the Radius HashMap
        //
        final RadiusHelper radiusHelper = new RadiusHelper();
        // Radius values are turned into strings under the same integer keys; null entries are
        // skipped.
        final Map<Integer, String> radiusMap = new HashMap<Integer, String>();
        for (final Map.Entry<Integer, Radius> entry : radiusHelper.getMap().entrySet())
            if (entry != null) {
                radiusMap.put(entry.getKey(), entry.getValue().toString());
            }

        final JobSearchCriteriaToSummaryStringMapper mapper = new JobSearchCriteriaToSummaryStringMapper();
        // The localized current-location and nationwide labels are passed in for the mapper to use
        // when building the subtitle.
        return mapper.getSearchResultSummary(criteria, getString(R.string.current_location), getString(R.string.nationwide),
                                             radiusHelper.getDefault(), radiusMap);
    }

    final class LoadMoreJobsListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            // do nothing
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            // Fires when within four rows of the end; e.g. 24 items, first visible 14 and 7
            // visible gives 10 <= 11, so a page is requested. The counts include any header and
            // footer.
            if (mFetchMoreJobs && (totalItemCount - firstVisibleItem) <= visibleItemCount + 4) {
                // The page number is raised on the shared criteria before the search, since
                // performJobSearch reads mCriteria.
                mCriteria.setPage(mCriteria.getPage() + 1);
                mFetchMoreJobs = false;
                // Later pages run without the overlay; the list footer shows loading instead.
                mMoreJobsSubscription = performJobSearch(results -> updateJobSearchResultViewWithMoreJobs(results),
                                                         false);
            }
        }
    }

    private final class JobClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            if (mJobSearchResults != null) {
                //
                // Only adjust position when we have ads displayed.
                // Since we have a HeaderView in this case, we must subtract 1 from the position to get an accurate reading.
                // Otherwise - skip since 0 is the first element
                //
                int i = mAdsShown ? position - 1 : position;
                // Gives the job view every row loaded so far, not only the first page.
                mJobSearchResults.setJobSearchResult(mAdapter.getJobSearchResult());
                startJobViewActivity(i);
            }
        }
    }

    private final class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            ((MainActivity) getActivity()).showJobSearchForm(null);
        }
    }

    class AdsAsyncTaskListener implements IAsyncTaskListener<Void, Ad> {
        private Ad mAd;

        @Override
        public void onPreExecuteCallBack() {
        }

        @Override
        public void onProgressUpdate(final Void progress) {
        }

        @Override
        public void onPostExecuteCallBack(final Ad result) {
            // An ad needs both an image and a URL; an image 1 pixel high is treated as no ad and
            // adds no header.
            if ((result != null) && (result.getImage() != null) && (result.getUrl() != null)) {
                if (result.getImage().getHeight() == 1) {
                    mAdsShown = false;
                } else {
                    // The task may finish after the fragment is detached, when getActivity returns
                    // null and no header is added.
                    if (getActivity() != null) {
                        mAd = result;

                        final ImageView imageView = new ImageView(getActivity());

                        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setImageBitmap(result.getImage());
                        imageView.setOnClickListener(v -> ShowAd());
                        mJobSearchResultList.addHeaderView(imageView);
                        mAdsShown = true;
                    }
                }
            }
        }

        /**
         * Started through the fragment so the ADS_JOB result comes back to onActivityResult, which
         * may open the returned job.
         */
        private void ShowAd() {
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", mAd.getUrl());
            bundle.putString("source", WebViewSource.Ads.toString());
            i.putExtras(bundle);
            startActivityForResult(i, ActivityRequestCode.ADS_JOB);
        }
    }

    /**
     * Uses the ADS-free JOB_VIEW code; the extras are read back in onJobViewFinished when the job
     * view finishes.
     */
    private void startJobViewActivity(final int position) {
        final Bundle extras = new Bundle();

        extras.putInt("jobViewPosition", position);
        extras.putSerializable("jobSearchResults", mJobSearchResults);
        extras.putSerializable("jobSearchCriteria", mCriteria);

        final Intent i = new Intent(getActivity(), JobViewActivity.class);

        i.putExtras(extras);
        getActivity().startActivityForResult(i, ActivityRequestCode.JOB_VIEW);
    }

    private Subscription performJobSearch(Action1<? super JobSearchResults> onCompleted, boolean showLoadingOverlay) {
        final Settings settings = getSettings();
        // The engine comes from the cached settings for the current search type.
        final SearchEngines searchEngine = settings.getSearchEngine(settings.getJobSearchType());
        // Results are delivered on the main thread so the callbacks can update the list and title
        // directly.
        Observable<JobSearchResults> observable = mJobSearchService.getJobSearchResults(searchEngine, mCriteria).observeOn(AndroidSchedulers.mainThread());
        if (showLoadingOverlay) {
            final Activity activity = getActivity();
            // The activity is captured once so show and dismiss target the same activity;
            // doOnTerminate hides the overlay on both success and error.
            observable = observable.doOnSubscribe(() -> LoadingOverlay.show(activity)).doOnTerminate(() -> LoadingOverlay.dismiss(activity));
        }
        // On error the throwable is only logged and onCompleted is not called, so the title and
        // paging flag stay as they were.
        return observable.subscribe(results -> {
            if (onCompleted != null) {
                onCompleted.call(results);
            }
        }, throwable -> Logger.e(LOG_TAG, throwable));
    }

    private Settings getSettings() {
        // Read once on first use and reused for every later search by this fragment.
        if (mSettings == null) {
            mSettings = Utility.getUserSetting();
        }
        return mSettings;
    }
}
