/*
 * Posting-age filters, each tied to a day count, with ANY using -1. getPostingDurationFromValue
 * scans every constant for the matching count.
 */
package com.dormelor.android.core.Models;

import java.util.EnumSet;

public enum PostingDuration {

	ANY(-1),

	TODAY(0),

	YESTERDAY(1),

	LAST_3_DAYS(3),

	LAST_7_DAYS(7),

	LAST_14_DAYS(14),

	LAST_30_DAYS(30);

	private final int mValue;

	PostingDuration(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static PostingDuration getPostingDurationFromValue(int value) {
		for (PostingDuration postingDuration : EnumSet.allOf(PostingDuration.class)) {
			if (postingDuration.getValue() == value) {
				return postingDuration;
			}
		}
		// Unlisted counts such as 2 or 5 throw instead of falling back to ANY.
		throw new IllegalArgumentException("Invalid value: " + value);
	}
}
