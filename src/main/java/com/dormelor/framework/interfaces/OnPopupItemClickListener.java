/*
 * Declares a callback that receives the overflow popup menu item the user picked.
 */
package com.dormelor.framework.interfaces;

import com.dormelor.framework.Models.OverflowPopupMenuItem;

public interface OnPopupItemClickListener {
	void onItemClick(OverflowPopupMenuItem selectedMenuItem);
}
