/*
 * Notified with a MailMessage on reply.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.android.core.Models.MailMessage;

public interface MessageRepliedListener {
	void onReply(MailMessage message);
}
