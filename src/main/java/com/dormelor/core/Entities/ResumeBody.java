/*
 * ORMLite entity for table resumebody that stores resume text keyed by value and implements
 * Serializable.
 */
package com.dormelor.core.Entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

@DatabaseTable(tableName = "resumebody")
public class ResumeBody implements Serializable{

	private static final long serialVersionUID = -8543186877966136566L;

	/**
	 * Matches the name of the id field, which ORMLite uses as its column name by default.
	 */
	public static String COL_ID = "value";

	@DatabaseField(id = true)
	private String value = "";

	@DatabaseField
	private String resumeBody = "";

	/**
	 * Decodes the bytes as UTF-8 and replaces the stored text; the checked exception comes from
	 * naming the charset by string.
	 */
	public void setRawBody(byte[] rawBody) throws UnsupportedEncodingException
	{
		resumeBody = new String(rawBody, "UTF-8");
	}

	public String getResumeBody()
	{
		return resumeBody;
	}


	public void setResumeBody(String resumeBody)
	{
		this.resumeBody = resumeBody;
	}


	public String getValue()
	{
		return value;
	}


	public void setValue(String value)
	{
		this.value = value;
	}

}
