/*
 * Shows the user's job application history in a list, or a default section view with a search
 * shortcut when the history is empty. onAttach builds the adapter and a shared task listener and,
 * when the user is logged in, preloads cached history. onCreateView then wires the views and sizes
 * the layout from that cache. Every resume, and a sign-in for the my-jobs request, starts a fresh
 * background load whose result goes through the listener to refreshLayout and the adapter.
 * Stopping or destroying the fragment cancels a running load, and tapping an entry opens the job
 * viewer over the whole history.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormelor.framework.AsyncTask.AsyncTaskListener;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.ApplyHistoryAdapter;
import com.zenderex.android.ApplicationContext;
import com.zenderex.android.AsyncTask.ApplyHistoryAsyncTask;
import com.zenderex.android.Interfaces.IActionBarCallbacks;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Enum.NavigationSections;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;
import com.zenderex.core.Models.ApplyHistory;
import com.zenderex.core.Models.JobSearchResults;
import com.zenderex.core.Models.JobSummary;
import com.zenderex.core.Services.ApplyHistoryService;
import com.zenderex.core.Tracking.TrackingHelper;
import com.zenderex.core.Tracking.TrackingScreenKeys;
import com.zenderex.core.Webservices.WebServiceConfig;

import java.util.ArrayList;
import java.util.List;

public class AppliedJobsFragment extends Fragment implements ISignInCallbacks {
	private ListView mAppliedJobsList;
	private ApplyHistoryAdapter mAdapter;
	private ApplyHistoryAsyncTask mApplyHistoryAsyncTask;
	private AsyncTaskListener<Void, List<ApplyHistory>> mListener;
	private SectionDefaultView mDefaultView;

	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
        setHasOptionsMenu(true);
		mAdapter = new ApplyHistoryAdapter(activity);

        // Shared by every load task; refreshLayout, which it calls, needs the views set up in
        // onCreateView.
        mListener = new AsyncTaskListener<Void, List<ApplyHistory>>() {
            @Override
            public void onPreExecuteCallBack() {
                // Intentionally blank
            }

            @Override
            public void onPostExecuteCallBack(List<ApplyHistory> result) {
                // Null and empty results both show the default view with a count of 0. The layout
                // and title are refreshed before the adapter gets the new list.
                if(result == null || result.size() < 1) {
                    refreshLayout(0);
                } else {
					refreshLayout(result.size());
                    mAdapter.setApplyHistories(result);
                }
            }

            @Override
            public void onProgressUpdate(Void progress) {
                // Intentionally blank
            }
        };

        // Cached history fills the adapter before the views exist, so onCreateView can size the
        // layout from its count without waiting for a network load.
        if (WebServiceConfig.isLoggedIn()) {
        	ApplyHistoryService historyService = new ApplyHistoryService();
        	mAdapter.setApplyHistories(historyService.getCachedApplyHistory());
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
		mAppliedJobsList = (ListView) rootView.findViewById(R.id.lvPlaceholder);

		mDefaultView = new SectionDefaultView(getActivity(), rootView,
				SectionInfo.createAppliedJobsSection(new SearchClickListener()));

		final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_view_animation);
		// Each list row starts its animation 0.3 of the animation's duration after the row before
		// it.
		final LayoutAnimationController controller = new LayoutAnimationController(animation, 0.3f);
		mAppliedJobsList.setLayoutAnimation(controller);

		mAppliedJobsList.setAdapter(mAdapter);
		mAppliedJobsList.setOnItemClickListener(new AppliedJobsListOnItemClickListener());

		refreshLayout(mAdapter.getCount());

		TrackingHelper.trackAppState(ApplicationContext.MobileDeviceType,
				Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.APPLY_HISTORY);

		return rootView;
	}

	@Override
    public void onStart() {
		super.onStart();
	}

	@Override
    public void onResume() {
		super.onResume();
		// A new load runs on every resume, so the list refreshes when the user comes back from the
		// job viewer or another screen.
		loadAppliedJobs();
	}

	@Override
    public void onStop() {
		super.onStop();
		terminateTasks();
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		terminateTasks();
	}

    @Override
    public void onSignIn(final int requestCode) {
        if (requestCode == ActivityRequestCode.SHOW_MY_JOBS_FORM) {
            loadAppliedJobs();
        }
    }

	private void refreshLayout(int appliedJobsCount) {
		// Any count below 1 shows the default view and hides the list; any positive count does the
		// reverse.
		if (appliedJobsCount < 1 || appliedJobsCount == 0) {
			mDefaultView.setVisibility(View.VISIBLE);
			mAppliedJobsList.setVisibility(View.GONE);
		} else {
			mDefaultView.setVisibility(View.GONE);
			mAppliedJobsList.setVisibility(View.VISIBLE);
		}

        // The host activity must implement IActionBarCallbacks. Invalidating the options menu
        // makes it rebuild for the new state, and the null check skips both steps while the
        // fragment is detached.
        if (getActivity() != null) {
            ((IActionBarCallbacks) getActivity()).setActionBarTitle(getActionBarTitle(appliedJobsCount));
            getActivity().invalidateOptionsMenu();
        }
	}

	private String getActionBarTitle(int appliedJobsCount) {
		String titleText = getString(R.string.job_application_text_plural);
		// Counts 0 and 1 use the singular string and all others the plural, with the count
		// formatted in, so 3 gives the plural text filled with 3.
		if (appliedJobsCount == 0 || appliedJobsCount == 1) {
			titleText = getString(R.string.job_application_text);
		}
		return String.format(titleText, appliedJobsCount);
	}

    private void loadAppliedJobs() {
        if (getActivity() != null) {
            // A new task is built for each load because an AsyncTask instance can execute only
            // once.
            mApplyHistoryAsyncTask = new ApplyHistoryAsyncTask(getActivity(), mListener);
            mApplyHistoryAsyncTask.execute();
        }
    }

	private void terminateTasks() {
		// Only a task that is still running is cancelled, with interruption allowed; a finished
		// task is left alone.
		if (mApplyHistoryAsyncTask != null
				&& mApplyHistoryAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			mApplyHistoryAsyncTask.cancel(true);
		}
	}

	private final class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                // The host must be MainActivity; the click moves the navigation drawer to the
                // searches section.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.onNavigationDrawerItemSelected(NavigationSections.Searches);
            }
        }
    }

	private class AppliedJobsListOnItemClickListener
			implements
				AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Clicks on a missing item or on one with job id 0 are ignored, and so are clicks
			// while the fragment is detached.
			if ((mAdapter.getItem(position) == null || mAdapter.getItem(position).getJobId() == 0) || getActivity() == null) {
				return;
			}

            ApplyHistory applyHistory = mAdapter.getItem(position);
            List<ApplyHistory> applyHistoryList = mAdapter.getApplyHistories();

            Bundle extras = new Bundle();
            // The viewer gets the whole history as search results plus the tapped entry's
            // position, so it can page across every applied job.
            extras.putSerializable("jobSearchResults", transformToJobSearchResults(applyHistoryList));
            extras.putInt("jobViewPosition", mAdapter.getPosition(applyHistory, applyHistoryList));

            Intent jobViewIntent = new Intent(getActivity(), JobViewActivity.class);
            jobViewIntent.putExtras(extras);
            getActivity().startActivityForResult(jobViewIntent, ActivityRequestCode.JOB_VIEW_REDIRECTION);
		}
	}

    private JobSearchResults transformToJobSearchResults(List<ApplyHistory> history) {
        ArrayList<JobSummary> jobs = new ArrayList<>();

        // Each history entry becomes a job summary marked as applied, in the same order as the
        // list. The found and returned counts are both the list size, so 4 entries give 4 and 4.
        for (ApplyHistory listItem : history) {
            JobSummary jobSummary = new JobSummary(listItem.getJobId(), listItem.getJobTitle(),
                    listItem.getCompanyName(), listItem.getCity(), listItem.getStateAbbrev(), 0.0);
            jobSummary.setWasAppliedTo(true);
            jobs.add(jobSummary);
        }

        JobSearchResults results  = new JobSearchResults();
        results.setJobSearchResult(jobs);
        results.setRecordsFound(jobs.size());
        results.setRecordsReturned(jobs.size());
        return results;
    }
}
