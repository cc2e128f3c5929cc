/*
 * Lists the user's cover letters, or shows an empty-state view with an add button when there are
 * none. On each resume the list comes from the cache if it was fetched before, otherwise from a
 * CoverLetterListAsyncTask. Either way the result reaches one shared CoverLetterActionListener,
 * which reads the mActions field to decide what the result is. The first list result also starts
 * one follow-up fetch. Tapping a row loads that letter through CoverLetterAsyncTask and opens
 * CoverLetterViewActivity. A letter chosen there is passed back to this activity's caller, and a
 * successful add triggers a new fetch.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Services.LetterService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Adapter.LetterAdapter;
import com.zenderex.android.AsyncTask.CoverLetterAsyncTask;
import com.zenderex.android.AsyncTask.CoverLetterListAsyncTask;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.UserContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import java.util.List;

/**
 * Cover letter list activity. If there is no cover letter, the default view
 * with the add button is shown. If there are cover letters, they are listed
 * and the user can view, add and delete them.
 */

public class CoverLetterListActivity extends BaseActivity {

	/**
	 * Null while no letters are shown; the add limit in onOptionsItemSelected and the title in
	 * populateTitle both treat a null adapter as zero letters.
	 */
	private LetterAdapter mLetterAdapter;
	/**
	 * Always this activity; kept so the inner listener classes can pass it as a Context.
	 */
	private Activity mActivity;
	/**
	 * One listener serves every list fetch, so its deltaExecuted flag lasts as long as the
	 * activity.
	 */
	private IAsyncTaskListener<Void, Object> mCoverLetterActionListener;
	/**
	 * Holds the most recently started list task so onDestroy can cancel it.
	 */
	private CoverLetterListAsyncTask mCoverLetterListAsyncTask;

	private SectionDefaultView mDefaultView;

	/**
	 * Tells the listener how to read a result: Get means a list of letters, Delete means a letter
	 * id in string form. It is set to Get before each fetch in the shown code.
	 */
	private Actions mActions = Actions.Get;

	private ListView mLetterList;

