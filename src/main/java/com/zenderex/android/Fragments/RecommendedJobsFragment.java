/*
 * Shows jobs recommended on the basis of a job the user applied to, which arrives as a serialized
 * JobApply argument. onAttach builds the list adapter and links the popup-menu callbacks to it,
 * and onCreateView binds that adapter to the list. Each onResume cancels any running search and
 * starts a new one, whose results are delivered on the main thread into the adapter. The search
 * criteria come from the last recent search when one exists, otherwise from the applied job's own
 * details. Tapping a row packs the adapter's current list into a JobSearchResults and opens the
 * job viewer at that position.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Services.JobSearchService;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.Entities.JobApply;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Adapter.RecommendedJobAdapter;
import com.zenderex.android.CustomWidgets.ExpandedHeightListView;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.android.Interfaces.SearchResultPopupMenuCallbacksImpl;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A {@link android.app.Fragment} subclass. Use the {@link com.zenderex.android.Fragments.RecommendedJobsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecommendedJobsFragment extends Fragment {
    /**
     * Log tag for the errors reported by the search callback and the criteria builder.
     */
    private final static String TAG = RecommendedJobsFragment.class.getSimpleName();
    private RecommendedJobAdapter mRecommendedJobAdapter;
    private JobSearchService mJobSearchService;
    /**
     * The running recommended-jobs search; terminateTasks unsubscribes it so that no result
     * reaches the adapter after the fragment stops or before a new search replaces it.
     */
    private Subscription mJobSearchSubscription;
    /**
     * Stays null when newInstance received null, and loadRecommendedJobs then does nothing.
     */
    private JobApply mJobApply;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RecommendedJobs.
     */
    public static RecommendedJobsFragment newInstance(JobApply jobApply) {
        // Arguments are only set for a non-null jobApply, so otherwise getArguments returns null
        // and onAttach leaves mJobApply unset.
        RecommendedJobsFragment fragment = new RecommendedJobsFragment();
        if (jobApply != null) {
            Bundle args = new Bundle();
            args.putSerializable("jobApply", jobApply);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Constructor
     */
    public RecommendedJobsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callbacks and the adapter hold references to each other, so the adapter is built on
        // every attach, before onCreateView binds it to the list.
        setHasOptionsMenu(true);
        SearchResultPopupMenuCallbacksImpl popupCallBackListener = new SearchResultPopupMenuCallbacksImpl (activity);
        mRecommendedJobAdapter = new RecommendedJobAdapter(activity, popupCallBackListener);
        popupCallBackListener.setAdapter(mRecommendedJobAdapter);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads the same "jobApply" key that newInstance writes.
            mJobApply = (JobApply) getArguments().getSerializable("jobApply");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended_jobs, container, false);

        ExpandedHeightListView recommendedJobView = (ExpandedHeightListView) view.findViewById(R.id.elvPlaceHolder);
        recommendedJobView.setExpanded(true);
        recommendedJobView.setAdapter(mRecommendedJobAdapter);

        recommendedJobView.setOnItemClickListener(new RecommendedJobViewOnItemClickListener());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the job viewer reloads the list.
        loadRecommendedJobs();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both onStop and onDestroy cancel the search; a second call does nothing because
        // terminateTasks checks isUnsubscribed first.
        terminateTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        terminateTasks();
    }

    private void updateJobAdapter(JobSearchResults jobSearchResults)
    {
        // A null result or null list leaves the adapter as it was, keeping the rows already shown.
        if (jobSearchResults != null && jobSearchResults.getJobSearchResult() != null) {
            mRecommendedJobAdapter.setJobSearchResult(jobSearchResults.getJobSearchResult());
        }
    }

    /**
     * Load the recommended Jobs.
     */
    private void loadRecommendedJobs() {
        // Cancels any earlier search so that only the most recent one can update the adapter.
        terminateTasks();
        // Skips the load while detached, since the callbacks need a live activity, and when no
        // job apply was given.
        if (getActivity() != null && mJobApply != null) {
            RecentSearchService recentSearchService = new RecentSearchService();
            RecentSearchCriteria recentSearchCriteria = recentSearchService.getLastRecentSearch();
            JobSearchCriteria jobSearchCriteria = getJobSearchCriteria(recentSearchCriteria);
            Settings mSettings = Utility.getUserSetting();

            // observeOn moves delivery to the main thread, so the adapter is only touched on the
            // UI thread; 5 is passed to the service together with the applied job's id.
            mJobSearchSubscription = getJobSearchService().getRecommendedJobs(jobSearchCriteria, mSettings.getJobSearchType(), mJobApply.getJobId(), 5)
                                                              .observeOn(AndroidSchedulers.mainThread())
                                                              .subscribe(new Action1<JobSearchResults>() {
                @Override
                public void call(JobSearchResults jobSearchResults) {
                    updateJobAdapter(jobSearchResults);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Failures are only logged, and the list keeps its previous contents.
                    Logger.e(TAG, LogData.createLog("RJ", throwable));
                }
            });
        }
    }

    /**
     * Get the search criteria
     */
    private JobSearchCriteria getJobSearchCriteria(RecentSearchCriteria recentSearchCriteria) {
        JobSearchCriteria jobSearchCriteria;
        if (recentSearchCriteria != null) {
            // A stored recent search takes priority over the applied job's details.
            jobSearchCriteria = SearchCriteriaFactory.create(recentSearchCriteria);
        } else {
            Job job = mJobApply.getJob();
            jobSearchCriteria = SearchCriteriaFactory.createDefault();
           if(job != null)  {
               // The setters run in order, so an exception part way through, for example from
               // toString on a null new id, is logged and the criteria keep the default values
               // plus whatever fields were already set.
               try {
                   jobSearchCriteria.setJobId(job.getNewId().toString());
                   jobSearchCriteria.setJobTitle(job.getTitle());
                   jobSearchCriteria.setWhere(job.getLocation());
                   jobSearchCriteria.setCountry(job.getCountry());
               } catch (Exception ex) {
                   Logger.e(TAG, LogData.createLog("RJ", ex));
               }
           }
        }

        return jobSearchCriteria;
    }

    private void terminateTasks() {
        if (mJobSearchSubscription != null && !mJobSearchSubscription.isUnsubscribed()) {
            mJobSearchSubscription.unsubscribe();
        }
    }

    /**
     * Created lazily on first use and then reused for the life of this fragment instance.
     */
    private JobSearchService getJobSearchService() {
        if (mJobSearchService == null) {
            mJobSearchService = new JobSearchService();
        }
        return mJobSearchService;
    }

    private class RecommendedJobViewOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();

            // Save off job search results.
            JobSearchResults jobSearchResults = getJobSearchResults();
            // The list is built from the adapter's own data, so the clicked position indexes the
            // same rows the user sees.
            bundle.putSerializable("jobSearchResults", jobSearchResults);

            // Save off the view position of the job
            bundle.putInt("jobViewPosition", position);

            //Flag the JobView activity that this navigation is coming from the RecommendedJobs
            bundle.putBoolean("fromRecommendedJobs", true);

            Intent intent = new Intent(getActivity(), JobViewActivity.class);
            intent.putExtras(bundle);
            // The request goes through the activity, so the result is delivered to the activity's
            // onActivityResult, not to this fragment's.
            getActivity().startActivityForResult(intent, ActivityRequestCode.JOB_VIEW);
        }

        private JobSearchResults getJobSearchResults() {
            JobSearchResults jobSearchResults = new JobSearchResults();
            // A null adapter list yields an empty JobSearchResults with no counts set.
            List<JobSummary> jobSummaries =  mRecommendedJobAdapter.getJobSearchResult();
            if (jobSummaries != null) {
                jobSearchResults.setJobSearchResult(jobSummaries);
                // Both counts equal the list size; a list of 5 rows gives 5 found and 5 returned.
                jobSearchResults.setRecordsFound(jobSummaries.size());
                jobSearchResults.setRecordsReturned(jobSummaries.size());
            }
            return jobSearchResults;
        }
    }
}
