/*
 * Maps an education record to the ORMLite table named education, with accessors over its columns.
 * Scalar columns hold plain ints and strings with 0 or empty defaults, while the two lists are
 * stored as serialized Java objects. The class also implements Serializable, so an instance can be
 * passed whole between components.
 */
package com.zenderex.core.Models;

import com.dormelor.core.Entities.FieldOfStudies;
import com.dormelor.core.Entities.Skill;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable (tableName = "education")
public class Education implements Serializable 
{
	
	// Version stamp for Java serialization; change it only when previously serialized instances
	// should stop being readable.
	private static final long serialVersionUID = 8882329996003592150L;

	// Primary key declared with id=true rather than generatedId, so ORMLite stores whatever value
	// the field holds instead of assigning one.
	@DatabaseField(id = true)
	private int id = 0;
		
	@DatabaseField
	private int countryId = 0;
	

	@DatabaseField
	private int degreeLevelId = 0;
	
	@DatabaseField
    private int endMonthId = 0;
 	
	@DatabaseField
    private int endYear = 0;
 	
	// DataType.SERIALIZABLE writes the whole list as one serialized blob, so every element type
	// must be Serializable and the list can't be queried column by column.
	@DatabaseField(dataType=DataType.SERIALIZABLE)
    public ArrayList<FieldOfStudies> fieldOfStudies;
	
	@DatabaseField
    private String location = "";
    
	@DatabaseField
    private int locationTranslationId = 0;
    
	@DatabaseField
    private String schoolName = "";
	
	// Stored the same way as fieldOfStudies, as one serialized blob; it is null until set because
	// it has no initializer.
	@DatabaseField(dataType=DataType.SERIALIZABLE)
    public ArrayList<Skill> skills;
    
	// ORMLite uses the field name as the column name unless columnName is given, so renaming this
	// capitalized field changes the schema.
	@DatabaseField
    private int StartMonthId = 0;
   
	@DatabaseField
    private int StartYear = 0;
	
    @DatabaseField
    private String Summary = "";
   
    @DatabaseField
    private String userId = "";

    
	public int getId()
	{
		return id;
	}


	public int getCountryId()
	{
		return countryId;
	}


	public void setCountryId(int countryId)
	{
		this.countryId = countryId;
	}


	public int getDegreeLevelId()
	{
		return degreeLevelId;
	}


	public void setDegreeLevelId(int degreeLevelId)
	{
		this.degreeLevelId = degreeLevelId;
	}


	public int getEndMonthId()
	{
		return endMonthId;
	}


	public void setEndMonthId(int endMonthId)
	{
		this.endMonthId = endMonthId;
	}


	public int getEndYear()
	{
		return endYear;
	}


	public void setEndYear(int endYear)
	{
		this.endYear = endYear;
	}


	public ArrayList<FieldOfStudies> getFieldOfStudies()
	{
		return fieldOfStudies;
	}


	public void setFieldOfStudies(ArrayList<FieldOfStudies> fieldOfStudies)
	{
		this.fieldOfStudies = fieldOfStudies;
	}


	public String getLocation()
	{
		return location;
	}


	public void setLocation(String location)
	{
		this.location = location;
	}


	public int getLocationTranslationId()
	{
		return locationTranslationId;
	}


	public void setLocationTranslationId(int locationTranslationId)
	{
		this.locationTranslationId = locationTranslationId;
	}


	public String getSchoolName()
	{
		return schoolName;
	}


	public void setSchoolName(String schoolName)
	{
		this.schoolName = schoolName;
	}


	public ArrayList<Skill> getSkills()
	{
		return skills;
	}


	public void setSkills(ArrayList<Skill> skills)
	{
		this.skills = skills;
	}


	public int getStartMonthId()
	{
		return StartMonthId;
	}


	public void setStartMonthId(int startMonthId)
	{
		StartMonthId = startMonthId;
	}


	public int getStartYear()
	{
		return StartYear;
	}


	public void setStartYear(int startYear)
	{
		StartYear = startYear;
	}


	public String getSummary()
	{
		return Summary;
	}


	public void setSummary(String summary)
	{
		Summary = summary;
	}
   
}
