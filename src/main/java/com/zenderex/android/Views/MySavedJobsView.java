/*
 * A layout view for one saved job row: title, company and location, a days-left or expired line,
 * and an overflow menu. The constructor inflates the cell layout, binds the annotated fields with
 * ButterKnife and adds the inflated view as its only child; setDataContext then fills the fields.
 * Menu choices pass the current saved job to the callbacks, whose answer decides whether the click
 * counts as handled.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.android.core.Models.SavedJob;
import com.dormelor.core.Entities.Location;
import com.zenderex.android.Interfaces.IMyJobsSavedPopupMenuCallbacks;
import com.zenderex.android.Utility.JobHelper;

/**
 * Saved jobs layout in My Jobs -> Saved
 */
public class MySavedJobsView extends LinearLayout {

	private Context mContext;
	@BindView(R.id.tvMySavedJobTitle) TextView mJobTitle;
	@BindView(R.id.tvMySavedJobCompanyAndLocation) TextView mCompanyAndLocation;
	@BindView(R.id.tvMySavedJobDaysLeft) TextView mDaysLeft;
	@BindView(R.id.ibMySavedOverflow) ImageButton mIbMySavedOverflow;
	
	/**
	 * Doesn't populate the data context
	 * 
	 * @param context
	 * @param callbacks
	 */
	public MySavedJobsView(Context context, IMyJobsSavedPopupMenuCallbacks callbacks) {
		super(context);
		mContext = context;
		mCallbacks = callbacks;

		// Inflated with no parent and then added, so this LinearLayout wraps the whole cell
		// layout.
		View view = View.inflate(context, R.layout.cell_my_jobs_saved, null);
		// Binding against the inflated view finds the ids inside it and routes the overflow click
		// to onOverflowClick.
		ButterKnife.bind(this, view);
		addView(view);
	}

	/**
	 * Set by setDataContext and passed to the callbacks by the menu; null until data has been set.
	 */
	private SavedJob mSavedJob;

	private IMyJobsSavedPopupMenuCallbacks mCallbacks;

	/**
	 * Overflow menu
	 */
	@OnClick(R.id.ibMySavedOverflow)
	void onOverflowClick(View view) {
		// Creates a popup menu with the action menu
		PopupMenu popup = new PopupMenu(mContext, view);
		popup.inflate(R.menu.my_jobs_saved_context_menu);

		// Register menu item click event
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Stays false for unknown ids; otherwise the callback's result is returned.
				boolean eventStatus = false;
				switch (item.getItemId()) {
					case R.id.menu_unsave:
						eventStatus = mCallbacks.unSaveJob(mSavedJob);
						break;
					case R.id.menu_email:
						eventStatus = mCallbacks.emailJob(mSavedJob);
						break;
					case R.id.menu_share:
						eventStatus = mCallbacks.shareJob(mSavedJob);
						break;
					default:
						break;
				}

				return eventStatus;
			}
		});
		popup.show();
	}

	/**
	 * Used to set the saved job data context
	 * 
	 * @param savedJob
	 */
	public void setDataContext(SavedJob savedJob) {
		mSavedJob = savedJob;
		// A null job leaves the previous text in place.
		if (mSavedJob != null) {
			mJobTitle.setText(mSavedJob.jobTitle);
			// City, state and postal code are merged into one location string, then joined with
			// the company name.
			String location = Location.getFormatedLocation(mSavedJob.city, mSavedJob.state, mSavedJob.postalCode);
			String companyNameLocation = JobHelper.getCompanyNameLocation(mSavedJob.companyName, mSavedJob.locationType, location);
			mCompanyAndLocation.setText(companyNameLocation);

			// Apply plural plus formatting so that it can handle 'day' or 'days'
			Resources res = mContext.getResources();
			// Expired jobs show a fixed text instead of a count.
			if (mSavedJob.IsExpired()) {
				mDaysLeft.setText(res.getText(R.string.expiredSavedJobText));
			} else {
				// Days left is cast to int both to pick the plural form and as the format
				// argument; 1 picks the singular form, 3 the plural.
				mDaysLeft.setText(res.getQuantityString(R.plurals.expire_in_days, (int) mSavedJob.GetDaysLeft(),
						(int) mSavedJob.GetDaysLeft()));
			}
		}
	}
}
