/*
 * Base for fragments shown as children of MainActivity. Subclasses supply a title and a menu
 * resource, and this class applies them to the action bar. Subclasses assign mActivity themselves,
 * since the title steps here run only once it is set.
 */
package com.zenderex.android.Fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.zenderex.android.Activities.MainActivity;

public abstract class ChildFragment extends Fragment
{
    protected MainActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CharSequence fragmentTitle = getTitle();

        // Runs only when the subclass already set mActivity, for example in onAttach, which comes
        // before onCreate.
        if (fragmentTitle != null && !fragmentTitle.equals("") && mActivity != null)
        {
            ActionBar actionBar = mActivity.getActionBar();
            if (actionBar != null)
            {
                actionBar.setTitle(getTitle());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops items left by the activity or other fragments before this
        // fragment's menu is inflated.
        menu.clear();

        inflater.inflate(getMenuResourceId(), menu);

        CharSequence fragmentTitle = getTitle();
        // With a null or empty title the action bar is left untouched and super is not called.
        if (fragmentTitle != null && !getTitle().equals(""))
        {
            if (mActivity != null)
            {
                ActionBar actionBar = mActivity.getActionBar();
                if (actionBar != null)
                {
                    actionBar.setTitle(fragmentTitle);
                    actionBar.setSubtitle(null);
                }
            }

            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    public abstract CharSequence getTitle();

    public abstract int getMenuResourceId();
}
