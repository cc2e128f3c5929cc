/*
 * Maps a JSON "Count" to a boxed Integer, which stays null when the key is absent.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UnreadMessageResult implements Serializable{

    @JsonProperty("Count")
    private Integer mCount;

    public Integer getCount() {
        return mCount;
    }

    public void setCount(Integer mCount) {
        this.mCount = mCount;
    }
}
