/*
 * Plain serializable holder of account sign-up fields; strings start empty and both ids start at
 * zero.
 */
package com.zenderex.core.Models;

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
}