	/**
	 * Category passed to logException when loading the list fails.
	 */
	private static final String LOG_CATEGORY = "CL";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_listview);

		this.mActivity = this;

		// Must exist before onResume, because getCoverLetterList hands results to it.
		this.mCoverLetterActionListener = new CoverLetterActionListener();

		this.mLetterList = (ListView) findViewById(R.id.lvPlaceholder);
		mLetterList.setOnItemClickListener(new CoverLetterClickListener());

		// The empty-state view covers the whole content view, and its add button runs the same
		// addCoverLetter path as the menu item.
		this.mDefaultView = new SectionDefaultView(this.mActivity,
				findViewById(android.R.id.content),
				SectionInfo.createCoverLetterSection(new AddCoverLetterListener()));


		TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE, Utility.getUserBriefChannel().getAlias(), TrackingScreenKeys.COVER_LETTERS);
	}

	@Override
	protected void onResume() {
		super.onResume();

		setUpActionBar();

		// Refresh the cover letter list each time the screen comes back
		getCoverLetterList();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cover_letter_list_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case 	android.R.id.home:
            // Respond to the action bar's Up/Home button
            onBackPressed();
            break;
		case R.id.menu_add:
			// Caps the list at 5 letters by the adapter's count. A null adapter means nothing is
			// shown, so adding is allowed.
			if(this.mLetterAdapter != null && this.mLetterAdapter.getCount() >= 5){
				//cover letter should be maxed at 5
				BannerMessage.show(mActivity, BannerMessage.BannerType.Error, getString(R.string.maxlettermsg));
			}
			else{
				addCoverLetter();
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Results that are not OK, such as backing out of the edit screen, leave the list
		// unchanged.
		if(resultCode == Activity.RESULT_OK){

			// REFRESH cover letter list page
			switch(requestCode){
			// Request code 1 is the one addCoverLetter uses; after a successful add the list is
			// fetched again from the task.
			case 1:
					if(data != null)
					{
						mDefaultView.setVisibility(View.GONE);
						
						mActions = Actions.Get;
						// The task gets Actions.None, but the listener checks mActions (set to Get
						// just above), so the result is treated as a list.
						mCoverLetterListAsyncTask = new CoverLetterListAsyncTask(this.mActivity, Actions.None, mCoverLetterActionListener);
						mCoverLetterListAsyncTask.execute();	
					}
				break;
			// A letter chosen on viewCoverLetter's view screen is passed straight back to this
			// activity's caller, and this screen closes.
			case ActivityRequestCode.JOB_APPLY_SELECT_COVER_LETTER:
				
					// CoverLetterViewActivity's use button puts the letter under "coverLetter";
					// the whole intent is forwarded unchanged to this activity's caller.
					CoverLetter coverLetter = (CoverLetter) data.getExtras().getSerializable("coverLetter");
					if(coverLetter != null)
					{
						setResult(RESULT_OK, data);								
						this.finish();
					}
					break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Only a pending or running task is cancelled; a finished one needs nothing.
		if (mCoverLetterListAsyncTask != null
				&& (mCoverLetterListAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING) || mCoverLetterListAsyncTask
						.getStatus().equals(AsyncTask.Status.PENDING))) {
			mCoverLetterListAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	private void setUpActionBar() {
		ActionBar actionBar = getActionBar();		
		if(actionBar != null)
		{		
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);		
		}
	}
	
	private class CoverLetterActionListener implements
			IAsyncTaskListener<Void, Object> {
			
			/**
			 * Set on the first list result so the follow-up fetch runs once. For example, a cached
			 * list is shown, a network fetch starts, and its result is shown with no further
			 * fetch.
			 */
			boolean deltaExecuted = false;
			

		@Override
		public void onPreExecuteCallBack() {		
		}

		@Override
		public void onProgressUpdate(Void progress) {		
		}

		@Override
		public void onPostExecuteCallBack(Object result) {

			// on return of get cover letter list
			if (mActions == Actions.Get) {
				// Unchecked cast: a Get result must be a List of CoverLetter. A null or empty list
				// is handled by updateCoverLetterList.
				updateCoverLetterList((List<CoverLetter>) result);
				
				//sync delta
				if(!deltaExecuted)
				{
					deltaExecuted = true;
					mCoverLetterListAsyncTask = new CoverLetterListAsyncTask(mActivity, Actions.None, mCoverLetterActionListener);
					mCoverLetterListAsyncTask.execute();
				}
			}

			// on return of Delete cover letter
			if (mActions == Actions.Delete) {
				// Parses the result's string form as the deleted letter's id; a non-numeric result
				// would throw NumberFormatException.
				int CoverLetterID = Integer.parseInt(result.toString());

				deleteCoverLetter(CoverLetterID);
			}
		}
	}

	private class CoverLetterViewListener implements
			IAsyncTaskListener<Void, CoverLetter> {

		@Override
		public void onPreExecuteCallBack() {		
		}

		@Override
		public void onProgressUpdate(Void progress) {
		}

		@Override
		public void onPostExecuteCallBack(CoverLetter result) {
			viewCoverLetter(result);
		}
	}

	private class CoverLetterClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The id comes from the adapter item at the tapped position, so the adapter must be
			// the one currently shown.
			int clID = mLetterAdapter.getItem(position).getId();

			// The task is given the row position, id and adapter, and its loaded letter goes to
			// CoverLetterViewListener, which opens the view screen.
			new CoverLetterAsyncTask(mActivity, position, clID, mLetterAdapter,
					new CoverLetterViewListener()).execute();
		}

	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// cover letter list fetch, update, view, delete
	//
	// ////////////////////////////////////////////////////////////////////////

	// initial get cover letter list
	private void getCoverLetterList() {

		// Set before either branch so the listener treats the result as a list.
		mActions = Actions.Get;
		
		try{			
			// use the cached list if it was fetched before, otherwise fetch it
			if (UserContext.getLastCoverLettersUpdate() != 0) {

				// A nonzero last-update time means a fetch happened before, so the cached list is
				// used and the listener is called directly on the UI thread.
				LetterService service = new LetterService();
				List<CoverLetter> letterList = service.getCachedCoverLetters();

				mCoverLetterActionListener.onPostExecuteCallBack(letterList);
			} else {
				mCoverLetterListAsyncTask = new CoverLetterListAsyncTask(
						this.mActivity, Actions.None,
						mCoverLetterActionListener);
				mCoverLetterListAsyncTask.execute();
			}
		}
		catch(Exception e)
		{
			// Any failure is logged under "CL" and the screen is left as it was.
			logException(LOG_CATEGORY, e);
		}
	}

	// refresh cover letter list on the fly
	private void updateCoverLetterList(List<CoverLetter> letterList) {
		// A null list and an empty list are both shown as the empty state.
		if (letterList != null && letterList.size() > 0) {

			// A new adapter is created when there is none or it is empty; otherwise the existing
			// one gets the new data and is refreshed in place.
			if (mLetterAdapter == null || mLetterAdapter.getCount() <= 0) {
				mLetterAdapter = new LetterAdapter(mActivity, letterList);
				mLetterList.setAdapter(mLetterAdapter);
			} else {
				mLetterAdapter.setCoverLetters(letterList);
				mLetterAdapter.notifyDataSetChanged();
			}

			mDefaultView.setVisibility(View.GONE);
			mLetterList.setVisibility(View.VISIBLE);
		} else {
			
			//define no data for cover letter and show default view

			mDefaultView.setVisibility(View.VISIBLE);
			mLetterList.setVisibility(View.GONE);
			// Clearing the adapter makes the add limit and the title count zero letters.
			mLetterAdapter = null;
		}
		
		populateTitle();
	}

	// add cover letter
	private void addCoverLetter() {

		Intent intent = new Intent();
		intent.setClass(this.mActivity, CoverLetterEditActivity.class);

		// for add activity - type bundle object
		Bundle bundle = new Bundle();
		// The "type" value inside the "NewLetter" bundle marks the edit screen as adding a letter;
		// request code 1 matches the case in onActivityResult.
		bundle.putString("type", "AddCoverLetter");
		intent.putExtra("NewLetter", bundle);
		startActivityForResult(intent, 1);
	}

	// view cover letter
	private void viewCoverLetter(CoverLetter coverLetter) {

		Intent intent = new Intent();
		intent.setClass(this.mActivity, CoverLetterViewActivity.class);

		Bundle bundle = new Bundle();
		// The letter travels in a bundle under "extras", which CoverLetterViewActivity reads in
		// onCreate.
		bundle.putSerializable("coverLetter", coverLetter);
		intent.putExtra("extras", bundle);
		// Handled in onActivityResult.
		startActivityForResult(intent, ActivityRequestCode.JOB_APPLY_SELECT_COVER_LETTER);
	}

	// delete cover letter
	private void deleteCoverLetter(Integer CoverLetterID) {
		// Removes the letter by id, not by position, then redraws the list.
		mLetterAdapter.removeLetter(CoverLetterID);
		mLetterAdapter.notifyDataSetChanged();
		
		// When the last letter is removed, the empty-state view is shown again.
		if(mLetterAdapter.getCount() == 0){
			mDefaultView.setVisibility(View.VISIBLE);
		}
		
		populateTitle();
	}
	
	private void populateTitle(){
		Resources res = getResources();
		int count = 0;
		String title = "";
		
		// With letters, the plural resource is chosen by count and also filled with it, e.g.
		// getQuantityString(resId, 3, 3). Otherwise the title is "0 " followed by the singular
		// string.
		if(mLetterAdapter != null && mLetterAdapter.getCount() > 0){
			count = mLetterAdapter.getCount();	
			int resId = R.plurals.cover_letters_with_number;

			title = res.getQuantityString(resId, count, count);
		}
		else{
			title = count + " " + res.getString(R.string.coverletter);
		}
		
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(title);
	}

	private class AddCoverLetterListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			addCoverLetter();
		}
	}

}
