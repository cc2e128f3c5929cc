/*
 * ORMLite-mapped, serializable postal address kept in the address table. Every text part starts as
 * an empty string, and exists() reports whether any part holds text; ContactInfo relies on it to
 * decide whether a contact has an address.
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "address")
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id on insert, while allowGeneratedIdInsert lets a row that already
	 * carries an id be inserted with it.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	@DatabaseField
	private String address1 = "";
	@DatabaseField
	private String city = "";
	@DatabaseField
	private String state = "";
	@DatabaseField
	private String country = "";
	@DatabaseField
	private String postalCode = "";

	/**
	 * True when any part of the address is filled in.
	 */
	public boolean exists() {
		return !isEmpty(address1) || !isEmpty(city) || !isEmpty(state) || !isEmpty(country) || !isEmpty(postalCode);
	}

	/**
	 * Null and zero-length both count as empty, but a value of only spaces counts as filled in.
	 */
	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public String getAddress1() {
		return address1;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPostalCode() {
		return postalCode;
	}
}
