/*
 * Access token together with its issue date. The date starts at the epoch and is parsed from JSON
 * with a custom date deserializer.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.util.Date;

public class AuthenticationToken {
	public String accessToken = "";
	
	@JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
	public Date dateIssued = new Date(0);
}
