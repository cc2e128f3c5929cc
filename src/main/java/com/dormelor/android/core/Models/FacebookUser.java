/*
 * User data read from JSON with snake_case keys. error stays null unless the response carries an
 * error object, and expiresIn holds the expires_in number as it was sent.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FacebookUser implements Serializable {

	@JsonProperty("id")
	public long id = 0;
	
	@JsonProperty("first_name")
	public String firstName = "";
	
	@JsonProperty("last_name")
	public String lastName = "";
	
	@JsonProperty("email")
	public String email = "";
	
	@JsonProperty("access_token")
	public String accessToken = "";
	
	@JsonProperty("expires_in")
	public long expiresIn = 0;
	
	@JsonProperty("error")
	public FacebookErrorData error;
}
