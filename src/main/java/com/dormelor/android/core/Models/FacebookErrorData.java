/*
 * Error details read from JSON. errorSubcode comes from the key error_subcode and stays null when
 * that key is absent.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FacebookErrorData {

	public String message = "";
	
	public String type = "";
	
	public int code = 0;
	
	@JsonProperty("error_subcode")
	public String errorSubcode;
}
