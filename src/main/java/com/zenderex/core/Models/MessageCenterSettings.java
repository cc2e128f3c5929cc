/*
 * Holds an email digest frequency and a list of blocked companies as string key-value pairs.
 */
package com.zenderex.core.Models;

import com.dormelor.android.core.Models.KeyValuePair;

import java.util.ArrayList;

public class MessageCenterSettings 
{
	private int mEmailDigestFrequency = 0;
	
	/**
	 * The list has no initializer, so it is null until setBlockedCompanies is called; callers must
	 * check for null before iterating.
	 */
	private ArrayList<KeyValuePair<String, String>> mBlockedCompanies;

	public int getEmailDigestFrequency()
	{
		return mEmailDigestFrequency;
	}

	public void setEmailDigestFrequency(int mEmailDigestFrequency)
	{
		this.mEmailDigestFrequency = mEmailDigestFrequency;
	}

	public ArrayList<KeyValuePair<String, String>> getBlockedCompanies()
	{
		return mBlockedCompanies;
	}

	public void setBlockedCompanies(ArrayList<KeyValuePair<String, String>> blockedCompanies)
	{
		this.mBlockedCompanies = blockedCompanies;
	}
	
}
