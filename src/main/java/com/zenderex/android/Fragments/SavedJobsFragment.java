package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.android.core.Models.SavedJob;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Services.SavedJobsService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.UndoBar;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Listener.IUndoListener;
import com.zenderex.android.Activities.JobViewActivity;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.MySavedJobsAdapter;
import com.zenderex.android.AsyncTask.FavouriteJobsAsyncTask;
import com.zenderex.android.AsyncTask.SavedJobsAsyncTask;
import com.zenderex.android.Interfaces.IJobViewFinishedCallbacks;
import com.zenderex.android.Interfaces.IMyJobsSavedPopupMenuCallbacks;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Models.SaveJobs;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.Models.ShareJobData;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Enum.NavigationSections;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment provides functionality for saved jobs screen
 * It contains a list of all saved jobs of user.
 */
public class SavedJobsFragment extends Fragment implements IMyJobsSavedPopupMenuCallbacks, ISignInCallbacks, IJobViewFinishedCallbacks {

    //region Fields
    private List<SavedJob>                         mSavedJobs; // the local saved jobs which are populated with list
    /**
     * Kept so terminateTasks can cancel the list load while it is pending or running.
     */
    private SavedJobsAsyncTask                     mListTask; // the async task for loading the saved jobs list
    /**
     * The delete request sent when the undo bar hides; onDestroy cancels it only while it is
     * running.
     */
    private FavouriteJobsAsyncTask                 mSaveActionTask;
    private IAsyncTaskListener<Void, Bundle>       mListListener; // the callbacks for the list task
    private IAsyncTaskListener<Void, Bundle>       mActionListener; // the callbacks for the list action task
    private MySavedJobsAdapter                     mSavedJobsAdapter; // the adapter that contains the saved jobs
    private Unbinder                               mUnbinder;
    @BindView(R.id.lvPlaceholder)
    ListView                                       mLvMyJobsSaved; // the list view which contains the saved jobs

    private SectionDefaultView                     mDefaultView; // the view that is shown when there are no saved jobs

    private UndoBar                                mUndoBar; // the undo bar object
    //endregion

    //region Called Callbacks
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Enable fragment to handle menu events.
        setHasOptionsMenu(true);
        // The adapter is made here, before any view exists, because loadMyJobs below can already
        // fill it from onAttach; onCreateView later hands it to the list.
        mSavedJobsAdapter = new MySavedJobsAdapter(activity, new ArrayList<>(), this);

        mListListener = new IAsyncTaskListener<Void, Bundle>() {
            @Override
            public void onPreExecuteCallBack() {
            }

            @Override
            public void onPostExecuteCallBack(Bundle result) {
                // A null bundle leaves the current list and default view as they are.
                if(result != null){
                    SaveJobs saveJobs = (SaveJobs) result.getSerializable("savedJobs");
                    // if empty default view is visible otherwise refresh the  list
                    if(saveJobs == null)
                        mDefaultView.setVisibility(View.VISIBLE);
                    else
                       refreshList(saveJobs.saveJobs);
                }
            }

            @Override
            public void onProgressUpdate(Void values) {
            }
        };

        // callbacks for saving an action to the list
        mActionListener = new IAsyncTaskListener<Void, Bundle>() {
            @Override
            public void onPreExecuteCallBack() {
            }

            @Override
            public void onPostExecuteCallBack(Bundle result) {
                // if failed revert the adapter status otherwise check for
                // empty list
                if(result != null)
                {
                    // Success: the limbo item is already gone from the adapter, so an empty
                    // adapter means no saved jobs remain.
                    if (mSavedJobsAdapter.getCount() == 0)
                        mDefaultView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Failure: put back the job that unSaveJob hid.
                    mSavedJobsAdapter.revertLimboItem();
                }
                // reset the actual count
                populateTitle();
            }

            @Override
            public void onProgressUpdate(Void values) {
            }
        };

        // Signed-out users get no load here; the list stays empty until onSignIn triggers one.
        if (ServiceContext.isLoggedIn()) {
            // load my jobs
            loadMyJobs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the xml of the view
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        // Binding fills mLvMyJobsSaved, so it must come before any use of the list below.
        mUnbinder = ButterKnife.bind(this, rootView);

        // creating the default view
        mDefaultView = new SectionDefaultView(getActivity(), rootView, SectionInfo.createMyJobsSection(new SearchClickListener()));

        // list animation
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.list_view_animation);
        // Each row starts 0.3 of the animation's duration after the one before it.
        LayoutAnimationController controller = new LayoutAnimationController(anim, 0.3f);
        mLvMyJobsSaved.setLayoutAnimation(controller);

