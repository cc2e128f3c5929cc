package com.dormelor.network.Entities;

import java.util.List;
import java.util.Map;

/**
 * What a request got back: the status code, the headers, the body of a successful reply as the
 * result, and for a failed one the body of the error reply (or else the status text) as the message.
 */
public class RawResponse
{
    private int mResponseCode;
    private String mMessage;
    private String mResult;
    private Map<String, List<String>> mHeaderFields;

    public RawResponse(int responseCode, String message, String result, Map<String, List<String>> headerFields)
    {
        mResponseCode = responseCode;
        mMessage = message;
        mResult = result;
        mHeaderFields = headerFields;
    }

    public int getResponseCode()
    {
        return mResponseCode;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public String getResult()
    {
        return mResult;
    }

    public void setResult(String result)
    {
        mResult = result;
    }

    public boolean isResultEmpty()
    {
        return mResult == null || mResult.length() == 0;
    }

    public Map<String, List<String>> getHeaderFields()
    {
        return mHeaderFields;
    }
}
