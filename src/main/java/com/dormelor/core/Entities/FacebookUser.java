/*
 * Serializable user record bound by Jackson from snake_case JSON keys. The error field holds a
 * nested FacebookErrorData when the JSON has an error key.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FacebookUser implements Serializable {
	public long id = 0;
	
	@JsonProperty("first_name")
	public String firstName = "";
	
	@JsonProperty("last_name")
	public String lastName = "";
	
	@JsonProperty("email")
	public String email = "";
	
	@JsonProperty("access_token")
	public String accessToken = "";
	
	/**
	 * Stored as the raw number from expires_in, with no unit conversion.
	 */
	@JsonProperty("expires_in")
	public long expiresIn = 0;
	
	@JsonProperty("error")
	public FacebookErrorData error;
}
