/*
 * Lists the signed-in user's job application history and shows a default section view with a
 * search shortcut when the list is empty. onAttach fills the adapter from the cached history, and
 * onCreateView builds the list around that adapter. Each onResume or matching sign-in starts a
 * refresh through getAll(0) on an IO thread, and its results come back on the main thread. Each
 * result updates the list or default view visibility and the action bar count title, then the
 * adapter. Tapping an item with a job id opens ApplyHistoryDetailActivity.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Services.ApplyHistoryService;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.zenderex.android.Activities.ApplyHistoryDetailActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.ApplyHistoryAdapter;
import com.zenderex.android.Interfaces.IActionBarCallbacks;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Enum.NavigationSections;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyHistoryFragment extends Fragment implements ISignInCallbacks
{
    //region Fields

    private ListView mAppliedJobsList;
    /**
     * Created in onAttach and shared by the list, the cache reads and the refresh results.
     */
    private ApplyHistoryAdapter mAdapter;
    private SectionDefaultView mDefaultView;
    private ApplyHistoryService mApplyHistoryService;
    /**
     * Holds the current refresh; it is replaced on each load and unsubscribed in onStop.
     */
    private Subscription mAppliedJobsSubcriber;

    //endregion

    //region Public Methods

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        setHasOptionsMenu(true);

        mAdapter = new ApplyHistoryAdapter(activity);
        mApplyHistoryService = new ApplyHistoryService();

        // Cache reads happen only for a logged-in user; otherwise the adapter is given no history
        // here.
        if (ServiceContext.isLoggedIn())
        {
            mApplyHistoryService.getCachedApplyHistory()
                    .subscribe(new Subscriber<List<ApplyHistory>>()
                    {
                        @Override
                        public void onCompleted()
                        {
                        }
                        @Override
                        public void onError(Throwable e)
                        {
                            // A failed cache read clears the adapter by passing null.
                            mAdapter.setApplyHistories(null);
                        }
                        @Override
                        public void onNext(List<ApplyHistory> applyHistories)
                        {
                            mAdapter.setApplyHistories(applyHistories);
                        }
                    });
        }

        if (ServiceContext.isLoggedIn())
        {
            ApplyHistoryService applyHistoryService = new ApplyHistoryService();
            // The blocking read sets the adapter to the first cached list, or to null if nothing
            // is emitted. This means the adapter holds data before onCreateView sizes the layout
            // from it.
            mAdapter.setApplyHistories(applyHistoryService.getCachedApplyHistory().toBlocking().firstOrDefault(null));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

        mAppliedJobsList = (ListView) rootView.findViewById(R.id.lvPlaceholder);
        mDefaultView = new SectionDefaultView(getActivity(), rootView, SectionInfo.createAppliedJobsSection(new SearchClickListener()));

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.list_view_animation);
        // A delay of 0.3 starts each row's animation 0.3 of the animation duration after the
        // previous row.
        LayoutAnimationController lac = new LayoutAnimationController(anim, 0.3f);
        mAppliedJobsList.setLayoutAnimation(lac);
        mAppliedJobsList.setAdapter(mAdapter);
        mAppliedJobsList.setOnItemClickListener(new AppliedJobsListOnItemClickListener());

        // Shows the list or the default view from the cached count until the refresh in onResume
        // returns.
        refreshLayout(mAdapter.getCount());

        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.APPLY_HISTORY);
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadAppliedJobs();
    }

    @Override
    public void onStop()
    {
        // Unsubscribing keeps refresh results from reaching the views and adapter after the
        // fragment stops.
        if(!mAppliedJobsSubcriber.isUnsubscribed()) {
            mAppliedJobsSubcriber.unsubscribe();
        }
        super.onStop();
    }

    @Override
    public void onSignIn(int requestCode)
    {
        // Only sign-ins for the my-jobs request code trigger a reload.
        if(requestCode == ActivityRequestCode.SHOW_MY_JOBS_FORM){
            loadAppliedJobs();
        }
    }
    //endregion

    //region Private Methods

    private void refreshLayout(final int appliedJobsCount)
    {
        // Any count below one shows the default view and hides the list; for example, 0 shows the
        // default view and 4 shows the list.
        if (appliedJobsCount < 1 || appliedJobsCount == 0) {
            mDefaultView.setVisibility(View.VISIBLE);
            mAppliedJobsList.setVisibility(View.GONE);
        }
        else {
            mDefaultView.setVisibility(View.GONE);
            mAppliedJobsList.setVisibility(View.VISIBLE);
        }

        // The title and menu update is skipped when the fragment is detached, and the host must
        // implement IActionBarCallbacks for the cast.
        if(getActivity() != null) {
            ((IActionBarCallbacks) getActivity()).setActionBarTitle(getActionBarTitle(appliedJobsCount));
            getActivity().invalidateOptionsMenu();
        }
    }

    private String getActionBarTitle(int appliedJobsCount)
    {
        String titleText = getString(R.string.job_application_text_plural);

        // Counts 0 and 1 take the singular resource and any other count takes the plural, and the
        // count is formatted into the chosen string; for example, 3 is formatted into
        // job_application_text_plural.
        if (appliedJobsCount == 0 || appliedJobsCount == 1) {
            titleText = getString(R.string.job_application_text);
        }
        return String.format(titleText, appliedJobsCount);
    }

    private void loadAppliedJobs()
    {
        // Skipped when detached, since the refresh callbacks use the activity.
        if (getActivity() == null)
            return;

        showApplyHistoryData();
    }

    private void showApplyHistoryData()
    {
        // The cache is read synchronously, with errors turned into null, only to decide whether
        // this is a first run.
        List<ApplyHistory> cachedHistories = mApplyHistoryService.getCachedApplyHistory().onErrorReturn(error -> null).toBlocking().firstOrDefault(null);
        // A first run means no recorded update time (0) and no cached history; only then does
        // completion dismiss the loading overlay.
        boolean mFirstRun = UserContext.getLastApplyHistoriesUpdate() == 0
                            && (cachedHistories == null || cachedHistories.isEmpty());

        // Any refresh still running is cancelled first, so only the newest one delivers results.
        if (mAppliedJobsSubcriber != null && !mAppliedJobsSubcriber.isUnsubscribed()) {
            mAppliedJobsSubcriber.unsubscribe();
        }
        mAppliedJobsSubcriber = mApplyHistoryService
                .getAll(0)
                .subscribeOn(Schedulers.io()) // opt-out of main thread
                .observeOn(AndroidSchedulers.mainThread()) // back to main thread
                .subscribe(new Subscriber<List<ApplyHistory>>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Records the update through UserContext, which
                        // getLastApplyHistoriesUpdate reads on the next load.
                        UserContext.setLastApplyHistoriesUpdate(getActivity());
                        if (mFirstRun)
                        {
                            LoadingOverlay.dismiss(getActivity());
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On failure the layout switches to the default view with a zero count,
                        // while the adapter keeps whatever it held.
                        refreshLayout(0);
                    }

                    @Override
                    public void onNext(List<ApplyHistory> applyHistories)
                    {
                        // Visibility and title are updated before the adapter receives the new
                        // list.
                        refreshLayout(applyHistories.size());
                        mAdapter.setApplyHistories(applyHistories);
                    }
                });
    }

    //endregion

    //region Inner Classes

    private class AppliedJobsListOnItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // A row opens only when the item exists, its job id is not 0 and an activity is
            // attached.
            if(mAdapter.getItem(position) != null && mAdapter.getItem(position).getJobId() != 0 && getActivity() != null)
            {
                ApplyHistory appliedJob = mAdapter.getItem(position);

                Bundle extras = new Bundle();
                extras.putSerializable("applyHistory", appliedJob);

                Intent intent = new Intent(getActivity(), ApplyHistoryDetailActivity.class);
                intent.putExtras(extras);
                // The detail screen is started from the activity, so the APPLIED_JOB_HISTORY
                // result goes to the activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, ActivityRequestCode.APPLIED_JOB_HISTORY);
            }
        }
    }

    private final class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v)
        {
            if(getActivity() == null)
                return;

            // Assumes the host is MainActivity and switches the drawer to the Searches section.
            MainActivity mainActivity = (MainActivity)getActivity();
            mainActivity.onNavigationDrawerItemSelected(NavigationSections.Searches);
        }
    }

    //endregion
}
