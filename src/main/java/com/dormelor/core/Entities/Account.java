/*
 * Serializable holder of account details. Text fields start as empty strings, ids start at zero
 * and phone info starts as null.
 */
package com.dormelor.core.Entities;

import java.io.Serializable;

public class Account implements Serializable {
	
	public String firstName = "";
	public String lastName = "";
	public String email = "";
	public String password = "";
	public String countryAbbrev = "";
	public String postCode = "";
	public String middleName = "";
    public String city = "";
	public int stateId = 0;
	public int userId = 0;			
	public UserPhoneInfo phoneInfo = null;
}
