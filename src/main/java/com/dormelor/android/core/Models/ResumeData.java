/*
 * Resume summary stored by ORMLite in the resumedata table and filled from JSON, keyed by the
 * string value. The constructor gives every field a non-null default, with both dates at the epoch
 * and an empty EmployerActivity, so a fresh object can be saved or compared at once. Visibility is
 * kept as a raw int but read back as a ResumeVisibilityStatuses constant. Equality and hashing use
 * only value, which matches the table's id column.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "resumedata")
public class ResumeData implements Serializable {

	/**
	 * Column name matching the dateModified field, for use in queries.
	 */
	public static String COL_DATE_MODIFIED = "dateModified";
	private static final long serialVersionUID = 12387492387L;

	/**
	 * Primary key; equals and hashCode call methods on it, so it must be non-null before comparing
	 * or hashing.
	 */
	@DatabaseField(id = true)
	private String value;

	@DatabaseField
	private int builderId = 0;

	@DatabaseField
	private String title;

	@DatabaseField
	private String description;

	@DatabaseField
	private int visibilityStatus;

	@DatabaseField
	private Date dateCreated;

	@DatabaseField
	private Date dateModified;

	@DatabaseField
	private boolean isActivated;

	@DatabaseField
	private boolean isDefault;

	/**
	 * Stored as a foreign row: ORMLite creates the EmployerActivity row on save when it has no id
	 * yet, and fills it in when this row is loaded.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private EmployerActivity employerActivity;

	public ResumeData(){
		value = "";
		builderId = 0;
		title = "";
		description = "";
		visibilityStatus = 0;
		dateCreated = new Date(0);
		dateModified = new Date(0);
		isActivated = false;
		isDefault = false;
		employerActivity = new EmployerActivity();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getBuilderId() {
		return builderId;
	}

	public void setBuilderId(int builderId) {
		this.builderId = builderId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Converts the stored int through getType, so an unknown code such as 7 reads as Public.
	 */
	public ResumeVisibilityStatuses getVisibilityStatus() {
		return ResumeVisibilityStatuses.getType(this.visibilityStatus);
	}

	public void setVisibilityStatus(int visibilityStatus) {
		this.visibilityStatus = visibilityStatus;
	}

	@JsonIgnore
	public Date getDateCreated() {
		return dateCreated;
	}

	/**
	 * Incoming dates go through MicrosoftJsonDateDeserializer instead of Jackson's default date
	 * handling.
	 */
	@JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	@JsonIgnore
	public Date getDateModified() {
		return dateModified;
	}

	@JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public boolean isActivated() {
		return isActivated;
	}

	public void setActivated(boolean activated) {
		isActivated = activated;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	public EmployerActivity getEmployerActivity() {
		return employerActivity;
	}

	public void setEmployerActivity(EmployerActivity employerActivity) {
		this.employerActivity = employerActivity;
	}

	/**
	 * Two resumes are equal when their value strings match, whatever their titles, dates or flags
	 * differ, keeping equals consistent with hashCode for sets and maps.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ResumeData that = (ResumeData) o;

		return value.equals(that.value);

	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
