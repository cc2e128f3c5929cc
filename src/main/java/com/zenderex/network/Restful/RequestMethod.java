package com.zenderex.network.Restful;

//Uses an enum to specify the HTTP method for the request.
//GET, POST, PUT, and DELETE are supported.
public enum RequestMethod
{
    GET(1),
    POST(2),
    PUT(3),
    DELETE(4);

    private int mValue;

    RequestMethod(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * Unknown values fall back to GET, so fromValue(0) returns GET and this never returns null.
     */
    public static RequestMethod fromValue(int value)
    {
        for (RequestMethod method : values())
        {
            if (method.getValue() == value)
            {
                return method;
            }
        }

        return GET;
    }
}
