/*
 * Extends message actions with a reply update that carries the mail item index, the message and
 * the message index.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.MailMessage;

public interface MailItemActionListener extends MessageActionsListener {
	void onUpdateWithReply(int mailItemIndex, MailMessage message, int messageIndex);
}
