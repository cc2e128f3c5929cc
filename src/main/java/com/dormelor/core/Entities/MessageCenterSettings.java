/*
 * Carries message center preferences: an email digest frequency that defaults to 1, and a list of
 * blocked companies stored as string key/value pairs.
 */
package com.dormelor.core.Entities;

import com.dormelor.android.core.Models.KeyValuePair;

import java.util.ArrayList;

public class MessageCenterSettings
{
    private int mEmailDigestFrequency = 1;
    /**
     * Null until setBlockedCompanies is called; the setter keeps the caller's list itself, so
     * later changes to that list show here too.
     */
    private ArrayList<KeyValuePair<String, String>> mBlockedCompanies;

    public int getEmailDigestFrequency()
    {
        return mEmailDigestFrequency;
    }

    public void setEmailDigestFrequency(int emailDigestFrequency)
    {
        this.mEmailDigestFrequency = emailDigestFrequency;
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
