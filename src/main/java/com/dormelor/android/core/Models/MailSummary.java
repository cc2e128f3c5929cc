/*
 * ORMLite-persisted summary of one mail thread. It extends BaseMessage with the company, latest
 * message id, message and unread counts, source id, subject, date and a short text.
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class MailSummary extends BaseMessage {
	/**
	 * Each field annotated with DatabaseField becomes a column, named after the field by ORMLite's
	 * default.
	 */
	@DatabaseField
	private String companyName;
	@DatabaseField
	private String latestMessageID;
	@DatabaseField
	private int messageCount;
	@DatabaseField
	private String sourceID;
	@DatabaseField
	private String subject;
	@DatabaseField
	private int unreadCount;
	/**
	 * Seconds since the epoch.
	 */
	@DatabaseField
	private long date;
	@DatabaseField
	private String blurb;
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getLatestMessageID() {
		return latestMessageID;
	}
	public void setLatestMessageID(String latestMessageID) {
		this.latestMessageID = latestMessageID;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public String getSourceID() {
		return sourceID;
	}
	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	/**
	 * Java dates use milliseconds, so multiply this value by 1000 before building a Date; for
	 * example, 60 seconds becomes 60000 ms.
	 */
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public String getBlurb() {
		return blurb;
	}
	public void setBlurb(String blurb) {
		this.blurb = blurb;
	}
	


}
