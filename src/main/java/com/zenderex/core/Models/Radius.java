/*
 * Radius settings for a channel; JSON key "Default" fills defaultRadius. A new instance starts at
 * 20 with empty strings.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Radius implements Serializable
{
	@JsonProperty("Default")
	public int defaultRadius;
	
	public String type;
	public String CSVList;
	
	public Radius()
	{
		defaultRadius = 20;
		type = "";
		CSVList = "";
	}
	
	private static final long serialVersionUID = 8638678681531229394L;
}
