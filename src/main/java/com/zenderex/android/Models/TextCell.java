/*
 * Wraps a single int text id, fixed at construction.
 */
package com.zenderex.android.Models;

public class TextCell {
    private int mTextId;


    public TextCell(int textId) {
        mTextId = textId;
    }

    public int getTextId() {
        return mTextId;
    }
}
