/*
 * Serializable holder for an access token and the date it was issued, read from JSON.
 */
package com.zenderex.core.DTOs;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zenderex.core.Restful.Formatter.CustomJsonDateDeserializer;

import java.io.Serializable;
import java.util.Date;

public class AuthenticationToken implements Serializable
{

	private static final long serialVersionUID = 5970012467025374160L;
	
	public String accessToken;                             
	                                            
	/**
	 * The issue date is parsed by CustomJsonDateDeserializer instead of Jackson's default date
	 * handling.
	 */
	@JsonDeserialize(using=CustomJsonDateDeserializer.class)                         
	public Date dateIssued;       

}
