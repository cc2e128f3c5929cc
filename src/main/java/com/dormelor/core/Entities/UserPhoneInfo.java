/*
 * One phone entry of a user, read from JSON keys "TypeId" and "Number" onto the private fields,
 * and Java-serialized inside User's phoneInfo blob. It starts as type 0 with an empty number.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class UserPhoneInfo implements Serializable{

	private static final long serialVersionUID = 22281928498140282L;


	/**
	 * User.getUserPhoneNumber resolves the stored type id through UserPhoneTypes.
	 */
	public static int MobileTypeId = 3;

	@JsonProperty("TypeId")
	private int mTypeId;

	@JsonProperty("Number")
	private String mNumber;

	public UserPhoneInfo(){
		mTypeId = 0;
		mNumber = "";
	}

	public int getmTypeId() {
		return mTypeId;
	}

	public void setTypeId(int mTypeId) {
		this.mTypeId = mTypeId;
	}

	public String getmNumber() {
		return mNumber;
	}

	public void setNumber(String mNumber) {
		this.mNumber = mNumber;
	}

}
