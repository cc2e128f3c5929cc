package com.dormelor.android.core.Models;

import java.util.Date;

/**
 * One message of a thread. Messages sort newest first.
 */
public class MailMessage extends BaseMessage implements Comparable<MailMessage> {

	private static final long serialVersionUID = 1L;

	private String messageId;
	private String body;
	private Date date;

	public String getMessageId() {
		return messageId;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * @param date seconds since the epoch, as the server sends them
	 */
	public void setDate(long date) {
		this.date = new Date(date * 1000);
	}

	@Override
	public int compareTo(MailMessage another) {
		long mine = date == null ? 0 : date.getTime();
		long theirs = another.date == null ? 0 : another.date.getTime();
		return mine < theirs ? 1 : (mine == theirs ? 0 : -1);
	}
}
