package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ListView;

import com.dormelor.android.core.Models.BaseSearchCriteria;
import com.dormelor.android.core.Models.JobSearchCriteria;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.dormelor.android.core.Services.RecentSearchService;
import com.dormelor.core.Entities.JobApply;
import com.dormelor.core.Providers.NotificationProvider;
import com.dormelor.core.ServiceContext;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Adapter.NavigationDrawerAdapter;
import com.zenderex.android.ApplicationBootstrapper;
import com.zenderex.android.Factories.SearchCriteriaFactory;
import com.zenderex.android.Fragments.ApplyConfirmationFragment;
import com.zenderex.android.Fragments.FilterFragment;
import com.zenderex.android.Fragments.JobSearchFragment;
import com.zenderex.android.Fragments.MessageCenterMainFragment;
import com.zenderex.android.Fragments.MyJobsFragment;
import com.zenderex.android.Fragments.PreferencesFragment;
import com.zenderex.android.Fragments.ResumesFragment;
import com.zenderex.android.Fragments.SaveSearchFragment;
import com.zenderex.android.Fragments.SearchResultsFragment;
import com.zenderex.android.Fragments.SearchesFragment;
import com.zenderex.android.Interfaces.IActionBarCallbacks;
import com.zenderex.android.Interfaces.IJobViewFinishedCallbacks;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Interfaces.JobSearchFormCallbacks;
import com.zenderex.android.Models.NavigationDrawerItem;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Services.NotificationManager;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Enum.NavigationSections;
import com.zenderex.android.Views.R;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosts the drawer sections in R.id.container. A section replaces the container and clears the back
 * stack; a child screen (search form, filters, save search, apply confirmation) is added on top of
 * it with a back stack entry. Results of activities started by the fragments come back here and go
 * to the fragment on top of the container.
 */
public class MainActivity extends BaseActivity implements JobSearchFormCallbacks, IActionBarCallbacks {

