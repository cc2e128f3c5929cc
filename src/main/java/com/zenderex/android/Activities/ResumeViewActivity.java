/*
 * Shows one resume passed in the launching intent: it fills the title, visibility and
 * last-modified labels, then loads the resume body in the background into a WebView. In the apply
 * flow, a button returns the resume to the caller as the activity result. The action bar menu has
 * two actions. Edit opens the settings screen and later copies the returned title and visibility
 * into both the labels and mResume. Delete asks for confirmation, deletes in the background and
 * goes back when that succeeds. Edit is hidden when the screen is opened from applied-jobs
 * history.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Models.ResumeVisibilityStatuses;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.DeleteResumeAsyncTask;
import com.zenderex.android.AsyncTask.LoadResumeBodyAsyncTask;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.Date;

public class ResumeViewActivity extends BaseActivity {

	/**
	 * Read from the "resume" extra; the same object is updated by onActivityResult and handed back
	 * by the use-resume button, so the caller gets any edits made here.
	 */
	private ResumeData mResume;
	/**
	 * True only when the caller set "isApplyFlow"; it decides whether the use-resume row is shown.
	 */
	private boolean mIsApplyFlow;
	private TextView mResumeTitle;
	private TextView mResumeVisibility;
	private TextView mLastModified;
	private WebView mResumeBody;
	/**
	 * Read from the "isAppliedJobHistoryFlow" extra; when true, onCreateOptionsMenu hides the edit
	 * item.
	 */
	private boolean isAppliedJobsHistoryFlow = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_view);
		
		// Gets the extras from the Apply flow
		Bundle extras = getIntent().getExtras();
		// Without extras, both flags keep their false defaults.
		if(extras != null) {
			mIsApplyFlow = extras.getBoolean("isApplyFlow", false);
			mResume = (ResumeData)extras.getSerializable("resume");
			isAppliedJobsHistoryFlow = extras.getBoolean("isAppliedJobHistoryFlow");
		}
		
		// Gets the resume information fields
		mResumeTitle = (TextView)findViewById(R.id.tvResumeTitle);
		mResumeVisibility = (TextView)findViewById(R.id.tvResumeVisibility);
		mLastModified = (TextView)findViewById(R.id.tvLastModified);
		LinearLayout mUseResumeLayout = (LinearLayout)findViewById(R.id.llUseResume);
		Button mUseResume = (Button)findViewById(R.id.btnUseResume);
		mResumeBody = (WebView)findViewById(R.id.wvResumeBody);
		WebSettings webSettings = mResumeBody.getSettings();
		// UTF-8 here matches the charset that loadDataWithBaseURL passes when the body arrives.
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBuiltInZoomControls(true);
		
		
		// The "use resume" button is only shown in the apply flow
		if(!mIsApplyFlow)
			mUseResumeLayout.setVisibility(View.GONE);
		
		// Sets the resume info
		mResumeTitle.setText(mResume.getTitle());
		mResumeVisibility.setText(Utility.getVisibilityStatusText(this, mResume.getVisibilityStatus()));
		// The date_last_modified format receives the modification time shown as a numeric date
		// that includes the year, in the device's date style.
		mLastModified.setText(String.format(getString(R.string.date_last_modified),
				DateUtils.formatDateTime(this, mResume.getDateModified().getTime(),
						DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE)));
		
		// Sets on click listener for the "use resume" button
		mUseResume.setOnClickListener(new UseResumeOnClickListener());
		
		// Only the post-execute callback acts: it loads the returned string into the WebView as
		// UTF-8 HTML with no base URL. The task is keyed by mResume.getValue().
		LoadResumeBodyAsyncTask loadResumeAsyncTask = new LoadResumeBodyAsyncTask(new IAsyncTaskListener<String, String>() {

			@Override
			public void onPreExecuteCallBack() {
			}

			@Override
			public void onPostExecuteCallBack(String result) {
				
				mResumeBody.loadDataWithBaseURL(null, (result), "text/html; charset=utf-8", "utf-8", null);
				
			}

			@Override
			public void onProgressUpdate(String progress) {
			}
		});
		loadResumeAsyncTask.execute(mResume.getValue());
		
		setUpActionBar();

		// Records a view of this screen together with the device type and the user's channel
		// alias.
		TrackingHelper.trackAppState(
				OldApplicationContext.MOBILE_DEVICE_TYPE,
				Utility.getUserBriefChannel().getAlias(),
				TrackingScreenKeys.RESUME_VIEW);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.resume_action_items, menu);
		// The trash item stays visible in this flow; only edit is hidden.
		if(this.isAppliedJobsHistoryFlow){
				menu.findItem(R.id.menu_edit).setVisible(false);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		int id =item.getItemId();
		// Home acts like back, edit and trash go to the private helpers below, and any other item
		// is passed to the superclass.
		switch(id){
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.menu_edit:
				editResume();
				return true;
			case R.id.menu_trash:
				deleteResume();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, including a cancelled settings screen, leave the labels
		// and mResume untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ActivityRequestCode.RESUME_SETTINGS:
				if (data != null) {
					Bundle extras = data.getExtras();
					// A missing visibility extra is read as -1 and passed to getType as-is.
					ResumeVisibilityStatuses newResumeVisibility = ResumeVisibilityStatuses.getType(extras.getInt("resumeVisibility", -1));
					String newResumeTitle = extras.getString("resumeTitle", null);

					// The label and mResume both take the new visibility status.
					if (!newResumeVisibility.equals(mResume.getVisibilityStatus())) {
						mResumeVisibility.setText(Utility.getVisibilityStatusText(this, newResumeVisibility));
						mResume.setVisibilityStatus(newResumeVisibility.getValue());
					}

					// A null or unchanged title leaves both the label and mResume as they were.
					if (newResumeTitle != null && !newResumeTitle.equals(mResume.getTitle())) {
						mResumeTitle.setText(newResumeTitle);
						mResume.setTitle(newResumeTitle);
					}
					// The label shows the device's current time whenever a settings result with
					// data arrives, even if neither field changed.
					mLastModified.setText(String.format(getString(R.string.date_last_modified), DateUtils.formatDateTime(this, new Date().getTime(), DateUtils.FORMAT_SHOW_YEAR
							| DateUtils.FORMAT_NUMERIC_DATE)));
				}
				break;
			}
		}
	}

	/**
	 * Returns mResume, with any edits applied, under "resume" with RESULT_OK, then closes the
	 * screen.
	 */
	private class UseResumeOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("resume", mResume);
			i.putExtras(bundle);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	}

	/**
	 * The settings screen gets only the resume value; its result returns under RESUME_SETTINGS.
	 */
	private void editResume(){
		Bundle bundle = new Bundle();
		bundle.putString("resumeValue", mResume.getValue());

		Intent intent = new Intent(this, ResumeSettingsActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, ActivityRequestCode.RESUME_SETTINGS); 
	}

	/**
	 * Builds a dialog that cannot be dismissed outside its buttons. Yes runs the delete task for
	 * mResume.getValue(); a true result records the delete and goes back, while a false result
	 * leaves the screen as it is. No only cancels the dialog.
	 */
	private void deleteResume() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(getString(R.string.deleteresume));  
		alertDialogBuilder.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				DeleteResumeAsyncTask deleteResumeAsyncTask = new DeleteResumeAsyncTask(new IAsyncTaskListener<String, Boolean>() {

					@Override
					public void onPreExecuteCallBack() {
					}

					@Override
					public void onPostExecuteCallBack(Boolean result) {
						if (result) {
							TrackingHelper.trackResume(Actions.Delete, null, "");
							onBackPressed();
						}						
					}

					@Override
					public void onProgressUpdate(String progress) {
					}
				});
				deleteResumeAsyncTask.execute(mResume.getValue());

			}
		});
		alertDialogBuilder.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void setUpActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		// With no action bar, the up arrow is skipped and the home item is never delivered.
		if (actionBar != null) {
			actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

}
