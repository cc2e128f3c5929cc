/*
 * Supplies a title string for a given position index.
 */
package com.zenderex.android.Interfaces;

public interface TitleProvider {

    public String getTitle(int position);
}
