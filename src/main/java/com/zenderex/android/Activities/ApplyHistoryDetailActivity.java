/*
 * Shows the details of one past job application, passed in the launching intent under
 * "applyHistory": a header with title, company, location and applied date sits above a sectioned
 * list of detail rows. onCreate builds the views and the header first. It then either fetches the
 * resume named by the history in the background and fills the list when that finishes, or fills
 * the list at once with no resume data. Tapping a row opens the job, the resume or the cover
 * letter, and a job apply reported back from the job screen is passed up to this screen's caller
 * before it finishes.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.JobSearchResults;
import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.core.Entities.JobApply;
import com.dormelor.core.Entities.Location;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Adapter.ApplyHistoryDetailAdapter;
import com.zenderex.android.AsyncTask.SingleResumeAsyncTask;
import com.zenderex.android.Interfaces.IJobHeaderView;
import com.zenderex.android.Models.ApplyHistoryDetailItem;
import com.zenderex.android.Models.ApplyHistoryDetailList;
import com.zenderex.android.Models.JobHeader;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.JobHelper;
import com.zenderex.android.Views.JobHeaderView;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionListView;

import java.util.ArrayList;

public class ApplyHistoryDetailActivity extends SectionListView implements
		IAsyncTaskListener, AdapterView.OnItemClickListener {

	private ApplyHistoryDetailAdapter mAppliedJobDetailAdapter;
	private ViewGroup mHeaderView;
	private JobHeader mJobHeader;
	private IJobHeaderView mJobHeaderView;
	private ListView mAppliedJobDetailHistoryList;
	private SingleResumeAsyncTask mResumeAsyncTask;
	/**
	 * Receives the resume fetch result; this activity's own raw IAsyncTaskListener callbacks are
	 * separate and do nothing.
	 */
	private IAsyncTaskListener<Void, ResumeData> mResumeListener;
	private ApplyHistory mApplyHistory;
	/**
	 * Stays null when no resume is fetched, and is then passed as null both to the detail list and
	 * to the resume screen.
	 */
	private ResumeData mResumeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// With no extras nothing is set up and the screen stays blank.
		if (extras != null) {
			mApplyHistory = (ApplyHistory) extras.getSerializable("applyHistory");
			initView();
			populateHeader();
			mResumeListener = new ResumeListener();
			// An empty resume value skips the fetch and builds the list right away with
			// mResumeData still null.
			if (!mApplyHistory.getResumeValue().isEmpty()) {
				loadResumeInfo();
			} else {
				populateApplyHistoryDetail();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the header added in initView before the list goes away.
		mAppliedJobDetailHistoryList.removeHeaderView(mHeaderView);
		super.onDestroy();
	}

	private void populateHeader() {
		// The expired marker is only ever switched on here, so for other jobs it keeps whatever
		// visibility the header layout gives it.
		if (mApplyHistory.isJobExpired()) {
			mJobHeaderView.setExpiredJobVisibility(View.VISIBLE);
		}
		mJobHeaderView.populateHeader(getJobHeader());
	}

	private JobHeader getJobHeader() {
		mJobHeader = new JobHeader();
		mJobHeader.setTitle(mApplyHistory.getJobTitle());
		mJobHeader.setCompanyName(JobHelper.getJobCompanyName(mApplyHistory.getCompanyName()));
		mJobHeader.setLocation(getLocation());
		mJobHeader.setDateApplied(mApplyHistory.getDateApplied());
		return mJobHeader;
	}

	private String getLocation() {
		// City, state and postal code are formatted together, then JobHelper picks the final text
		// based on the location type.
		String location = Location.getFormatedLocation(mApplyHistory.getCity(), mApplyHistory.getStateAbbrev(), mApplyHistory.getPostalCode());
		return JobHelper.getJobLocation(mApplyHistory.getLocationTypeId(),location);
	}

	private void loadResumeInfo() {
		mResumeAsyncTask = new SingleResumeAsyncTask(this, mResumeListener, mApplyHistory.getResumeValue());
		mResumeAsyncTask.execute();
	}

	@Override
	public void onPreExecuteCallBack() {
	}
	
	@Override
	public void onPostExecuteCallBack(Object result) {
	
	}

	@Override
	public void onProgressUpdate(Object progress) {
		
	}
	
	private class ResumeListener implements IAsyncTaskListener<Void, ResumeData> {
		@Override
		public void onPreExecuteCallBack() {
		}

		@Override
		public void onProgressUpdate(Void progress) {

		}

		/**
		 * The result is stored first so that populateApplyHistoryDetail sees it when building the
		 * rows.
		 */
		@Override
		public void onPostExecuteCallBack(ResumeData result) {
			setResumeData(result);
			populateApplyHistoryDetail();
		}
	}

	private void populateApplyHistoryDetail() {
		ApplyHistoryDetailList applyHistoryDetailList = new ApplyHistoryDetailList(this, mApplyHistory, mResumeData);
		populateSectionList(applyHistoryDetailList.getApplyHistoryDetailItemList());
	}

	private void initView() {
		setContentView(R.layout.activity_apply_history_detail);
		mAppliedJobDetailHistoryList = (ListView) findViewById(R.id.lvAppliedJobDetailPlaceholder);

		// Inflated against the list for its layout params but not attached, since addHeaderView
		// attaches it below.
		mHeaderView = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_jobview_header,
				mAppliedJobDetailHistoryList, false);
		mJobHeaderView = new JobHeaderView(this);
		
		mJobHeaderView.initHeader(mHeaderView);
		mJobHeaderView.setDateInfoVisibility(View.VISIBLE);
		
		// Added as a non-selectable header, which shifts every adapter row down by one position in
		// click callbacks.
		mAppliedJobDetailHistoryList.addHeaderView(mHeaderView, null, false);
		mAppliedJobDetailHistoryList.setOnItemClickListener(this);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mApplyHistory = (ApplyHistory) extras.getSerializable("applyHistory");
			mAppliedJobDetailAdapter = new ApplyHistoryDetailAdapter(this);
			initSectionList(this, mAppliedJobDetailHistoryList, mAppliedJobDetailAdapter);
			setUpActionBar();
		}
	}

	private void setUpActionBar() {
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getResources().getString(R.string.apply_history_detail));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header occupies position 0
		ApplyHistoryDetailItem appliedJobDetail = mAppliedJobDetailAdapter.getItem(position-1); 
		// JobDetail starts the job screen for a result so an apply made there can come back, while
		// ResumeUsed and CoverLetter start their screens without waiting for a result.
		switch(appliedJobDetail.getItemId()) {		
		case JobDetail: {
				Bundle extras = new Bundle();
				extras.putBoolean("isAppliedJobHistoryFlow", true);
				extras.putSerializable("jobSearchResults", transformToJobSearchResults(mApplyHistory));
				extras.putInt("jobViewPosition", 0);
				Intent intent = new Intent(this, JobViewActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, ActivityRequestCode.JOB_VIEW);
			}
			break;
		case ResumeUsed:
			Bundle extras = new Bundle();
			extras.putBoolean("isAppliedJobHistoryFlow", true);
			extras.putSerializable("resume", getResumeData());
			Intent intent = new Intent(this, ResumeViewActivity.class);
			intent.putExtras(extras);			
			startActivity(intent);
			break;
		case CoverLetter:
			intent = new Intent();
			intent.setClass(this, CoverLetterViewActivity.class);
			extras = new Bundle();
			extras.putInt("appliedJobHistoryCoverLetterID", mApplyHistory.getLetterId());
			extras.putBoolean("isAppliedJobHistoryFlow", true);
			// The cover letter screen gets its values inside a nested bundle under "extras" rather
			// than as top-level extras like the other two targets.
			intent.putExtra("extras", extras);
			startActivity(intent);
			break;
		}
	}

	private ResumeData getResumeData() {
		return mResumeData;
	}

	private void setResumeData(ResumeData mResumeData) {
		this.mResumeData = mResumeData;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the up button, closes this screen.
		finish();
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Wraps the applied job in a one-item search result so the job screen can show it at position
	 * 0; the job is flagged as already applied, its seventh constructor argument is 0, and both
	 * record counts are 1.
	 */
	private JobSearchResults transformToJobSearchResults(ApplyHistory history){
		ArrayList<JobSummary> jobs = new ArrayList<JobSummary>();
		JobSummary jobSummary = new JobSummary(history.getJobId(), history.getJobTitle(), 
				history.getCompanyName(), history.getCity(), history.getStateAbbrev(),
				history.getLocationTypeId().getValue(), (double) 0);
		jobSummary.setWasAppliedTo(true);
		jobs.add(jobSummary);
		
		JobSearchResults results = new JobSearchResults();
		results.setJobSearchResult(jobs);
		results.setRecordsFound(jobs.size());
		results.setRecordsReturned(jobs.size());
		return results;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored.
		if(resultCode != Activity.RESULT_OK)
			return;
		
		switch(requestCode){
		case ActivityRequestCode.JOB_VIEW:
			// Only a job screen result that carries a "jobApply" extra is forwarded unchanged to
			// this screen's caller, and this screen then closes.
			JobApply applyData = (JobApply)data.getExtras().getSerializable("jobApply");
			if(applyData != null){
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		}
	}
}
