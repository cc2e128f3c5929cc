/*
 * Hosts the job application screen: it shows the job header, lets the user pick a resume and a
 * cover letter, and submits the application. onCreate builds a JobApply from the serialized
 * "jobViewData" extra and starts JobApplyAsyncTask, whose JobApplyListener shows loading dots and
 * stores the resume it returns. onResume redraws the action bar, header and resume cell, reloading
 * the chosen resume on an RxJava io thread. The resume and cover letter pickers run for a result
 * and write their picks into mJobApply. The apply button either opens EEOActivity, whose OK result
 * also closes this screen, or runs JobApplyProcessAsyncTask. onDestroy cancels both tasks.
 */
package com.zenderex.android.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.core.Entities.JobApply;
import com.dormelor.core.Services.ResumeService;
import com.dormelor.core.Tracking.TrackingHelper;
import com.dormelor.core.Tracking.TrackingScreenKeys;
import com.dormelor.core.UI.Views.BannerMessage;
import com.dormelor.core.UI.Views.LoadingDots;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.AsyncTask.JobApplyAsyncTask;
import com.zenderex.android.AsyncTask.JobApplyProcessAsyncTask;
import com.zenderex.android.AsyncTaskListeners.ApplyProcessListener;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.JobHelper;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobApplyActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tvJobTitle) TextView mJobTitle;
    @BindView(R.id.tvCompanyName) TextView mCompanyName;
    @BindView(R.id.tvLocation) TextView mLocation;
    @BindView(R.id.tvApplyNote) TextView mApplyNote;
    @BindView(R.id.tvApplyValidation) TextView mApplyValidation;
    @BindView(R.id.btnApply) Button mApplyButton;

    @BindView(R.id.layoutCellResume) RelativeLayout mResumeLayout;
    @BindView(R.id.layoutCellCoverLetter) RelativeLayout mLetterLayout;

    /**
     * Not bound by annotation; these are looked up inside each included cell in onCreate, and only
     * when the intent has extras.
     */
    TextView mResumeTitle;
    TextView mLetterTitle;

    /**
     * String fields are read from resources once, at bind time.
     */
    @BindString(R.string.apply_resume) String mApplyResumeText;
    @BindString(R.string.apply_cover_letter) String mApplyCoverLetterText;
    @BindString(R.string.apply_title) String mApplyTitleText;
    @BindString(R.string.apply_error_resume_not_selected) String mErrorResumeNotSelectedText;
    @BindString(R.string.apply_awm_notice) String mAWMNoticeText;
    @BindString(R.string.btnContinueText) String mContinueText;
    @BindString(R.string.apply_submit_application) String mSubmitApplicationText;

	private IAsyncTaskListener<Void, ResumeData> mJobApplyListener;
	private JobApplyAsyncTask mJobApplyAsyncTask;
	/**
	 * Kept so a second apply tap can check whether a submission is still running, and so onDestroy
	 * can cancel it.
	 */
	private JobApplyProcessAsyncTask mApplyProcessAsyncTask;
	private Activity mContext;
	/**
	 * Stays null when the intent has no extras; onBackPressed, setJobViewHeader and
	 * updateResumeCell check for that.
	 */
	private JobApply mJobApply;



	@Override protected void onCreate(Bundle b) {
		super.onCreate(b);
		mContext = this;
		setContentView(R.layout.activity_job_apply);
		// Binding must follow setContentView, or the required views would not be found.
		ButterKnife.bind(this);

		// Extract Values from intent.
		Bundle extras = this.getIntent().getExtras();
		// Without extras nothing below runs, so the screen shows only the bare layout.
		if (extras != null) {
			// A missing "jobViewData" entry gives a null Job; JobApply is still built, and
			// trackApplyStart skips a null job.
			Job job = (Job) extras.getSerializable("jobViewData");
			mJobApply = new JobApply(job);

			trackApplyStart(mJobApply.getJob());

			// Both cells use the same layout with tvTitle and tvSelected ids, so each lookup is
			// scoped to its own cell to get the right view.
			TextView resumeSelectTitle = ButterKnife.findById(mResumeLayout, R.id.tvTitle);
			resumeSelectTitle.setText(mApplyResumeText);
			TextView letterSelectTitle = ButterKnife.findById(mLetterLayout, R.id.tvTitle);
			letterSelectTitle.setText(mApplyCoverLetterText);
			mResumeTitle = ButterKnife.findById(mResumeLayout, R.id.tvSelected);
			mLetterTitle = ButterKnife.findById(mLetterLayout, R.id.tvSelected);

			// Read resume data asynchronously.
			mJobApplyListener = new JobApplyListener();
			// The listener fills mJobApply and the resume cell when the task finishes.
			mJobApplyAsyncTask = new JobApplyAsyncTask(this, mJobApplyListener);
			mJobApplyAsyncTask.execute();


			TrackingHelper.trackAppState(OldApplicationContext.MOBILE_DEVICE_TYPE,
					Utility.getUserSetting().getChannelInfo().getAlias(),
					TrackingScreenKeys.APPLY_START);
		}
	}

	private void trackApplyStart(Job job) {
		// The start event is sent here only for jobs whose apply methods do not include
		// OnlineApply.
		if (job != null && !job.getApplyMethodSet().contains(ApplyMethods.OnlineApply)) {
			TrackingHelper.trackApplyStart(job);
		}
	}

	@Override protected void onStart() { super.onStart(); }

	@Override protected void onResume() {
		super.onResume();
		setUpActionBar();
		setJobViewHeader();
		// onResume also runs after a picker returns, so a resume chosen in onActivityResult is
		// shown here.
		updateResumeCell();
    }



    /**
     * Update the resume cell to show the selected resume.
     */
	private void updateResumeCell() {

		// Runs only for a non-empty resume value; for example, "" or null skips the lookup and
		// leaves the cell as it is.
		if (mJobApply != null && mJobApply.getResumeValue() != null && mJobApply.getResumeValue().length() >= 1) {

			Observable<ResumeData> resumeDataObservable = Observable.create(subscriber -> {


				ResumeService resumeService = new ResumeService();
				// This lookup runs on an io thread because of subscribeOn below, keeping
				// ResumeService off the main thread.
				ResumeData resumeData = resumeService.getResume(mJobApply.getResumeValue());



				subscriber.onNext(resumeData);
			});

			// observeOn moves the callbacks to the main thread, which the view updates in onNext
			// and onError require.
			resumeDataObservable
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<ResumeData>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							// A failed lookup hides the title and shows the validation message.
							mResumeTitle.setVisibility(View.GONE);
							mApplyValidation.setVisibility(View.VISIBLE);
						}

						@Override
						public void onNext(ResumeData resumeData) {
							// A null resume hides the title but leaves the validation message's
							// visibility unchanged.
							if(resumeData == null) {
								mResumeTitle.setVisibility(View.GONE);
							} else {
								mResumeTitle.setVisibility(View.VISIBLE);
								mResumeTitle.setText(resumeData.getTitle());
								mApplyValidation.setVisibility(View.GONE);
							}
						}
					});

		}

	}

	// Touch events handling for action bar.
    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow is treated as back, so it is also tracked as a cancel.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onBackPressed() {
		if (mJobApply != null) {
			// The cancel is tracked before the default back handling closes the screen.
			TrackingHelper.trackApplyCancel(mJobApply.getJob());
		}

		super.onBackPressed();
    }

	/**
	 * JOB_APPLY is the EEO screen's request code.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the current choices are kept.
		if (resultCode == Activity.RESULT_OK) {

			ResumeData resumeData;
			switch (requestCode) {

				case ActivityRequestCode.JOB_APPLY_SELECT_RESUME:
					if (data != null) {
						resumeData = (ResumeData) data.getExtras().getSerializable("resume");
						// Only a non-null resume replaces the choice; its title is redrawn by
						// updateResumeCell when onResume follows.
						if (resumeData != null) {
							mJobApply.setResume(resumeData);
						}
					}
					break;

				case ActivityRequestCode.JOB_APPLY_SELECT_COVER_LETTER:
					CoverLetter coverLetter = (CoverLetter) data.getExtras().getSerializable("coverLetter");
					if (coverLetter != null) {
						mJobApply.setLetter(coverLetter);
						// The cover letter title is set here because onResume does not redraw that
						// cell.
						mLetterTitle.setText(coverLetter.getTitle());
					}
					break;

				case ActivityRequestCode.JOB_APPLY:
					// The EEO screen's OK result and its data are passed back to this screen's
					// caller, and this screen closes as well.
					setResult(Activity.RESULT_OK, data);
					finish();
					break;


			}
		}
	}

	/**
	 * Handle resume cell click.
	 */
	@OnClick(R.id.layoutCellResume)
	protected void onResumeCellClick() {
		Intent intent = new Intent(mContext, ResumesActivity.class);
		// Passes the job and a nested bundle under "extras" with isApplyFlow set to true, so
		// ResumesActivity can return a pick.
		intent.putExtra("jobViewData", mJobApply.getJob());
		Bundle extras = new Bundle();
		extras.putBoolean("isApplyFlow", true);
		intent.putExtra("extras", extras);
		startActivityForResult(intent, ActivityRequestCode.JOB_APPLY_SELECT_RESUME);
	}

	/**
	 * Handle letter cell click
	 */
	@OnClick(R.id.layoutCellCoverLetter)
	protected void onLetterCellClick() {
		Intent intent = new Intent();
		intent.setClass(mContext, CoverLetterListActivity.class);
		// No extras are passed; the picked letter comes back under "coverLetter".
		startActivityForResult(intent, ActivityRequestCode.JOB_APPLY_SELECT_COVER_LETTER);
	}

	/**
	 * Handle apply button click
	 */
	@OnClick(R.id.btnApply)
	protected void onApplyButtonClick() {
		// An invalid JobApply shows the resume-not-selected banner and nothing is started.
		if (!mJobApply.isValid()) {
			BannerMessage.show(mContext, BannerMessage.BannerType.Error, mErrorResumeNotSelectedText);
		} else {
			Job job = mJobApply.getJob();
			// Jobs with EEO entries on EEO_CHANNEL go to EEOActivity first. This must match the
			// condition in setJobViewHeader so the button reads "Continue" in exactly these cases.
			if ((job.getAvailableEEOs() != null) && (job.getAvailableEEOs().size() > 0) && (Utility.getUserBriefChannel().getId() == OldApplicationContext.EEO_CHANNEL)) {
				Bundle extras = new Bundle();
				extras.putSerializable("jobApply", mJobApply);
				Intent intent = new Intent(mContext, EEOActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, ActivityRequestCode.JOB_APPLY);
			} else {
				// Start the apply process unless one is already running.
				if (mApplyProcessAsyncTask == null
						 || mApplyProcessAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
					mApplyProcessAsyncTask = new JobApplyProcessAsyncTask(mContext,
							 new ApplyProcessListener(mContext, mJobApply));
					mApplyProcessAsyncTask.execute(mJobApply);
				}
			}
		}
	}

	/**
	 * Terminate asynchronous tasks.
	 */
	@Override public void onDestroy(){
        super.onDestroy();
		// Cancelling here stops listener callbacks from reaching views of a destroyed activity.
		terminateTasks();
    }

    //################## PRIVATE METHODS ################

    /**
     * Setup the action bar UI.
     */
    private void setUpActionBar() {
        ActionBar actionBar = this.getActionBar();
        // getActionBar returns null when the theme has no action bar, so then nothing is set.
        if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(mApplyTitleText);
        }
    }

    /**
     * Set the job view header.
     */
    private void setJobViewHeader() {

        if (mJobApply != null && mJobApply.getJob() != null) {
			boolean showContinue = false;

			Job job = mJobApply.getJob();

            mJobTitle.setText(job.getTitle());
            mCompanyName.setText(JobHelper.getJobCompanyName(job.getCompanyName()));
            mLocation.setText(JobHelper.getJobLocation(job.getPositionLocationTypeId(), job.getLocation()));
            // The notice is a format string filled with the company name, though it is only made
            // visible by the check below.
            mApplyNote.setText(String.format(mAWMNoticeText, JobHelper.getJobCompanyName(job.getCompanyName())));

            // The note appears and the button reads Continue only when the job lists this apply
            // method and has a non-empty apply URL.
            if (job.getApplyMethodSet().contains(ApplyMethods.ApplyWithMonster) &&
					(job.getApplyUrl() != null && job.getApplyUrl().length() > 0)) {

                mApplyNote.setVisibility(View.VISIBLE);
				showContinue = true;
				}

			if (!showContinue) {
				// For example, a job with no apply URL but two EEO entries on the EEO channel
				// still gets Continue.
				showContinue = ((job.getAvailableEEOs() != null) && (job.getAvailableEEOs().size() > 0)
						&& (Utility.getUserBriefChannel().getId() == OldApplicationContext.EEO_CHANNEL));
			}

			if (showContinue) {
				mApplyButton.setText(mContinueText);
			} else {
				mApplyButton.setText(mSubmitApplicationText);
			}
		}
    }

	/**
	 * Start dots loading animation.
	 */
	private void startLoadingDotsAnimation(View cell) {
		ImageView[] dots;
		View view;
		// The stub exists only until its first inflate, after which it is removed from the
		// hierarchy.
		ViewStub viewStub = ButterKnife.findById(cell, R.id.loadingDots);
		if (viewStub != null) {
			view = viewStub.inflate();
			// ono uzme viewstub
		} else {
			// On later calls the already inflated view is found by loadingDotsInflatedId instead.
			view = ButterKnife.findById(cell, R.id.loadingDotsInflatedId);
			// vec inflejtovan
		}

		ImageView ivDot1 = ButterKnife.findById(view, R.id.ivDot1);
		ImageView ivDot2 = ButterKnife.findById(view, R.id.ivDot2);
		ImageView ivDot3 = ButterKnife.findById(view, R.id.ivDot3);
		dots = new ImageView[]{ivDot1, ivDot2, ivDot3};
		// The three dots are animated in order as one set.
		LoadingDots.startAnimating(mContext, dots, false);
	}

	/**
	 * Only dots inside the resume cell are affected; if they were never inflated, nothing happens.
	 */
	private void setLoadingDotsVisibility(int status) {
		if (mResumeLayout != null) {
			View view = ButterKnife.findById(mResumeLayout, R.id.loadingDotsInflatedId);
			if (view != null) {
				view.setVisibility(status);
			}
		}
	}

	/**
	 * Terminate all running tasks.
	 */
	private void terminateTasks() {
		// Each task that was created is cancelled; tasks that were never started are skipped.
		if (mJobApplyAsyncTask != null) {
			mJobApplyAsyncTask.forceCancel();
		}
		if (mApplyProcessAsyncTask != null) {
			mApplyProcessAsyncTask.forceCancel();
		}
	}

	//################### LISTENERS ######################

	/**
	 * Asynchronous job apply task listener.
	 */
	private class JobApplyListener implements IAsyncTaskListener<Void, ResumeData> {

		@Override
		public void onPreExecuteCallBack() {
			// Dots are shown in the resume cell before the resume lookup starts.
			startLoadingDotsAnimation(mResumeLayout);
		}

		@Override
		public void onProgressUpdate(Void value) {

		}

		@Override
		public void onPostExecuteCallBack(ResumeData result) {

			setLoadingDotsVisibility(View.GONE);
			// The validation message is shown first and hidden only when a resume comes back.
			mApplyValidation.setVisibility(View.VISIBLE);


			if (result == null) {
				// No resume clears both the shown title and the choice in mJobApply, so isValid
				// sees no resume.
				mResumeTitle.setText("");
				mJobApply.setResume(null);
			} else {
				mJobApply.setResume(result);
				mResumeTitle.setVisibility(View.VISIBLE);
				mResumeTitle.setText(mJobApply.getResumeTitle());
				mApplyValidation.setVisibility(View.GONE);
			}
		}
	}
}
