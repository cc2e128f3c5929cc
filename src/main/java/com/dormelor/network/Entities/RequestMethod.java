/*
 * Maps each HTTP request method to a fixed integer code from 1 to 5 and back again; fromValue
 * scans the constants in order and yields GET for any unmatched code, such as 9.
 */
package com.dormelor.network.Entities;

public enum RequestMethod
{
    GET(1), POST(2), PUT(3), DELETE(4), HEAD(5);

    private int mValue;

    RequestMethod(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    public static RequestMethod fromValue(int value)
    {
        for (RequestMethod requestMethod : RequestMethod.values())
        {
            if (requestMethod.getValue() == value)
            {
                return requestMethod;
            }
        }
        return GET; // unknown values fall back to GET
    }
}
