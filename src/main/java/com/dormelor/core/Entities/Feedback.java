/*
 * Pairs a sender email with a message body, set only in the constructor and only read afterwards.
 */
package com.dormelor.core.Entities;

public class Feedback {
	private String mBody = "";
	private String mEmail = "";
	public Feedback(String Email, String Body){
		this.mEmail = Email;
		this.mBody = Body;
	}
	public String getBody(){
		return this.mBody;
	}
	public String getEmail(){
		return this.mEmail;
	}
}
