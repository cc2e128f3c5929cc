/*
 * Hosts a ResumesFragment built with true and the Job from the "jobViewData" extra, placed in
 * R.id.container. As IActionBarCallbacks, it lets the fragment set the action bar title and
 * subtitle. OK results for the G_DRIVE_CODE_RESOLUTION and G_DRIVE_CODE_OPENER request codes are
 * forwarded to that fragment, so it can finish those requests.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dormelor.android.core.Models.Job;
import com.zenderex.android.Fragments.ResumesFragment;
import com.zenderex.android.Interfaces.IActionBarCallbacks;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Views.R;

public class ResumesActivity extends BaseActivity implements IActionBarCallbacks{

	private ResumesFragment mResumesFragment;
	private Job mJob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_resumes);
		
		Intent intent = getIntent();
		if(intent != null) {
			mJob = (Job)getIntent().getSerializableExtra("jobViewData");
		}

		// replace swaps out whatever is in the container, so a recreated activity shows a fresh
		// fragment built from the current intent.
		mResumesFragment = ResumesFragment.newInstance(true, mJob);
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, mResumesFragment).commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();
		
		switch(id) {
			case android.R.id.home:
				onBackPressed();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		
		return handled;	    
	}
	
	@Override  
	public void setActionBarTitle(String title) {
		// Passing null clears any subtitle set earlier.
		setActionBarTitle(title, null);
	}

	@Override
	public void setActionBarTitle(String title, String subTitle) {
		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			actionBar.setTitle(title);
			actionBar.setSubtitle(subTitle);
		}
	}
	  
	@Override
    public void onBackPressed() { 
		super.onBackPressed();
    }

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and non-OK results are not forwarded.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ActivityRequestCode.G_DRIVE_CODE_RESOLUTION:
			case ActivityRequestCode.G_DRIVE_CODE_OPENER:
				if(mResumesFragment != null) {
					mResumesFragment.onActivityResult(requestCode, resultCode, data);
				}
				break;
			}
		}
	}
	
	

}
