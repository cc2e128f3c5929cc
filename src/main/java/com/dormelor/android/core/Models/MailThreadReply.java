/*
 * JSON body for a reply in a mail thread, carrying a tracking URL, a body and a subject.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MailThreadReply {
	
	private String TrackingUrl;
	private String Body;
	private String Subject;
	
	/**
	 * The annotations sit on the accessors, so Jackson names the properties after the getter and
	 * setter methods rather than after the capitalised private fields.
	 */
	@JsonProperty
	public String getTrackingUrl() {
		return TrackingUrl;
	}
	@JsonProperty
	public void setTrackingUrl(String trackingUrl) {
		TrackingUrl = trackingUrl;
	}
	@JsonProperty
	public String getBody() {
		return Body;
	}
	@JsonProperty
	public void setBody(String body) {
		Body = body;
	}
	@JsonProperty
	public String getSubject() {
		return Subject;
	}
	@JsonProperty
	public void setSubject(String subject) {
		Subject = subject;
	}

}
