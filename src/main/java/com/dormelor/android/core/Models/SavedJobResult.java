/*
 * Result of saving a job, with codes -1 for error, 0 for the saved-job limit reached and 1 for
 * success.
 */
package com.dormelor.android.core.Models;

public enum SavedJobResult {
	ERROR(-1),
	MAX_SAVED_JOBS(0),
        SUCCESS(1);

	private final int mValue;

	SavedJobResult(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}
}
