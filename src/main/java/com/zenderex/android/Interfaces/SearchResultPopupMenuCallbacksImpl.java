/*
 * Carries out popup-menu actions on a job search result: sharing through a plain-text chooser,
 * emailing through a chooser with an HTML body, and saving or unsaving. Saving is split in two
 * steps: saveJob records the job id in mSaveJobId, then savePreparedJob either sends the user to
 * login or updates the adapter at once and starts a FavouriteJobsAsyncTask. Its listener shows an
 * error banner and restores the row when the task reports failure. setAdapter must be called
 * before saving, or every save returns false.
 */
package com.zenderex.android.Interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;

import com.dormelor.android.core.Models.JobSummary;
import com.dormelor.core.Enum.Actions;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.ServiceContext;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.FavouriteJobsAsyncTask;
import com.zenderex.android.Models.ShareJobData;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Views.R;

public class SearchResultPopupMenuCallbacksImpl implements ISearchResultPopupMenuCallbacks {

	private Activity mActivity;
	private IUpdateSaveJobAdapter mAdapter;
	/**
	 * Shared between saveJob and savePreparedJob; values below 1 mean there is no job to save.
	 */
	private int mSaveJobId;
	private SaveJobAsyncTaskListener mSaveJobListener;
	/**
	 * Holds the most recently started task, so a repeated identical request can be skipped while
	 * it runs.
	 */
	private FavouriteJobsAsyncTask mSaveJobAsyncTask;
	
	public SearchResultPopupMenuCallbacksImpl(Activity activity) {
		this.mActivity = activity;
		this.mSaveJobListener = new SaveJobAsyncTaskListener();
	}

	public IUpdateSaveJobAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(IUpdateSaveJobAdapter adapter) {
		this.mAdapter = adapter;
	}
	
	@Override
	public boolean shareJob(JobSummary searchResult) {
		// Without a new id no link can be built, so no chooser opens and the call returns false.
		if(searchResult.getNewId() == null){
			return false;
		}
		TrackingHelper.trackJobViewEOI(8);
		ShareJobData shareJobData = new ShareJobData(searchResult.isCloudJob(), searchResult.getNewId(), searchResult.getTitle());
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareJobData.getEmailSubject());
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareJobData.getJobTitleAndLink());
		shareIntent.setType("text/plain");
		mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.common_share)));
		return true;
	}

	@Override
	public boolean sendEmail(JobSummary searchResult) {
		if(searchResult.getNewId() == null){
			return false;
		}
		TrackingHelper.trackJobViewEOI(7);
		final ShareJobData shareJobData = new ShareJobData(searchResult.isCloudJob(), searchResult.getNewId(), searchResult.getTitle());
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// An empty recipient array leaves the address for the user to enter.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareJobData.getEmailSubject());
		// Html.fromHtml turns the composed HTML body into styled text for the mail client.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(shareJobData.composeHtmlEmailBody()));
		emailIntent.setType("message/rfc822");
		mActivity.startActivity(Intent.createChooser(emailIntent, mActivity.getString(R.string.email)));
		return true;
	}

	@Override
	public boolean saveJob(boolean doSave, JobSummary searchResult) {
		// The id is stored even if savePreparedJob then returns false, so a later call to
		// savePreparedJob alone can retry it.
		mSaveJobId = searchResult.getId();
		return savePreparedJob(doSave);
	}
	
	@Override
	public boolean savePreparedJob(boolean doSave) {
		// No job recorded or no adapter set: nothing is sent and the caller gets false.
		if(mSaveJobId < 1 || mAdapter == null){
			return false;
		}
		
		if(!ServiceContext.isLoggedIn()){
			// mSaveJobId stays set for a later retry.
			Intent intent = LoginHelper.createLoginIntent(mActivity, LoginSource.JSR, ActivityRequestCode.LOGIN_AND_SAVE);
			mActivity.startActivityForResult(intent, ActivityRequestCode.LOGIN_AND_SAVE);
			return false;
		}else {
			// For example, doSave true maps to Actions.Save and false maps to Actions.Delete.
			Actions action = doSave ? Actions.Save : Actions.Delete;
			
			//Skip if the job we want to save is the one currently being saved with the same action
			if(mSaveJobAsyncTask != null && mSaveJobAsyncTask.getStatus() == AsyncTask.Status.RUNNING && mSaveJobId == mSaveJobAsyncTask.jobID && action == mSaveJobAsyncTask.action)
				return true;
			
			// The row is updated before the request finishes, so the list shows the new state
			// right away; the listener undoes this on failure.
			mAdapter.updateSaveJob(mSaveJobId, doSave);
			mSaveJobAsyncTask = new FavouriteJobsAsyncTask(this.mSaveJobListener);
			// The task receives the job id and the action, in that order.
			mSaveJobAsyncTask.execute(mSaveJobId, action);
		}
		return true;
	}
	
	private class SaveJobAsyncTaskListener implements IAsyncTaskListener<Void, Bundle>{

		@Override
		public void onPreExecuteCallBack() {
			
		}

		@Override
		public void onProgressUpdate(Void progress) {
			
		}

		@Override
		public void onPostExecuteCallBack(Bundle result) {
			// A null result is ignored, which leaves the row in its optimistic state.
			if(result == null){
				return;
			}
			// Each key falls back to false, or to 0 for jobId, when the Bundle lacks it.
			boolean success = result.getBoolean("success", false);
			if(success){
				TrackingHelper.trackJobViewEOI(6);
			}else {
				boolean isMaxSavedJob = result.getBoolean("isMaxSavedJob", false);
				boolean isSaveJob = result.getBoolean("saveOrDelete", false);
				int jobId = result.getInt("jobId", 0);
				// The saved-jobs limit gets its own message; other failed saves get a
				// save-specific message, and failed deletes get the generic one.
				if(isMaxSavedJob){
					BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.saved_jobs_max_saved_jobs);
				} else {
					if(!success && isSaveJob){
						BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.Job_Not_Saved_Error_Message);
					} else {
						BannerMessage.show(mActivity, BannerMessage.BannerType.Error, R.string.Generic_Error_Message);
					}
				}
				// Reverts the row to the opposite of the attempted action; for example, a failed
				// save of job 42 marks job 42 as unsaved again.
				mAdapter.updateSaveJob(jobId, !isSaveJob);
			}
		}
	}
}
