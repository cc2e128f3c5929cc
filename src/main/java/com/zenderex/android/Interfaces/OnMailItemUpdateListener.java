/*
 * Applies a MessageActions action to the message at a given index.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.MessageActions;

public interface OnMailItemUpdateListener {
	void updateWithAction(MessageActions messageAction, int messageIndex);
}
