package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Stored inside the serialized phoneInfo blob of User. Changing the fields or serialVersionUID
 * breaks reading stored users.
 */
public class UserPhoneInfo implements Serializable
{
	private static final long serialVersionUID = 22281928498140282L;
	
	@JsonProperty("TypeId")
	private int mTypeId = 0;
	
	@JsonProperty("Number")
	private String mNumber = "";

	/**
	 * @return the mTypeId
	 */
	public int getmTypeId()
	{
		return mTypeId;
	}

	/**
	 * @param typeId the mTypeId to set
	 */
	public void setTypeId(int typeId)
	{
		this.mTypeId = typeId;
	}

	/**
	 * @return the mNumber
	 */
	public String getmNumber()
	{
		return mNumber;
	}

	/**
	 * @param number the mNumber to set
	 */
	public void setNumber(String number)
	{
		this.mNumber = number;
	}
	
	
}
