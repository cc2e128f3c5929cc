/*
 * Message center settings: an email digest frequency that defaults to 1, and a list of blocked
 * companies stored as string key/value pairs.
 */
package com.dormelor.android.core.Models;

import java.util.ArrayList;

public class MessageCenterSettings  {

	private int mEmailDigestFrequency = 1;
	/**
	 * Null until setBlockedCompanies is called, so callers must check for null before iterating.
	 */
	private ArrayList<KeyValuePair<String, String>> mBlockedCompanies;

	public int getEmailDigestFrequency() {
		return mEmailDigestFrequency;
	}

	public void setEmailDigestFrequency(int mEmailDigestFrequency) {
		this.mEmailDigestFrequency = mEmailDigestFrequency;
	}

	public ArrayList<KeyValuePair<String, String>> getBlockedCompanies() {
		return mBlockedCompanies;
	}

	public void setBlockedCompanies(ArrayList<KeyValuePair<String, String>> mBlockedCompanies) {
		this.mBlockedCompanies = mBlockedCompanies;
	}
}
