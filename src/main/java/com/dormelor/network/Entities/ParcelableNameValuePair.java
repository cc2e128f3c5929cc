package com.dormelor.network.Entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.NameValuePair;

public class ParcelableNameValuePair implements NameValuePair, Parcelable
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

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mName);
        dest.writeString(mValue);
    }

    public static final Parcelable.Creator<ParcelableNameValuePair> CREATOR = new Parcelable.Creator<ParcelableNameValuePair>()
    {
        @Override
        public ParcelableNameValuePair createFromParcel(Parcel source)
        {
            return new ParcelableNameValuePair(source.readString(), source.readString());
        }

        @Override
        public ParcelableNameValuePair[] newArray(int size)
        {
            return new ParcelableNameValuePair[size];
        }
    };
}
