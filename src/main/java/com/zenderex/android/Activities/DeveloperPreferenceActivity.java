/*
 * Shows the developer preferences fragment full-screen and adds an options menu with a reset item.
 * The reset writes fixed debug values into the default SharedPreferences. These are the Gateway
 * endpoint id and host, HTTPS on and port 0. It then detaches and reattaches the fragment so its
 * screen shows the new values. The refresh finds the fragment by the tag given in onCreate, so the
 * two must stay in step.
 */
package com.zenderex.android.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.dormelor.android.core.Models.EndpointTypes;
import com.zenderex.android.Fragments.DeveloperPreferencesFragment;
import com.zenderex.android.Views.R;

public class DeveloperPreferenceActivity extends Activity
{
    private static final String LOG_TAG = DeveloperPreferenceActivity.class.getSimpleName();
    private static final String DEVELOPER_FRAGMENT_TAG = "DeveloperPreferencesFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The tag is the only handle refreshFragment uses to find this fragment again.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new DeveloperPreferencesFragment(), DEVELOPER_FRAGMENT_TAG).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.developer_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        // The reset item is handled here and returns true; any other item goes to the default
        // handling.
        if (item.getItemId() == R.id.menu_item_reset)
        {
            resetOptions();
            result = true;
        } else
        {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Resets preferences to the default settings.
     */
    private void resetOptions()
    {
        // The host is taken from the Gateway endpoint's URI and lower-cased, so it matches the
        // endpoint type stored alongside it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // EndpointType
        editor.putInt("debugEndpointType", EndpointTypes.Gateway.getId());
        // HTTPS
        editor.putBoolean("debugUseHttps", true);
        // Port
        editor.putInt("debugPort", 0);
        // Host
        editor.putString("debugHost", EndpointTypes.Gateway.getUri().getHost().toLowerCase());
        // Commit
        editor.commit();
        // commit() writes synchronously, so the stored values are in place before the fragment is
        // rebuilt.
        refreshFragment();
    }

    /**
     * Remove & replaces the fragment.
     */
    private void refreshFragment()
    {
        // Detach and Attach the fragment to remove and re-add
        Fragment frg = getFragmentManager().findFragmentByTag(DEVELOPER_FRAGMENT_TAG);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Detaching and attaching in one transaction tears down and recreates the fragment's
        // views, so the preference rows reload from storage.
        ft.detach(frg);
        ft.attach(frg);
        ft.commit();
    }
}
