/*
 * One job entry, mapped from JSON by its capitalised keys and storable by ORMLite in the
 * "experiences" table with Id as the key. User keeps its list of these in one serialized column.
 * Identity rests on Id alone, because equals and hashCode ignore every other field.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dormelor.core.Entities.Skill;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "experiences")
public class WorkExperience implements Serializable {

	/**
	 * Must stay fixed, since User's serialized experience lists are read back against it.
	 */
	private static final long serialVersionUID = 22382938498140282L;

	@JsonProperty("CompanyName")
	@DatabaseField
	private String mCompanyName = "";
	
	@JsonProperty("CountryId")
	@DatabaseField
	private int mCountryId = 0;
	
	/**
	 * Primary key in ORMLite and the only basis of equality; it is 0 until set.
	 */
	@JsonProperty("Id")
	@DatabaseField(id = true)
	private int mId = 0;
	
	@JsonProperty("JobTitle")
	@DatabaseField
	private String mJobTitle = "";
	
	@JsonProperty("Location")
	@DatabaseField
	private String mLocation = "";

	/**
	 * Stored as one serialized blob; stays null until it is set or read.
	 */
	@JsonProperty("Skills")
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Skill> mSkills;
	
	/**
	 * Start and end month and year are 0 when neither JSON nor a setter supplies them.
	 */
	@JsonProperty("StartMonth")
	@DatabaseField
	private int mStartMonth = 0;
	
	@JsonProperty("StartYear")
	@DatabaseField
	private int mStartYear = 0;
	
	@JsonProperty("EndMonth")
	@DatabaseField
	private int mEndMonth = 0;
	
	@JsonProperty("EndYear")
	@DatabaseField
	private int mEndYear = 0;
	
	@JsonProperty("Description")
    @DatabaseField
    private String mDescription = "";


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

    public ArrayList<Skill> getSkills() {
        // A null list yields a fresh empty list, so items added to that result are not kept; store
        // changes with setSkills.
        return mSkills == null ? new ArrayList<Skill>() : mSkills;
    }

    public void setSkills(ArrayList<Skill> mSkills) {
        this.mSkills = mSkills;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorkExperience that = (WorkExperience) o;
        // Two entries with the same Id are equal even if their titles or dates differ, so Id 5
        // "Dev" equals Id 5 "Lead".
        return mId == that.mId;
    }

    @Override
    public int hashCode() {
        // Returns the Id itself, which keeps it consistent with equals.
        return mId;
    }
}
