/*
 * Mutable pair of a main label and a detail label, both set in the constructor and replaceable
 * through the setters.
 */
package com.zenderex.android.Models;

public class ListItem {
    private String mTextLabel;
    private String mDetailLabel;

    public ListItem(String label, String detailedText) {
        mTextLabel = label;
        mDetailLabel = detailedText;
    }

    public String getTextLabel() {
        return mTextLabel;
    }

    public void setTextLabel(String mLabel) {
        mTextLabel = mLabel;
    }

    public String getDetailLabel() {
        return mDetailLabel;
    }

    public void setDetailLabel(String mDetailedText) {
        mDetailLabel = mDetailedText;
    }
}
