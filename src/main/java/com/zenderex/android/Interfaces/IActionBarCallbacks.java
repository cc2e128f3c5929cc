/*
 * Sets the action bar text, either from one string or from a title plus a subtitle.
 */
package com.zenderex.android.Interfaces;

public interface IActionBarCallbacks {
	void setActionBarTitle(String subTitle);
	void setActionBarTitle(String title, String subTitle);
}
