/*
 * Job header view: initialise it from a job view, fill it from a JobHeader, set the date, and
 * switch the date-info and expired-job parts with integer visibility values.
 */
package com.zenderex.android.Interfaces;

import android.view.View;

import com.zenderex.android.Models.JobHeader;

public interface IJobHeaderView {
	public void initHeader(View jobView);
	public void populateHeader(JobHeader jobHeader);
	public void setDateInfoVisibility(int visibility);
	public void setDate();
	public void setExpiredJobVisibility(int visibility);
}
