/*
 * Shows the user's recent and saved job searches in an expandable list whose groups are expanded
 * at creation and cannot be collapsed, and lets the user run, edit, save or delete them. Cached
 * data fills the list when the view is created. onResume then refreshes saved searches from the
 * service and fetches job counts through Rx, keeping the subscriptions in fields so terminateTasks
 * can cancel them. Deleting a saved search hides it in the adapter behind an undo bar, and the
 * real delete runs only when the bar hides. Saving needs a login: the criteria are held in a field
 * and resumed through onSignIn.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dormelor.android.core.Dao.SavedSearchDao;
import com.dormelor.android.core.Models.BaseSearchCriteria;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.RecentSearchCriteria;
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
import com.dormelor.core.UI.Views.UndoBar;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.dormelor.framework.Listener.IUndoListener;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.SearchesAdapter;
import com.zenderex.android.AsyncTask.DeleteSavedSearchAsyncTask;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.android.Interfaces.ISearchesPopupMenuCallbacks;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Models.Tuple2;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Enum.SearchesGroup;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchesFragment extends Fragment implements ISignInCallbacks {
    private final String LOG_TAG = SearchesFragment.class.getSimpleName();

    /**
     * Created on the first saved-search delete and reused for every later one.
     */
    private UndoBar mUndobar;
    /**
     * Kept in a field so onStart and onStop can remove the same instance they added.
     */
    private BackStackChangedListener mBackStackChangedListener;
    private ExpandableListView mExpandableListView;
    private SearchesAdapter mSearchesAdapter;
    /**
     * Criteria held while the login screen is open, so onSignIn can reopen the save form with
     * them.
     */
    private BaseSearchCriteria mSavedCriteria;
    private final JobSearchService mJobSearchService = new JobSearchService();
    /**
     * Holds the saved-search fetch first, then the merged job-count queries. Non-null and still
     * subscribed means a load is running, which loadSavedSearches checks so it does not start a
     * second one.
     */
    private Subscription mSavedSearchSubscription;
    /**
     * Same role for the single job-count query of the first recent search.
     */
    private Subscription mRecentSearchSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_searches, container, false);
        mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expListViewSearches);
        // No expand arrow is drawn, since the group click listener below stops groups from
        // collapsing.
        mExpandableListView.setGroupIndicator(null);
        mSearchesAdapter = new SearchesAdapter(getActivity(), new PopupMenuClickListener());
        mExpandableListView.setAdapter(mSearchesAdapter);
        // Expands every group the adapter reports when the view is built.
        for (int i = 0; i < mSearchesAdapter.getGroupCount(); i++)
            mExpandableListView.expandGroup(i);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //to disable collapsing on group click
                return true;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableOnChildClickListener());
        // Recent searches load synchronously from RecentSearchService. Saved searches come from
        // the cache only when logged in; otherwise null is passed to the adapter.
        loadRecentSearch();
        List<SavedSearchCriteria> savedSearches = null;
        if (ServiceContext.isLoggedIn()) {
            SavedSearchService savedSearchService = new SavedSearchService();
            savedSearches = savedSearchService.getCachedSavedSearches();
        }
        mSearchesAdapter.updateSavedSearches(savedSearches);

        //Track screen load
        TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.MY_SEARCHES);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getString(R.string.navigation_searches));

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.searches_action_items, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menuitem_trash:
                // Clears the stored recent searches, then reloads them so the group shows the
                // now-empty list.
                new RecentSearchService().clearRecentSearch();
                loadRecentSearch();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackStackChangedListener == null) {
            mBackStackChangedListener = new BackStackChangedListener();
        }
        // Removing before adding keeps repeated onStart calls from registering the same listener
        // twice.
        getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
        getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes saved searches and their counts from the service, plus the count
        // of the first recent search.
        loadSavedSearches();
        loadRecentSearchJobsCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBackStackChangedListener != null) {
            // Unregisters the listener and cancels running loads so their callbacks do not update
            // the adapter while stopped.
            getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
        }
        terminateTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        terminateTasks();
    }

    /**
     * Unsubscribes only subscriptions that are still active and clears that group's loading flag.
     * A cancelled stream never reaches its error or terminate handlers, so without this the
     * spinner would stay on.
     */
    private void terminateTasks() {
        if (mSavedSearchSubscription != null && !mSavedSearchSubscription.isUnsubscribed()) {
            mSavedSearchSubscription.unsubscribe();
            mSearchesAdapter.setIsGroupLoading(SearchesGroup.SavedSearch.getValue(), false);
        }
        if (mRecentSearchSubscription != null && !mRecentSearchSubscription.isUnsubscribed()) {
            mRecentSearchSubscription.unsubscribe();
            mSearchesAdapter.setIsGroupLoading(SearchesGroup.RecentSearch.getValue(), false);

        }
    }

    @Override
    public void onSignIn(int requestCode) {
        // Only SHOW_SAVE_SEARCH_FORM is handled; other request codes are ignored.
        switch (requestCode) {
            // Resumes the form with the criteria showSavedSearchForm stashed before login.
            case ActivityRequestCode.SHOW_SAVE_SEARCH_FORM:
                if (mSavedCriteria != null) {
                    showSavedSearchForm(mSavedCriteria);
                }
                break;
        }
    }

    /**
     * On every back stack change, reloads the saved group from the cache so it shows what the
     * cache holds after fragments are pushed or popped.
     */
    private class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {

        @Override
        public void onBackStackChanged() {
            SavedSearchService service = new SavedSearchService();
            List<SavedSearchCriteria> result = service.getCachedSavedSearches();
            mSearchesAdapter.updateSavedSearches(result);
        }
    }

    private class ExpandableOnChildClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
            boolean handled;
            // A null child leaves the click unhandled (false). Otherwise the stored criteria are
            // converted to JobSearchCriteria and the results are opened in MainActivity.
            BaseSearchCriteria listData = mSearchesAdapter.getChild(groupPosition, childPosition);
            if (listData == null)
                handled = false;
            else {
                JobSearchCriteria criteria = SearchCriteriaFactory.create(listData);
                ((MainActivity) getActivity()).showJobSearchResultFragment(criteria, true);
                handled = true;
            }
            return handled;
        }
    }

    private class PopupMenuClickListener implements ISearchesPopupMenuCallbacks {
        @Override
        public void createSearch(BaseSearchCriteria criteria) {
            // New searches always go through showSavedSearchForm, which enforces the login check
            // and the saved-search limit.
            showSavedSearchForm(criteria);
        }

        @Override
        public void editSearch(BaseSearchCriteria criteria) {
            // Recent searches open in the job search form and saved searches in the save form; any
            // other criteria type is ignored.
            if (criteria instanceof RecentSearchCriteria) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showJobSearchForm(SearchCriteriaFactory.create(criteria));
            } else if (criteria instanceof SavedSearchCriteria) {
                showSavedSearchForm(criteria);
            }
        }

        @Override
        public void deleteSearch(BaseSearchCriteria criteria) {
            boolean isSavedSearch = criteria instanceof SavedSearchCriteria;

            // Only saved searches are deleted here; for other criteria this does nothing.
            if (isSavedSearch) {
                if (mUndobar == null) {
                    mUndobar = new UndoBar(getActivity(), new SavedSearchDeleteUndoBarListener());
                }
                // A bar still showing from an earlier delete is run out first, since the adapter
                // exposes a single limbo id through getLimboSavedSearchId.
                if (mUndobar.isShowing()) {
                    mUndobar.forceRun();
                }

                // Cancels running loads so an in-flight result cannot call updateSavedSearches
                // with a list that still holds the removed search.
                terminateTasks();
                // Removal happens only in the adapter here; the server delete waits for
                // onUndoHidden.
                mSearchesAdapter.removeSavedSearch(((SavedSearchCriteria) criteria).getId());
                mUndobar.showUndoBar(false, getString(R.string.common_deleted), null);
            }
        }
    }

    /**
     * On a false result the hidden search is restored in the adapter. On success it reloads the
     * recent searches, not the saved ones.
     */
    private class DeleteSavedSearchListener implements IAsyncTaskListener<Void, Boolean> {

        @Override
        public void onPreExecuteCallBack() {
        }

        @Override
        public void onPostExecuteCallBack(final Boolean result) {
            if (!result) {
                mSearchesAdapter.revertRemoveSavedSearch();
            } else {
                loadRecentSearch();
            }
        }

        @Override
        public void onProgressUpdate(Void progress) {
        }
    }

    private class SavedSearchDeleteUndoBarListener implements IUndoListener {
        @Override
        public void onUndo(Parcelable token) {
            // Undo only restores the adapter entry; no delete task is started.
            mSearchesAdapter.revertRemoveSavedSearch();
        }

        @Override
        public void onUndoHidden() {
            // Runs the delete for the id the adapter holds in limbo, with
            // DeleteSavedSearchListener handling the outcome.
            new DeleteSavedSearchAsyncTask(getActivity(), new DeleteSavedSearchListener()).execute(mSearchesAdapter.getLimboSavedSearchId());
        }
    }

    /**
     * Null criteria are ignored. Running loads are cancelled first. When logged out, the criteria
     * are stashed and login starts through the activity, which calls onSignIn with
     * SHOW_SAVE_SEARCH_FORM.
     */
    private void showSavedSearchForm(BaseSearchCriteria savedSearchCriteria) {
        if (savedSearchCriteria != null) {
            terminateTasks();
            if (!ServiceContext.isLoggedIn()) {
                mSavedCriteria = savedSearchCriteria;
                Intent loginIntent = LoginHelper.createLoginIntent(getActivity(), LoginSource.JSR, ActivityRequestCode.SHOW_SAVE_SEARCH_FORM);
                getActivity().startActivityForResult(loginIntent, ActivityRequestCode.SHOW_SAVE_SEARCH_FORM);
            } else {
                MainActivity mainActivity = (MainActivity) getActivity();

                // An existing SavedSearchCriteria is an edit and skips the limit check. Any other
                // type counts as a new saved search.
                if (savedSearchCriteria instanceof SavedSearchCriteria) {
                    mainActivity.showSaveSearchForm(savedSearchCriteria);
                } else {
                    // A new saved search is only allowed below the limit of five
                    SavedSearchService service = new SavedSearchService();
                    List<SavedSearchCriteria> result = service.getCachedSavedSearches();
                    // A null cache counts as under the limit. With 5 cached searches the error
                    // banner shows; with 4 the form opens.
                    if (result != null && result.size() >= 5) {
                        BannerMessage.show(getActivity(), BannerMessage.BannerType.Error, R.string.job_search_result_max_saved_search);
                    } else {
                        mainActivity.showSaveSearchForm(savedSearchCriteria);
                    }
                }
            }
        }
    }

    /**
     * Replaces the adapter's recent group with the list stored by RecentSearchService.
     */
    private void loadRecentSearch() {
        RecentSearchService recentSearchService = new RecentSearchService();
        List<RecentSearchCriteria> recentSearches = recentSearchService.getRecentSearches();
        mSearchesAdapter.updateRecentSearches(recentSearches);
    }

    private void loadSavedSearches() {
        // Runs only when logged in, after the view has created the adapter, and when no
        // saved-search load is in progress.
        if (ServiceContext.isLoggedIn() && mSearchesAdapter != null && (mSavedSearchSubscription == null || mSavedSearchSubscription.isUnsubscribed())) {
            mSearchesAdapter.setIsGroupLoading(SearchesGroup.SavedSearch.getValue(), true);
            com.dormelor.android.core.Services.SavedSearchService savedSearchService = new com.dormelor.android.core.Services.SavedSearchService();

            // Asks for saved searches changed since the last recorded update.
            // singleOrDefault(null) turns an empty stream into null, and more than one emission
            // becomes an error. Errors are logged and the loading flag is cleared.
            mSavedSearchSubscription = savedSearchService.getAll(UserContext.getLastSavedSearchesUpdate())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrDefault(null)
                    .subscribe(o -> {
                        retrieveSavedSearchJobCount(o);
                    }, e -> {
                        Logger.d(LOG_TAG, e.getMessage());
                        mSearchesAdapter.setIsGroupLoading(SearchesGroup.SavedSearch.getValue(), false);
                    });
        }
    }

    /**
     * For a non-empty list: records the update time, shows the list, then runs one job query per
     * saved search to refresh its count. A null or empty list goes straight to
     * savedSearchCountLoadingCompleted, which passes it on to the adapter unchanged.
     */
    final void retrieveSavedSearchJobCount(List<SavedSearchCriteria> savedSearchCriteriaList) {
        if (savedSearchCriteriaList != null && savedSearchCriteriaList.size() > 0) {
            UserContext.setLastSavedSearchesUpdate(Utility.getApplicationContext());
            mSearchesAdapter.updateSavedSearches(savedSearchCriteriaList);
            List<Observable<Tuple2<SavedSearchCriteria, JobSearchResults>>> observables = new ArrayList<>();
            for (SavedSearchCriteria savedSearchCriteria : savedSearchCriteriaList) {
                JobSearchCriteria criteria = JobSearchCriteria.create(savedSearchCriteria, Utility.getUserSetting().getJobSearchResultCount());
                // Page size 0 because only getRecordsFound of the result is read, not the job
                // rows.
                criteria.setPageSize(0);
                observables.add(mJobSearchService.getJobSearchResults(SearchEngines.getName(criteria.getEngineTypeId()), criteria)
                        .map(result -> new Tuple2<>(savedSearchCriteria, result)));
            }

            // Replaces the fetch subscription, so terminateTasks now cancels the count queries.
            // With merge, the first error ends all remaining queries. doOnTerminate still runs on
            // completion or error and clears the loading state.
            mSavedSearchSubscription = Observable.merge(observables)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> {
                        savedSearchCountLoadingCompleted(savedSearchCriteriaList);
                    })
                    .subscribe(item -> {
                        updateSavedSearchJobCount(item.getItem1(), item.getItem2());
                    }, e -> Logger.d(LOG_TAG, e.getMessage()));
        } else {
            savedSearchCountLoadingCompleted(savedSearchCriteriaList);
        }
    }

    /**
     * A null result keeps the current count. The cache is written only on a change: stored 3 and
     * found 7 sets 7 and calls insertOrUpdate, while found 3 writes nothing. An SQLException is
     * logged and the in-memory count is kept.
     */
    private void updateSavedSearchJobCount(SavedSearchCriteria savedSearchCriteria, JobSearchResults jobSearchResults) {
        int jobCount;
        if (jobSearchResults == null) {
            jobCount = savedSearchCriteria.getNewJobsCount();
        } else {
            jobCount = jobSearchResults.getRecordsFound();
        }
        if (jobCount != savedSearchCriteria.getNewJobsCount()) {
            savedSearchCriteria.setNewJobsCount(jobCount);
            // The new count is only stored in the local cache
            try {
                SavedSearchDao cacheDao = new SavedSearchDao();
                cacheDao.insertOrUpdate(savedSearchCriteria);
            } catch (SQLException e) {
                Logger.d(LOG_TAG, e.getMessage());
            }
        }
    }

    private void loadRecentSearchJobsCount() {
        // only the first recent search gets its job count refreshed
        if (mSearchesAdapter != null) {
            List<RecentSearchCriteria> recentSearches = mSearchesAdapter.getRecentSearches();
            // Skips an empty list or a query that is still running.
            if (recentSearches != null && recentSearches.size() >= 1 && (mRecentSearchSubscription == null || mRecentSearchSubscription.isUnsubscribed())) {
                RecentSearchCriteria recentSearchCriteria = recentSearches.get(0);
                JobSearchCriteria criteria = SearchCriteriaFactory.create(recentSearchCriteria);
                criteria.setPageSize(0);
                // doOnSubscribe sets the recent group's loading flag, and doOnTerminate clears it
                // on completion or error. Cancellation is covered by terminateTasks.
                mRecentSearchSubscription = mJobSearchService.getJobSearchResults(SearchEngines.getName(criteria.getEngineTypeId()), criteria)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> mSearchesAdapter.setIsGroupLoading(SearchesGroup.RecentSearch.getValue(), true))
                        .doOnTerminate(() -> mSearchesAdapter.setIsGroupLoading(SearchesGroup.RecentSearch.getValue(), false))
                        .subscribe(result -> updateRecentSearchCount(recentSearchCriteria, result),
                                e -> Logger.d(LOG_TAG, e.getMessage()));
            }
        }
    }

    /**
     * A null result is ignored. Otherwise the count is set, stored through RecentSearchService,
     * and a one-element list holding only this search goes to updateRecentSearches.
     */
    private void updateRecentSearchCount(RecentSearchCriteria recentSearchCriteria, JobSearchResults result) {
        if (result != null) {
            recentSearchCriteria.setNewJobsCount(result.getRecordsFound());

            RecentSearchService recentSearchService = new RecentSearchService();
            recentSearchService.updateJobsCount(recentSearchCriteria);

            List<RecentSearchCriteria> list = new ArrayList<>();
            list.add(recentSearchCriteria);
            mSearchesAdapter.updateRecentSearches(list);
        }
    }

    /**
     * Pushes the same list objects whose counts updateSavedSearchJobCount changed in place, so the
     * adapter shows the new counts, then turns off the saved group's loading flag.
     */
    private void savedSearchCountLoadingCompleted(List<SavedSearchCriteria> savedSearchCriteriaList) {
        mSearchesAdapter.updateSavedSearches(savedSearchCriteriaList);
        mSearchesAdapter.setIsGroupLoading(SearchesGroup.SavedSearch.getValue(), false);
    }
}
