/*
 * ORMLite row that holds a resume's text keyed by the resume id in value. The text is set either
 * as a string or as raw bytes decoded through setRawBody. COL_ID names the key column for queries.
 */
package com.zenderex.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

@DatabaseTable( tableName ="resumebody" )
public class ResumeBody implements Serializable
{
	private static final long serialVersionUID = -8543186877966136566L;
	
	public static String COL_ID = "value";
	
	@DatabaseField( id = true )
	private String value;  		// Resume Id

	@DatabaseField
	private String resumeBody;	// Resume Body

	public ResumeBody() 
	{
		this.value = "";
		this.resumeBody = "";
	}

	/**
	 * Decodes the bytes as UTF-8; malformed sequences become replacement characters rather than
	 * failing.
	 */
	public void setRawBody( byte []rawBody ) throws UnsupportedEncodingException
	{
		this.resumeBody = new String(rawBody, "UTF-8");
	}

	public String getResumeBody()
	{
		return this.resumeBody;
	}

	public void setResumeBody( String body )
	{
		this.resumeBody = body;
	}

	public String getValue()
	{
		return this.value;
	}

	public void setValue( String val )
	{
		this.value = val;
	}
}