        // set the adapter to the list view
        mLvMyJobsSaved.setAdapter(mSavedJobsAdapter);
        registerForContextMenu(mLvMyJobsSaved);
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(),
                TrackingScreenKeys.SAVED_JOBS);
        // Jobs loaded from onAttach may arrive before mDefaultView exists, when setDefaultView can
        // only update the title; this applies the empty or filled state once the view is built.
        setDefaultView(mSavedJobs);
        return rootView;
    }

    @OnItemClick(R.id.lvPlaceholder)
    void onItemClick(int position) {

        // The whole list is passed so the job view can page through every saved job, opening at
        // the tapped position; positions index into mSavedJobs.
        JobSearchResults jobSearchResults = transformToJobSearchResults(mSavedJobs);

        Bundle bundle = new Bundle();
        bundle.putSerializable("jobSearchResults", jobSearchResults);
        bundle.putInt("jobViewPosition", position);

        final Intent intent = new Intent(getActivity(), JobViewActivity.class);
        intent.putExtras(bundle);
        // Started from the activity, so the result goes to the activity's onActivityResult, not
        // this fragment's.
        getActivity().startActivityForResult(intent, ActivityRequestCode.JOB_VIEW);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references, since the fragment can outlive its view.
        mUnbinder.unbind();
    }

    @Override
    public void onSignIn(int code) {
        // if the sign in that we started earlier back again the reload the list
        if(code == ActivityRequestCode.SHOW_MY_JOBS_FORM)
        {
            loadMyJobs();
        }
    }

    @Override
    public void onJobViewFinished(Intent intent) {
        // reload job saved jobs list when they have been saved from job view
        if (intent != null)
        {
            // A null intent leaves the list unchanged.
            loadMyJobs();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // clear menu icons
        menu.clear();
        // Clearing first removes every item put in the menu before this fragment, so this screen
        // shows none of them.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask never runs onPostExecute, so the loads stop once the fragment is
        // gone.
        terminateTasks();
    }
    //endregion

    //region IMyJobsSavedPopupMenuCallbacks Callbacks

    /**
     * For Delete action.
     */
    @Override
    public boolean unSaveJob(SavedJob job) {
        // Created on the first unsave and reused after that.
        if (mUndoBar == null)
            mUndoBar = new UndoBar(getActivity(), new UnSaveUndoBarListener());

        // The adapter holds one limbo item, so a showing bar is forced to finish before another
        // job is marked as removed.
        if (mUndoBar.isShowing())
            mUndoBar.forceRun();

        // select the item as being deleted
        mSavedJobsAdapter.removeItemId(job.jobId);
        //Show undobar and do not auto hide
        mUndoBar.showUndoBar(false, this.getString(R.string.common_unsaved), null);
        return true;
    }

    /**
     * For share action.
     */
    @Override
    public boolean shareJob(SavedJob job) {
        // track the share event
        TrackingHelper.trackJobViewEOI(8);

        //set up the data to share
        ShareJobData shareData = new ShareJobData(Integer.valueOf(job.jobId), job.jobTitle);
        //launch the intent for share
        Intent sendIntent = new Intent();
        // ACTION_SEND with text/plain lets any text-sharing app take it; the chooser asks the user
        // every time.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareData.getEmailSubject());
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareData.getJobTitleAndLink());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, this.getString(R.string.common_share)));
        return true;
    }

    /**
     * For email action.
     */
    @Override
    public boolean emailJob(SavedJob job) {
        // track the email event
        TrackingHelper.trackJobViewEOI(7);

        //set up the data to email
        ShareJobData shareData = new ShareJobData(Integer.valueOf(job.jobId), job.jobTitle);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // An empty recipient list leaves the To field for the user to fill.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, shareData.getEmailSubject());
        // The HTML body becomes styled text for mail apps that accept it.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareData.composeHtmlEmailBody()));
        // message/rfc822 narrows the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, this.getString(R.string.email)));
        return true;
    }
    //endregion

    //region Private Methods

    /**
     * populate the title bar with number of items are in the list
     */
    private void populateTitle() {
        int count = 0;

        if (mSavedJobsAdapter != null)
            count = mSavedJobsAdapter.getCount();

        // No activity means the fragment is detached, so the title is skipped; the host is assumed
        // to be MainActivity.
        if (getActivity() != null)
        {
            // The plural string is used only when count > 1, so 0 and 1 both use Job_Saved, e.g.
            // count 0 with Job_Saved.
            String title = this.getString(count > 1 ? R.string.Jobs_Saved : R.string.Job_Saved, count);
            ((MainActivity) getActivity()).setActionBarTitle(title);
        }
    }

    /**
     * Load the saved jobs through asynchronous task
     */
    private void loadMyJobs() {
        // The first load shows cached jobs at once; later loads keep the current list until the
        // task returns.
        if(mSavedJobs == null) {
            SavedJobsService savedJobsService = new SavedJobsService();
            final List<SavedJob> cachedSaveJobs = savedJobsService.getCachedSavedJobs();
            refreshList(cachedSaveJobs);
        }
        // A new task each time, because an AsyncTask can be executed only once.
        mListTask = new SavedJobsAsyncTask(getActivity(), mListListener);
        mListTask.execute();
    }

    /**
     * refresh the list with given items
     * @param savedJobs
     */
    private void refreshList(List<SavedJob> savedJobs) {
        // mSavedJobs is what item clicks index into, so it must change together with the adapter.
        mSavedJobs = savedJobs;
        mSavedJobsAdapter.setSavedJobs(mSavedJobs);
        setDefaultView(mSavedJobs);
    }

    /**
     * based on list items this method will show default view if there are no saved jobs
     * @param savedJobs
     */
    private void setDefaultView(List<SavedJob> savedJobs) {
        // The title is always updated; the default view is toggled only once onCreateView has made
        // it.
        populateTitle();
        if (mDefaultView != null) {
            // Null and empty lists both show the default view.
            if (savedJobs == null || savedJobs.size() < 1) {
                mDefaultView.setVisibility(View.VISIBLE);
            } else if (mDefaultView.getVisibility() != View.GONE) {
                mDefaultView.setVisibility(View.GONE);
            }
        }
    }

    private JobSearchResults transformToJobSearchResults(List<SavedJob> savedJobs) {
        //Transform SavedJob contract to JobSummary contract
        ArrayList<JobSummary> mapped = new ArrayList<>();
        // savedJobs must be non-null here.
        for (SavedJob mySavedJob : savedJobs) {

            JobSummary value =
            new JobSummary(mySavedJob.jobId
                    , mySavedJob.jobTitle
                    , mySavedJob.companyName
                    , mySavedJob.city
                    , mySavedJob.state
                    , mySavedJob.locationType.getValue()/*country*/
                    ,new Double(mySavedJob.daysLeft)/*expiration*/) ;

            // Every item came from the saved list, so each is flagged as saved for the job view.
            value.setIsSaved(true);
            mapped.add(value);
        }

        JobSearchResults jobSearchResults = new JobSearchResults();
        jobSearchResults.setJobSearchResult(mapped);
        // The full list is passed with no paging, so found and returned both equal its size.
        jobSearchResults.setRecordsFound(savedJobs.size());
        jobSearchResults.setRecordsReturned(savedJobs.size());
        return jobSearchResults;
    }

    /**
     * Stop the previously running task e.g. retrieving list
     * or actually saving an action
     */
    private void terminateTasks() {
        if (mListTask != null && (mListTask.getStatus().equals(AsyncTask.Status.RUNNING)
                || mListTask.getStatus().equals(AsyncTask.Status.PENDING)))
            mListTask.cancel(true);

        if (mSaveActionTask != null && mSaveActionTask.getStatus() == AsyncTask.Status.RUNNING)
            mSaveActionTask.cancel(true);
    }
    //endregion

    //region Private Classes
    /**
     * listener for the undo bar shown when a job is unsaved
     */
    private class UnSaveUndoBarListener implements IUndoListener {

        @Override
        public void onUndo(Parcelable token) {
            // Only the adapter is restored, because the delete request starts only in
            // onUndoHidden.
            mSavedJobsAdapter.revertLimboItem();
        }

        @Override
        public void onUndoHidden() {
            // The delete is sent once the bar hides; mActionListener brings the job back if it
            // fails.
            mSaveActionTask = new FavouriteJobsAsyncTask(mActionListener);
            mSaveActionTask.execute(mSavedJobsAdapter.getLimboItemId(), Actions.Delete);
        }
    }
    //endregion

    //region InnerClass

    private final class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Assumes the host is MainActivity; the empty-list button switches to the Searches
            // section.
            MainActivity activity = (MainActivity) getActivity();
            activity.onNavigationDrawerItemSelected(NavigationSections.Searches);
        }
    }
    //endregion
}
