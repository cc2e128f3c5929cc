/*
 * A message thread made of a subject, a tracking URL and its MailMessage list; with no setters or
 * constructor, all three stay null unless filled in by reflection.
 */
package com.dormelor.android.core.Models;

import java.util.List;

public class MailThread {
	private String subject;
	private String trackingUrl;
	private List<MailMessage> messages;

	public String getSubject() {
		return subject;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	public List<MailMessage> getMessages() {
		return messages;
	}
}