    private static final String SEARCH_RESULTS_TAG = "SearchResults";

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private NavigationDrawerAdapter mDrawerAdapter;
    private String[] mSectionTitle = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getActionBar().setHomeButtonEnabled(true);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerList = (ListView) findViewById(R.id.lvNavigationDrawer);
        mDrawerAdapter = new NavigationDrawerAdapter(this, R.layout.cell_navigation_drawer, new ArrayList<NavigationDrawerItem>());
        mDrawerList.setAdapter(mDrawerAdapter);
        mDrawerList.setOnItemClickListener((parent, view, position, id) ->
                onNavigationDrawerItemSelected(mDrawerAdapter.getItem(position).getSection()));
        // The screens on the back stack set their own titles; the section's comes back with it.
        getFragmentManager().addOnBackStackChangedListener(() -> {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                setActionBarTitle(mSectionTitle[0], mSectionTitle[1]);
            }
        });

        // A recreated activity keeps the fragments it restores. The start-as flags win over the
        // criteria, which SearchStartupAsyncTask passes even when it was started for them.
        if (savedInstanceState == null) {
            JobSearchCriteria criteria = (JobSearchCriteria) getIntent().getSerializableExtra("SearchCriteria");
            if (OldApplicationContext.isStartAsMessageCenter()) {
                onNavigationDrawerItemSelected(NavigationSections.MessageCenter);
            } else if (OldApplicationContext.isStartAsSettings()) {
                onNavigationDrawerItemSelected(NavigationSections.Settings);
            } else if (criteria != null) {
                performJobSearch(criteria);
            } else {
                showSection(JobSearchFragment.newInstance(null));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the last row follows a sign in or out made on another screen.
        mDrawerAdapter.clear();
        mDrawerAdapter.addAll(
                new NavigationDrawerItem(NavigationSections.Searches, getString(R.string.navigation_searches), R.drawable.ic_highlight_searches),
                new NavigationDrawerItem(NavigationSections.MyJobs, getString(R.string.navigation_jobs), R.drawable.ic_highlight_jobs),
                new NavigationDrawerItem(NavigationSections.Resumes, getString(R.string.navigation_resumes), R.drawable.ic_highlight_resumes),
                new NavigationDrawerItem(NavigationSections.MessageCenter, getString(R.string.navigation_message_center), R.drawable.ic_highlight_message_center),
                new NavigationDrawerItem(NavigationSections.Settings, getString(R.string.navigation_settings), android.R.drawable.ic_menu_preferences),
                new NavigationDrawerItem(NavigationSections.LoginOptions,
                        getString(ServiceContext.isLoggedIn() ? R.string.navigation_sign_out : R.string.navigation_sign_in), R.drawable.ic_highlight_profile));

        Observable.fromCallable(() -> new NotificationProvider().getSegments())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mDrawerAdapter::updateBadgeCount, throwable -> Logger.e(LOG_TAG, throwable));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On a section, home opens or closes the drawer. Screens on the back stack handle home
        // themselves.
        if (item.getItemId() == android.R.id.home && getFragmentManager().getBackStackEntryCount() == 0
                && mDrawerLayout.getDrawerLockMode(mDrawerList) == DrawerLayout.LOCK_MODE_UNLOCKED) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        switch (requestCode) {
            // Started on this activity for a fragment: the location settings of the search form and
            // the Google Drive picker of the resumes. The fragment checks the result code.
            case 90001:
            case ActivityRequestCode.G_DRIVE_CODE_RESOLUTION:
            case ActivityRequestCode.G_DRIVE_CODE_OPENER:
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ActivityRequestCode.LOGIN_AND_SAVE:
            case ActivityRequestCode.SHOW_MY_JOBS_FORM:
            case ActivityRequestCode.SHOW_SAVE_SEARCH_FORM:
            case ActivityRequestCode.SHOW_RESUMES_LIST:
            case ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM:
                if (fragment instanceof ISignInCallbacks) {
                    ((ISignInCallbacks) fragment).onSignIn(requestCode);
                }
                break;
            case ActivityRequestCode.JOB_VIEW:
            case ActivityRequestCode.JOB_VIEW_REDIRECTION:
            case ActivityRequestCode.APPLIED_JOB_HISTORY:
                // An apply made from the job view comes back with its JobApply.
                if (data != null && data.hasExtra("jobApply")) {
                    showChild(ApplyConfirmationFragment.newInstance((JobApply) data.getSerializableExtra("jobApply"), this));
                } else if (fragment instanceof IJobViewFinishedCallbacks) {
                    ((IJobViewFinishedCallbacks) fragment).onJobViewFinished(data);
                }
                break;
        }
    }

    @Override
    public void setActionBarTitle(String title) {
        setActionBarTitle(title, null);
    }

    @Override
    public void setActionBarTitle(String title, String subTitle) {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            mSectionTitle = new String[]{title, subTitle};
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subTitle);
        }
    }

    /**
     * The callers pop their own screens after this. Popping the whole back stack first leaves
     * those pops nothing to undo, so the new results stay.
     */
    @Override
    public void performJobSearch(JobSearchCriteria jobSearchCriteria) {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showJobSearchResultFragment(jobSearchCriteria, false);
    }

    /**
     * Without a recent search the results fragment falls back to the default criteria.
     */
    @Override
    public void performJobSearchWithRecentSearchCriteria() {
        RecentSearchCriteria recentSearch = new RecentSearchService().getLastRecentSearch();
        performJobSearch(recentSearch == null ? null : SearchCriteriaFactory.create(recentSearch));
    }

    public void onSectionAttached(String title) {
        setActionBarTitle(title);
    }

    public void onChildSectionAttached(String title) {
        setActionBarTitle(title);
    }

    public void removeChildFragment() {
        getFragmentManager().popBackStack();
    }

    public void showJobSearchForm(JobSearchCriteria criteria) {
        showChild(JobSearchFragment.newInstance(criteria));
    }

    public void showFilterFragment(JobSearchCriteria criteria, boolean filterAutoSave) {
        showChild(FilterFragment.newInstance(criteria, filterAutoSave));
    }

    /**
     * A saved search keeps its id, name and frequency, so the form updates it; any other criteria
     * start a new one.
     */
    public void showSaveSearchForm(BaseSearchCriteria criteria) {
        showChild(SaveSearchFragment.newInstance(criteria instanceof SavedSearchCriteria
                ? (SavedSearchCriteria) criteria : new SavedSearchCriteria(criteria)));
    }

    public void showJobSearchResultFragment(JobSearchCriteria criteria, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.container, SearchResultsFragment.newInstance(criteria), SEARCH_RESULTS_TAG);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void onSavedSearch(int agentId) {
        SearchResultsFragment searchResults = (SearchResultsFragment) getFragmentManager().findFragmentByTag(SEARCH_RESULTS_TAG);
        if (searchResults != null) {
            searchResults.onSavedSearch(agentId);
        }
    }

    public void onNavigationDrawerItemSelected(NavigationSections section) {
        mDrawerLayout.closeDrawer(mDrawerList);
        switch (section) {
            case Searches:
                showSection(new SearchesFragment());
                break;
            case MyJobs:
                showSection(new MyJobsFragment());
                break;
            case Resumes:
                showSection(new ResumesFragment());
                break;
            case MessageCenter:
                showSection(new MessageCenterMainFragment());
                break;
            case Settings:
                showSection(new PreferencesFragment());
                break;
            case LoginOptions:
                showLoginOptions();
                break;
        }
    }

    public void disableDrawer(boolean disable) {
        mDrawerLayout.setDrawerLockMode(disable ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void showSection(Fragment fragment) {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Added, not replaced, so the section below keeps its state; ChildFragment clears the menu of
     * the screens below it.
     */
    private void showChild(Fragment fragment) {
        getFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Signed in, this row signs out first: the push registration is dropped off the UI thread, as
     * the settings screen does, and the session is cleared. Either way the login options follow.
     */
    private void showLoginOptions() {
        if (ServiceContext.isLoggedIn()) {
            new Thread(NotificationManager.getInstance(this)::unregisterOnGCM).start();
            new ApplicationBootstrapper(this).clearUserSession();
        }
        startActivity(new Intent(this, LoginOptionsActivity.class));
        finish();
    }
}
