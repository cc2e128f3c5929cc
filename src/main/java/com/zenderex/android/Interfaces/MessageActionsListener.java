/*
 * Notified to perform a MessageActions action on the mail item at an index.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.MessageActions;

public interface MessageActionsListener {
	void onPerformAction(MessageActions action, int mailItemIndex);
}
