/*
 * One job in a user's work history, filled from JSON through the annotated field names and stored
 * both as its own "experiences" row and inside User's serialized experiences list. All strings
 * start empty and all numbers start at 0, except the skills list, which stays null until set.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
@DatabaseTable(tableName = "experiences")
public class WorkExperience implements Serializable{

	private static final long serialVersionUID = 22382938498140282L;

	@JsonProperty("CompanyName")
	@DatabaseField
	private String mCompanyName;

	@JsonProperty("CountryId")
	@DatabaseField
	private int mCountryId;

	/**
	 * Primary key without generation; a fresh instance has id 0, so two unsaved instances share
	 * that key.
	 */
	@JsonProperty("Id")
	@DatabaseField(id = true)
	private int mId;

	@JsonProperty("JobTitle")
	@DatabaseField
	private String mJobTitle;

	@JsonProperty("Location")
	@DatabaseField
	private String mLocation;

	/**
	 * Stored as one serialized blob, so Skill must remain Serializable.
	 */
	@JsonProperty("Skills")
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Skill> mSkills;

	/**
	 * Start and end months and years are plain ints; 0 is what the constructor leaves for any part
	 * not supplied.
	 */
	@JsonProperty("StartMonth")
	@DatabaseField
	private int mStartMonth;

	@JsonProperty("StartYear")
	@DatabaseField
	private int mStartYear;

	@JsonProperty("EndMonth")
	@DatabaseField
	private int mEndMonth;

	@JsonProperty("EndYear")
	@DatabaseField
	private int mEndYear;

	@JsonProperty("Description")
	@DatabaseField
	private String mDescription;

	public WorkExperience(){
		mCompanyName = "";
		mCountryId = 0;
		mId = 0;
		mJobTitle = "";
		mLocation = "";
		mStartMonth = 0;
		mStartYear = 0;
		mEndMonth = 0;
		mEndYear = 0;
		mDescription = "";
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public String getJobTitle() {
		return mJobTitle;
	}

	public String getLocation() {
		return mLocation;
	}

	public int getCountryId() {
		return mCountryId;
	}

	public int getId() {
		return mId;
	}

	public int getStartMonth() {
		return mStartMonth;
	}

	public int getStartYear() {
		return mStartYear;
	}

	public int getEndMonth() {
		return mEndMonth;
	}

	public int getEndYear() {
		return mEndYear;
	}

	public void setCompanyName(String mCompanyName) {
		this.mCompanyName = mCompanyName;
	}

	public void setCountryId(int mCountryId) {
		this.mCountryId = mCountryId;
	}

	public void setJobTitle(String mJobTitle) {
		this.mJobTitle = mJobTitle;
	}

	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public void setStartMonth(int mStartMonth) {
		this.mStartMonth = mStartMonth;
	}

	public void setStartYear(int mStartYear) {
		this.mStartYear = mStartYear;
	}

	public void setEndMonth(int mEndMonth) {
		this.mEndMonth = mEndMonth;
	}

	public void setEndYear(int mEndYear) {
		this.mEndYear = mEndYear;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	/**
	 * A null list gives a fresh empty list on each call, so items added to that result are not
	 * kept in mSkills; use setSkills to store them.
	 */
	public ArrayList<Skill> getSkills() {
        return mSkills == null ? new ArrayList<Skill>() : mSkills;
	}

	public void setSkills(ArrayList<Skill> mSkills) {
		this.mSkills = mSkills;
	}



}
