/*
 * Immutable menu entry that holds only its title text.
 */
package com.dormelor.framework.Models;

/**
 * An entry of the OverflowPopupMenu.
 */
public class OverflowPopupMenuItem {
    private final CharSequence mTitleText;

    public OverflowPopupMenuItem(CharSequence titleText) {
        mTitleText = titleText;
    }

    public CharSequence getTitleText() {
        return mTitleText;
    }
}
