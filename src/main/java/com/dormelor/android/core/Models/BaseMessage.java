/*
 * Serializable base that keeps the sender and recipient as plain strings marked as ORMLite
 * columns; MailMessage extends it with an id, a body and a date.
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Sender and recipient of a message-center item.
 */
public class BaseMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField
	private String from;
	@DatabaseField
	private String to;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
