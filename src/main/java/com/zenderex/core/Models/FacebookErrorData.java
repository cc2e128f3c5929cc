/*
 * Error details bound from JSON; the key error_subcode fills errorSubcode, and the other keys
 * match the field names.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FacebookErrorData 
{
	public String message = "";
	
	public String type = "";
	
	public int code = 0;
	
	@JsonProperty("error_subcode")
	public String errorSubcode;
}
