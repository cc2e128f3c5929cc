/*
 * Error details bound by Jackson from JSON; the public fields map by their own names, and only
 * errorSubcode is renamed.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FacebookErrorData {
	public String message = "";
	public String type = "";
	public int code = 0;
	
	@JsonProperty("error_subcode")
	public String errorSubcode;
}
