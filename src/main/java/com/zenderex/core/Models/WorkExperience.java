package com.zenderex.core.Models;

import com.dormelor.core.Entities.Skill;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stored as its own table and also serialized inside User.experiences. Field or serialVersionUID
 * changes affect both stored forms.
 */
@DatabaseTable(tableName = "experiences")
public class WorkExperience implements Serializable
{

	private static final long serialVersionUID = 22382938498140282L;

	@JsonProperty("CompanyName")
	@DatabaseField
	private String mCompanyName = "";

	@JsonProperty("CountryId")
	@DatabaseField
	private int mCountryId = 0;

	@JsonProperty("JobTitle")
	@DatabaseField
	private String mJobTitle = "";

	@JsonProperty("Location")
	@DatabaseField
	private String mLocation = "";

	/**
	 * The primary key of the experiences table, mapped from the JSON key "Id".
	 */
	@JsonProperty("Id")
	@DatabaseField(id = true)
	private int mId = 0;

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
	
	/**
	 * Stored as a serialized blob, so Skill must stay Serializable.
	 */
	@JsonProperty("Skills")
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Skill> mSkills;

	public String getCompanyName()
	{
		return mCompanyName;
	}

	/**
	 * @return the mJobTitle
	 */
	public String getJobTitle()
	{
		return mJobTitle;
	}

	/**
	 * @return the mLocation
	 */
	public String getLocation()
	{
		return mLocation;
	}

	/**
	 * @return the mCountryId
	 */
	public int getCountryId()
	{
		return mCountryId;
	}

	/**
	 * @return the mId
	 */
	public int getId()
	{
		return mId;
	}

	/**
	 * @return the mStartMonth
	 */
	public int getStartMonth()
	{
		return mStartMonth;
	}

	/**
	 * @return the mStartYear
	 */
	public int getStartYear()
	{
		return mStartYear;
	}

	/**
	 * @return the mEndMonth
	 */
	public int getEndMonth()
	{
		return mEndMonth;
	}

	/**
	 * @return the mEndYear
	 */
	public int getEndYear()
	{
		return mEndYear;
	}

	
	/**
	 * @param companyName the mCompanyName to set
	 */
	public void setCompanyName(String companyName)
	{
		this.mCompanyName = companyName;
	}

	/**
	 * @param countryId the mCountryId to set
	 */
	public void setCountryId(int countryId)
	{
		this.mCountryId = countryId;
	}

	
	/**
	 * @param jobTitle the mJobTitle to set
	 */
	public void setJobTitle(String jobTitle)
	{
		this.mJobTitle = jobTitle;
	}

	/**
	 * @param location the mLocation to set
	 */
	public void setLocation(String location)
	{
		this.mLocation = location;
	}
	
	/**
	 * @param startMonth the mStartMonth to set
	 */
	public void setStartMonth(int startMonth)
	{
		this.mStartMonth = startMonth;
	}
	
	/**
	 * @param startYear the mStartYear to set
	 */
	public void setStartYear(int startYear)
	{
		this.mStartYear = startYear;
	}
	
	/**
	 * @param endMonth the mEndMonth to set
	 */
	public void setEndMonth(int endMonth)
	{
		this.mEndMonth = endMonth;
	}
	
	/**
	 * @param endYear the mEndYear to set
	 */
	public void setEndYear(int endYear)
	{
		this.mEndYear = endYear;
	}

	/**
	 * @return the mDescription
	 */
	public String getDescription()
	{
		return mDescription;
	}

	/**
	 * @param mDescription the mDescription to set
	 */
	public void setDescription(String mDescription)
	{
		this.mDescription = mDescription;
	}

	/**
	 * @return the mSkills
	 */
	public ArrayList<Skill> getSkills()
	{
		// Never null. When no skills are set, it returns a new empty list that is not kept, so
		// items added to it are lost unless passed to setSkills.
		return mSkills == null ? new ArrayList<Skill>() : mSkills;
	}

	/**
	 * @param skills the mSkills to set
	 */
	public void setSkills(ArrayList<Skill> skills)
	{
		this.mSkills = skills;
	}
	
	
}
