/*
 * Shows two tabs, saved jobs and applied jobs, in a TabHost, and starts a login screen on attach
 * when the user is not logged in. onCreateView builds the tabs, then onActivityCreated registers
 * the tab listener and places the first saved-jobs child fragment. Each tab change removes the
 * existing child fragments and creates a fresh one in the chosen tab's container. mCurrentTab, set
 * on each recognised tab change, is shared with onSignIn, which reselects that tab and forwards
 * the sign-in to the matching child fragment.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.ServiceContext;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Views.R;

public class MyJobsFragment extends Fragment implements TabHost.OnTabChangeListener, ISignInCallbacks
{
    private static final String LOG_CATEGORY = "MJ";
    private static final String LOG_TAG = MyJobsFragment.class.getSimpleName();
    private static final String TAB_NAME_APPLIED_JOBS = "applied";
    private static final String TAB_NAME_SAVED_JOBS = "saved";
    /**
     * Tab index: 0 is saved jobs and 1 is applied jobs, matching the order tabs are added in
     * onCreateView; it starts at 0.
     */
    private int mCurrentTab;
    private View mRootView;
    private TabHost mTabHost;
    /**
     * Both fields keep the last child fragment created for their tab, which removeTabFragments and
     * onSignIn rely on.
     */
    private Fragment mAppliedJobsFragment;
    private Fragment mSavedJobsFragment;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Login if not already logged in.
        if (!ServiceContext.isLoggedIn())
        {
            // The activity receives the result, not this fragment.
            Intent intent = LoginHelper.createLoginIntent(getActivity(), LoginSource.MyJobs, ActivityRequestCode.SHOW_MY_JOBS_FORM);
            getActivity().startActivityForResult(intent, ActivityRequestCode.SHOW_MY_JOBS_FORM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_my_jobs, container, false);
        mTabHost = (TabHost)mRootView.findViewById(R.id.my_jobs_tabhost);
        mTabHost.setup();
        // These tab ids are reused as fragment tags, so onTabChanged and removeTabFragments can
        // match them.
        TabHost.TabSpec savedJobsTabSpec = mTabHost.newTabSpec(TAB_NAME_SAVED_JOBS);
        TabHost.TabSpec appliedJobsTabSpec = mTabHost.newTabSpec(TAB_NAME_APPLIED_JOBS);
        savedJobsTabSpec.setIndicator(getString(R.string.saved_title));
        appliedJobsTabSpec.setIndicator(getString(R.string.apply_history_title));
        savedJobsTabSpec.setContent(R.id.my_jobs_saved_jobs_tab);
        appliedJobsTabSpec.setContent(R.id.my_jobs_applied_jobs_tab);
        mTabHost.addTab(savedJobsTabSpec);
        mTabHost.addTab(appliedJobsTabSpec);
        mTabHost.getTabWidget().setStripEnabled(false);

        // Each tab's accessibility description is chosen by comparing its shown title, ignoring
        // case, with the two indicator strings; a tab view without a title TextView gets neither a
        // description nor the tab background.
        TabWidget widget = mTabHost.getTabWidget();
        for (int i = 0; i < widget.getChildCount(); i++)
        {
            View view = widget.getChildAt(i);
            TextView tv = (TextView)view.findViewById(android.R.id.title);
            if(tv!=null)
            {
	            if(tv.getText().toString().equalsIgnoreCase(getString(R.string.saved_title)))
	                view.setContentDescription(getString(R.string.saved_jobs_content_desc));
	            else if(tv.getText().toString().equalsIgnoreCase(getString(R.string.apply_history_title)))
	                view.setContentDescription(getString(R.string.applied_jobs_content_desc));
	            view.setBackgroundResource(R.drawable.actionbar_tab_indicator);
            }
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Initialize child fragments.
        mTabHost.setOnTabChangedListener(this);
        // The saved-jobs fragment below is added whatever mCurrentTab holds.
        mTabHost.setCurrentTab(mCurrentTab);

        FragmentManager fm = getFragmentManager();
        mSavedJobsFragment = ( new SavedJobsFragment());
        fm.beginTransaction().replace(R.id.my_jobs_saved_jobs_tab, mSavedJobsFragment, TAB_NAME_SAVED_JOBS).commit();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Child fragments are taken out of the fragment manager as the view goes away.
        removeTabFragments();
    }

    @Override
    public void onTabChanged(String tabId)
    {
        // Both children are cleared before one is added; for example, moving from saved to applied
        // removes the fragment tagged "saved", then puts a new ApplyHistoryFragment in the applied
        // tab's container under the tag "applied".
        removeTabFragments();

        if (TAB_NAME_SAVED_JOBS.equals(tabId))
        {
            //To add the saved jobs fragment
            mCurrentTab = 0;
            mSavedJobsFragment = ( new SavedJobsFragment());
            getFragmentManager().beginTransaction().replace(R.id.my_jobs_saved_jobs_tab, mSavedJobsFragment, tabId).commit();
        }
        else if (TAB_NAME_APPLIED_JOBS.equals(tabId))
        {
            //To add the applied jobs fragment
            mCurrentTab = 1;
            mAppliedJobsFragment = ( new ApplyHistoryFragment());
            getFragmentManager().beginTransaction().replace(R.id.my_jobs_applied_jobs_tab, mAppliedJobsFragment, tabId).commit();
        }
    }
    
    @Override
    public void onSignIn(int requestCode)
    {
    	// Sign-ins started for any other request code are ignored.
    	if(requestCode == ActivityRequestCode.SHOW_MY_JOBS_FORM)
    	{
    		mTabHost.setCurrentTab(mCurrentTab);
            
    		ISignInCallbacks callbackFragment = null;
            // Casting requires the child fragments to implement ISignInCallbacks; a tab whose
            // fragment was never created leaves the field null, so nothing is forwarded.
            switch (mCurrentTab)
            {
            	case 0:
            		callbackFragment = (ISignInCallbacks)mSavedJobsFragment;
            		break;
            	case 1:
            		callbackFragment = (ISignInCallbacks)mAppliedJobsFragment;
            		break;
            }
            
            if(callbackFragment != null)
            	callbackFragment.onSignIn(requestCode);
    	}
    }

    private void removeTabFragments()
    {
        // Child fragments are not automatically removed.  Need to do so explicitly.
        FragmentManager fm = getFragmentManager();

        try
        {
            // Removal needs both the stored instance and a fragment under that tag; if either is
            // missing the transaction is skipped.
            if (mSavedJobsFragment != null && fm.findFragmentByTag(TAB_NAME_SAVED_JOBS) != null)
            {
                fm.beginTransaction().remove(mSavedJobsFragment).commit();
            }

            if (mAppliedJobsFragment != null && fm.findFragmentByTag(TAB_NAME_APPLIED_JOBS) != null)
            {
                fm.beginTransaction().remove(mAppliedJobsFragment).commit();
            }
        }
        catch (Exception e)
        {
            // Errors raised while removing are logged and swallowed, so the tab change or view
            // teardown carries on.
            Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, e));
        }
    }
}
