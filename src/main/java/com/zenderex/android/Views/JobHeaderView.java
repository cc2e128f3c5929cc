/*
 * Fills a job header block with the title, company, location, applied date and an expired label.
 * initHeader must run first to find the text views in the given layout; populateHeader then stores
 * the header and writes its fields. setDate reads the stored header, so it works only after
 * populateHeader. The two visibility setters only show or hide the date and expired views.
 */
package com.zenderex.android.Views;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.dormelor.core.Enum.Features;
import com.dormelor.android.core.Models.JobAdTypes;
import com.zenderex.android.Interfaces.IJobHeaderView;
import com.zenderex.android.Models.JobHeader;
import com.zenderex.android.Utility.Utility;

/**
 * JobHeaderView used to display the job header information.
 */
public class JobHeaderView implements IJobHeaderView {
	private JobHeader mJobHeader;
	private TextView mJobTitle;
	private TextView mLocation;
	private TextView mCompanyName;
	private TextView mDateInfo;
	private TextView mExpired;

	private Activity mActivity;

	public JobHeaderView(Activity activity){
		mActivity = activity;
	}
	
	/**
	 * Initialize Header View
	 */
	public void initHeader(View view){
		// Initializing various header views
		mJobTitle = (TextView) view.findViewById(R.id.tvJobTitle);
		mLocation = (TextView) view.findViewById(R.id.tvLocation);
		mCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
		mDateInfo = (TextView) view.findViewById(R.id.tvDateInfo);
		mExpired = (TextView) view.findViewById(R.id.tvExpired);
	}

	public void populateHeader(JobHeader jobHeader) {
		mJobHeader = jobHeader;
		// Filling information into various views
		mJobTitle.setText(jobHeader.getTitle());
		mCompanyName.setText(getCompanyName(jobHeader));
		// The location follows the company with a bullet separator and spaces, so a location "X"
		// shows as " • X".
		mLocation.setText(" \u2022 " + jobHeader.getLocation());

		setDate();
	}

	public void setDateInfoVisibility(int visibility) {
		mDateInfo.setVisibility(visibility);
	}

	public void setDate() {
		// The applied date, in milliseconds, is formatted by DateUtils as a numeric date with the
		// year in the device's locale, after the applied label and a colon.
		mDateInfo.setText(String.format("%s: %s", mActivity.getString(R.string.appliedwithnodate),
				DateUtils.formatDateTime(
						mActivity,
						mJobHeader.getDateApplied().getTime(),
						DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR)));
	}

	public void setExpiredJobVisibility(int visibility) {
		mExpired.setVisibility(visibility);
	}

	/**
	 * Returns the company name.
	 */
	private String getCompanyName(JobHeader jobHeader){
		StringBuilder builder = new StringBuilder();

		String jobAdType = jobHeader.getJobAdType();
		// The found-on prefix needs the ad type to match Aggregated, ignoring case, and the
		// channel feature to be on; a null type skips it, so the result is just the company name.
		if (jobAdType != null && jobAdType.equalsIgnoreCase(JobAdTypes.Aggregated.toString())) {
			if (Utility.getUserSetting().getChannelInfo().hasFeature(Features.DisplayFoundOnLabel)) {
				builder.append(mActivity.getString(R.string.found_on)).append(" ");
			}
		}

		builder.append(jobHeader.getCompanyName());

		return builder.toString();
	}
}
