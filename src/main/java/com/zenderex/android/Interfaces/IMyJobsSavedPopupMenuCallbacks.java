/*
 * Popup menu actions on a saved job: unsave, email and share, each returning a boolean result.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.SavedJob;

public interface IMyJobsSavedPopupMenuCallbacks {

	boolean unSaveJob(SavedJob jobId);//handles un-saving
	boolean emailJob(SavedJob jobId);
	boolean shareJob(SavedJob jobId);
}
