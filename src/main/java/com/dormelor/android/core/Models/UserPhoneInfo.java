/*
 * One phone entry, with a type ID and a number read from "TypeId" and "Number"; User stores its
 * list of these in one serialized column.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserPhoneInfo implements Serializable {

    private static final long serialVersionUID = 22281928498140282L;
    /**
     * Equals the value of UserPhoneTypes.Mobile.
     */
    public static int MobileTypeId = 3;

    // Sample JSON::: "Phones":[],"PhoneInfo":[{"TypeId":"3","Number":"<number>"},{"TypeId":"7","Number":"<number>"}]
    @JsonProperty("TypeId")
    private int mTypeId = 0;

    @JsonProperty("Number")
    private String mNumber = "";

    public int getmTypeId() {
        return mTypeId;
    }

    public void setTypeId(int mTypeId) {
        this.mTypeId = mTypeId;
    }

    public String getmNumber() {
        return mNumber;
    }

    public void setNumber(String mNumber) {
        this.mNumber = mNumber;
    }
}
