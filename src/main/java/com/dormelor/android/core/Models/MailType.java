/*
 * Mail folder kinds with long codes from 0 to 6, read back through getValue.
 */
package com.dormelor.android.core.Models;

public enum MailType {

	None(0),
	Inbox(1),
	Drafts(2),
	Sent(3),
	Trash(4),
	Outbox(5),
	HiddenSent(6);

	private long mValue;

	MailType(long value) {
		mValue = value;
	}

	public long getValue() {
		return mValue;
	}
	
}
