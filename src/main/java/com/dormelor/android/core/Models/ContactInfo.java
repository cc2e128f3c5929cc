/*
 * Serializable contact record cached in contactInfo, holding an e-mail address, a phone number and
 * an Address kept in its own table. isEmpty() treats null and empty strings alike and leaves the
 * address decision to Address.exists().
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "contactInfo")
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	@DatabaseField
	private String emailAddress = "";
	@DatabaseField
	private String phoneNumber = "";
	/**
	 * Stored as a foreign key: saving a contact creates its address row when that has no id yet,
	 * and loading a contact loads the address fields as well.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Address address;

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public Address getAddress() {
		return address;
	}

	/**
	 * True when there is neither an e-mail address, a phone number nor an address to contact.
	 */
	public boolean isEmpty() {
		return (emailAddress == null || emailAddress.length() == 0)
				&& (phoneNumber == null || phoneNumber.length() == 0)
				&& (address == null || !address.exists());
	}
}
