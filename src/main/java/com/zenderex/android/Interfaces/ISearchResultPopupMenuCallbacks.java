/*
 * Popup menu actions on a search result: save or unsave, share, email, and savePreparedJob, which
 * saves without being passed the job again.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.JobSummary;

public interface ISearchResultPopupMenuCallbacks {
	boolean saveJob(boolean doSave, JobSummary searchResult);
	boolean shareJob(JobSummary searchResult);
	boolean sendEmail(JobSummary searchResult);
	boolean savePreparedJob(boolean doSave);
}
