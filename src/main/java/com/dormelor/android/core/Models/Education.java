/*
 * Stores one education entry, linked to a userId, as an ORMLite row in the education table, and
 * the object can also be Java-serialized. The constructor sets every int to 0 and every String to
 * empty, but leaves the two lists null until they are set. ORMLite names each column after its
 * field, so the capitalised fields give capitalised columns, and renaming a field renames its
 * column.
 */
package com.dormelor.android.core.Models;

import com.dormelor.core.Entities.FieldOfStudies;
import com.dormelor.core.Entities.Skill;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "education")
public class Education implements Serializable {

	private static final long serialVersionUID = 8882329996003592150L;
	/**
	 * The primary key comes from the data rather than being generated. There is no setter, so
	 * apart from the constructor's 0 it gets its value when ORMLite loads a row.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int countryId;
	@DatabaseField
	private int degreeLevelId;
	@DatabaseField
	private int endMonthId;
	@DatabaseField
	private int endYear;
	/**
	 * Stored as a single Java-serialized blob, so FieldOfStudies must stay Serializable, and any
	 * change to that class must keep its serialized form readable for rows already saved.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public ArrayList<FieldOfStudies> fieldOfStudies;
	@DatabaseField
	private String location;
	@DatabaseField
	private int locationTranslationId;
	@DatabaseField
	private String schoolName;
	/**
	 * Stored the same way as fieldOfStudies, so the same rule applies to Skill.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public ArrayList<Skill> skills;
	@DatabaseField
	private int StartMonthId;
	@DatabaseField
	private int StartYear;
	@DatabaseField
	private String Summary;
	/**
	 * Saved in the row but has no accessor in this class; its value travels only with the stored
	 * row and with Java serialization.
	 */
	@DatabaseField
	private String userId;
	
	/**
	 * ORMLite builds objects from rows through this no-argument constructor, so the defaults set
	 * here are replaced by the stored values on every load.
	 */
	public Education(){
		this.id = 0;
		this.countryId =0;
		this.degreeLevelId = 0;
		this.endMonthId = 0;
		this.endYear =0;
		this.location = "";
		this.locationTranslationId = 0;
		this.schoolName = "";
		this.StartMonthId = 0;
		this.StartYear = 0;
		this.Summary = "";
		this.userId ="";
	}
	
	public int getId() {
		return id;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getDegreeLevelId() {
		return degreeLevelId;
	}

	public void setDegreeLevelId(int degreeLevelId) {
		this.degreeLevelId = degreeLevelId;
	}

	public int getEndMonthId() {
		return endMonthId;
	}

	public void setEndMonthId(int endMonthId) {
		this.endMonthId = endMonthId;
	}

	public int getEndYear() {
		return endYear;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public ArrayList<FieldOfStudies> getFieldOfStudies() {
		return fieldOfStudies;
	}

	public void setFieldOfStudies(ArrayList<FieldOfStudies> fieldOfStudies) {
		this.fieldOfStudies = fieldOfStudies;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getLocationTranslationId() {
		return locationTranslationId;
	}

	public void setLocationTranslationId(int locationTranslationId) {
		this.locationTranslationId = locationTranslationId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public ArrayList<Skill> getSkills() {
		return skills;
	}

	public void setSkills(ArrayList<Skill> skills) {
		this.skills = skills;
	}

	public int getStartMonthId() {
		return StartMonthId;
	}

	public void setStartMonthId(int startMonthId) {
		StartMonthId = startMonthId;
	}

	public int getStartYear() {
		return StartYear;
	}

	public void setStartYear(int startYear) {
		StartYear = startYear;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

}
