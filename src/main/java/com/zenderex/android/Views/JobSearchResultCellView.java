/*
 * Binds one job search result row: text fields, status badges and an overflow popup menu whose
 * actions go to the supplied callbacks. The constructor finds the row views and installs the
 * overflow click handler; setDataContext must run before the menu is opened, because the handler
 * reads the current job summary. A save or unsave from the menu asks the callbacks first, and only
 * if they report it started does the row update the summary's saved flag and redraw itself through
 * setDataContext.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.JobAdTypes;
import com.dormelor.android.core.Models.JobSummary;
import com.zenderex.android.Interfaces.ISearchResultPopupMenuCallbacks;
import com.zenderex.android.Utility.JobHelper;
import com.zenderex.android.Utility.Utility;

public class JobSearchResultCellView{
	private Context mContext;
	/**
	 * Job currently shown; replaced on each setDataContext call and read by the menu handler and
	 * saveJob.
	 */
	private JobSummary mJobSummary;
	private ISearchResultPopupMenuCallbacks mCallbacks;

	private TextView mJobTitle;
	private TextView mCompanyLocation;
	private TextView mPostedDate;
	private LinearLayout mLLFastApply;
	private LinearLayout mLLJobStatus;
	private ImageView mIVJobStatus;
	private TextView mJobStatus;
	private LinearLayout mLLNewJob;
	private ImageButton mOverflow;

	public JobSearchResultCellView(final Context context, final View v, final ISearchResultPopupMenuCallbacks callbacks){
		mContext = context;
		mCallbacks = callbacks;

		mJobTitle = (TextView) v.findViewById(R.id.tvJobTitle);
		mCompanyLocation = (TextView) v.findViewById(R.id.tvCompanyAndLocation);
		mPostedDate = (TextView) v.findViewById(R.id.tvPostedDate);
		mLLFastApply = (LinearLayout) v.findViewById(R.id.llFastApply);
		mLLJobStatus = (LinearLayout) v.findViewById(R.id.llStatus);
		mIVJobStatus = (ImageView) v.findViewById(R.id.ivStatus);
		mJobStatus = (TextView) v.findViewById(R.id.tvStatus);
		mLLNewJob = (LinearLayout) v.findViewById(R.id.llNewJobs);
		mOverflow = (ImageButton)v.findViewById(R.id.ibOverflow);

		mOverflow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Creates a popup menu with the overflow menu
				PopupMenu popup = new PopupMenu(mContext, view);
				popup.inflate(R.menu.job_search_result_context_menu);

				final Menu menu = popup.getMenu();

				// A job without an id but with a posting id only keeps the share
				// option
				if (mJobSummary.getId() == 0 && mJobSummary.getPostingId() != null && !mJobSummary.getPostingId().equalsIgnoreCase("")) {
					menu.findItem(R.id.menu_email).setVisible(false);
					menu.findItem(R.id.menu_unsave).setVisible(false);
					menu.findItem(R.id.menu_save).setVisible(false);
					// If the job was applied to, the save options are hidden
				} else if (mJobSummary.wasAppliedTo()) {
					menu.findItem(R.id.menu_save).setVisible(false);
					menu.findItem(R.id.menu_unsave).setVisible(false);
				} else {
					// Exactly one of save or unsave is visible, matching the current saved flag.
					menu.findItem(R.id.menu_save).setVisible(!mJobSummary.isSaved());
					menu.findItem(R.id.menu_unsave).setVisible(mJobSummary.isSaved());
				}

				// Register menu item click event
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The return value tells PopupMenu whether the click was handled; for
						// every action it is the callback's answer, and unknown ids return false.
						boolean isJobSaved = false;
						switch (item.getItemId()) {
							case R.id.menu_save:
								// This is a save menu, call the common saveJob
								// function to save it
								isJobSaved = saveJob(true);
								break;
							case R.id.menu_unsave:
								// This is a un-save menu, call the common
								// saveJob function to un-save it
								isJobSaved = saveJob(false);
								break;
							case R.id.menu_email:
								isJobSaved = mCallbacks.sendEmail(mJobSummary);
								break;
							case R.id.menu_share:
								isJobSaved = mCallbacks.shareJob(mJobSummary);
								break;
							default:
								break;
						}
						return isJobSaved;
					}
				});
				popup.show();
			}
		});
	}

	/**
	 * isSaved is the target state: true saves the job, false unsaves it.
	 */
	private boolean saveJob(boolean isSaved) {
		// Ask the callbacks to save/un-save the job
		boolean started = mCallbacks.saveJob(isSaved, mJobSummary);
		// If the callbacks refuse, the local flag and the row stay as they were, so the row never
		// shows a state the owner did not accept.
		if (!started) {
			return false;
		}

		// Save the Job Status
		mJobSummary.setIsSaved(isSaved);
		// Redrawing rebuilds every field and badge from the updated summary.
		setDataContext(mJobSummary);

		return true;
	}

	public void setDataContext(JobSummary jsr) {
		mJobSummary = jsr;
		// Initialize various views
		mJobTitle.setText(jsr.getTitle());

		StringBuilder sb = new StringBuilder();
		// Same found-on rule as the job header: aggregated ads, matched ignoring case, get the
		// label only when the channel feature is on.
		if (jsr.getJobAdType().equalsIgnoreCase(JobAdTypes.Aggregated.toString())) {
			if (Utility.getUserSetting().getChannelInfo().hasFeature(Features.DisplayFoundOnLabel)) {
				sb.append(mContext.getString(R.string.found_on)).append(" ");
			}
		}

		sb.append(JobHelper.getCompanyNameLocation(jsr.getCompanyName(), jsr.getPositionLocationTypeId(), jsr.getLocation()));

		mCompanyLocation.setText(sb.toString());
		// Dividing by 1000 turns the posted date from milliseconds into seconds, e.g.
		// 1,500,000,000,000 ms becomes 1,500,000,000 s.
		mPostedDate.setText(Utility.getPassedTime(jsr.getDatePosted().getTime() / 1000L));

		// Clears the status text and hides all three badge rows first, so a row reused for another
		// job keeps none of the earlier badges.
		mJobStatus.setText("");
		mLLFastApply.setVisibility(View.GONE);
		mLLJobStatus.setVisibility(View.GONE);
		mLLNewJob.setVisibility(View.GONE);

		if (jsr.isFastApply()) {
			mLLFastApply.setVisibility(View.VISIBLE);
		}

		// Applied status overrides saved status; new jobs are marked only
		// when neither applies
		if (jsr.isSaved() || jsr.wasAppliedTo()) {
			mLLJobStatus.setVisibility(View.VISIBLE);
			if (jsr.isSaved()) {
				mIVJobStatus.setImageResource(R.drawable.ic_saved);
				mJobStatus.setText(R.string.job_search_result_saved);
				mJobStatus.setTextColor(mContext.getResources().getColor(R.color.loading_dot_orange));
			}
			// When both flags are set, this block runs after the saved block and overwrites its
			// icon, text and colour, so applied wins. If the apply methods include the one checked
			// here, the whole status row is hidden, even for a saved job.
			if (jsr.wasAppliedTo()) {
				if (!jsr.getApplyMethodSet().contains(ApplyMethods.ApplyWithMonster)) {
					mIVJobStatus.setImageResource(R.drawable.ic_applied);
					mJobStatus.setText(R.string.job_search_result_applied);
					mJobStatus.setTextColor(mContext.getResources().getColor(R.color.loading_dot_green));
				} else {
					mLLJobStatus.setVisibility(View.GONE);
				}
			}
		} else if (jsr.isNew()) {
			mLLNewJob.setVisibility(View.VISIBLE);
		}
	}
}
