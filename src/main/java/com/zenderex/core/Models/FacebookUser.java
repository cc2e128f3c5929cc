package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Fields map to snake_case JSON keys. With no explicit serialVersionUID, changing the fields
 * changes the computed one.
 */
public class FacebookUser implements Serializable
{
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
	
	/**
	 * will be set if there is an error with a facebook token
	 */
	@JsonProperty("error")
	public FacebookErrorData error;
}
