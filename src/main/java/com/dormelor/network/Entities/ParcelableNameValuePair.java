/*
 * Holds one name and value pair for code that takes Apache's NameValuePair; both are set once at
 * construction and returned unchanged by the getters.
 */
package com.dormelor.network.Entities;

import org.apache.http.NameValuePair;

public class ParcelableNameValuePair implements NameValuePair
{
    private final String mName;
    private final String mValue;

    public ParcelableNameValuePair(String name, String value)
    {
        mName = name;
        mValue = value;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public String getValue()
    {
        return mValue;
    }
}
