package com.dormelor.core.Entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stored by ORMLite in the "education" table and also Java-serializable. Every column has a
 * non-null default except the two list fields.
 */
@DatabaseTable(tableName="education")
public class Education implements Serializable {
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 8882329996003592150L;

	/**
	 * Primary key. It has no setter, so outside ORMLite it stays 0 unless set by reflection.
	 */
	@DatabaseField(id = true)
	private int id =0;
	
	@DatabaseField
	private int countryId = 0;
	
	@DatabaseField
	private int degreeLevelId=0;
	
	@DatabaseField
	private int endMonthId = 0;
	
	@DatabaseField
	private int endYear = 0;
	
	/**
	 * Stored as one serialized blob, not as rows. FieldOfStudies must stay Serializable, and
	 * changes to its layout can stop stored rows from loading. Null until set.
	 */
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	public ArrayList<FieldOfStudies> fieldOfStudies; 
	
	@DatabaseField
	private String location = "";
	
	@DatabaseField
	private int locationTranslationId = 0;
	
	@DatabaseField
	private String schoolName = "";
	
	/**
	 * Same blob storage as fieldOfStudies: Skill must stay Serializable, and the list is null
	 * until set.
	 */
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	public ArrayList<Skill> skills;
	
	/**
	 * ORMLite takes column names from field names as written, so renaming these capitalised fields
	 * renames their columns.
	 */
	@DatabaseField
	private int StartMonthId = 0;
	
	@DatabaseField
	private int StartYear = 0;
	
	@DatabaseField
	private String Summary = "";
	
	/**
	 * Persisted, but this class has no accessor for it.
	 */
	@DatabaseField
	private String userId = "";
	
	
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the countryId
	 */
	public int getCountryId() {
		return countryId;
	}
	
	/**
	 * @param countryId the countryId to set
	 */
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
	
	/**
	 * @return the degreeLevelId
	 */
	public int getDegreeLevelId() {
		return degreeLevelId;
	}
	
	/**
	 * @param degreeLevelId the degreeLevelId to set
	 */
	public void setDegreeLevelId(int degreeLevelId) {
		this.degreeLevelId = degreeLevelId;
	}

	/**
	 * @return the endMonthId
	 */
	public int getEndMonthId() {
		return endMonthId;
	}

	/**
	 * @param endMonthId the endMonthId to set
	 */
	public void setEndMonthId(int endMonthId) {
		this.endMonthId = endMonthId;
	}

	/**
	 * @return the endYear
	 */
	public int getEndYear() {
		return endYear;
	}

	/**
	 * @param endYear the endYear to set
	 */
	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	/**
	 * @return the fieldOfStudies
	 */
	public ArrayList<FieldOfStudies> getFieldOfStudies() {
		return fieldOfStudies;
	}

	/**
	 * @param fieldOfStudies the fieldOfStudies to set
	 */
	public void setFieldOfStudies(ArrayList<FieldOfStudies> fieldOfStudies) {
		this.fieldOfStudies = fieldOfStudies;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the locationTranslationId
	 */
	public int getLocationTranslationId() {
		return locationTranslationId;
	}

	/**
	 * @param locationTranslationId the locationTranslationId to set
	 */
	public void setLocationTranslationId(int locationTranslationId) {
		this.locationTranslationId = locationTranslationId;
	}

	/**
	 * @return the schoolName
	 */
	public String getSchoolName() {
		return schoolName;
	}

	/**
	 * @param schoolName the schoolName to set
	 */
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	/**
	 * @return the skills
	 */
	public ArrayList<Skill> getSkills() {
		return skills;
	}

	/**
	 * @param skills the skills to set
	 */
	public void setSkills(ArrayList<Skill> skills) {
		this.skills = skills;
	}

	/**
	 * @return the startMonthId
	 */
	public int getStartMonthId() {
		return StartMonthId;
	}

	/**
	 * @param startMonthId the startMonthId to set
	 */
	public void setStartMonthId(int startMonthId) {
		StartMonthId = startMonthId;
	}

	/**
	 * @return the startYear
	 */
	public int getStartYear() {
		return StartYear;
	}

	/**
	 * @param startYear the startYear to set
	 */
	public void setStartYear(int startYear) {
		StartYear = startYear;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return Summary;
	}

	/**
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		Summary = summary;
	}
}
