package com.zenderex.android.Interfaces;

public interface IUpdateSaveJobAdapter {
	/**
	 * Purpose : update the saved job info in the list item
	 * Param "jobId" : the saved job id on the list item
	 * Param "isSaved": if saved
	 */
	void updateSaveJob(Object jobId, boolean isSaved);
}
