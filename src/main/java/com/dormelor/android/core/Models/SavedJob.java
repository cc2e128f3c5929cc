/*
 * Saved job record stored by ORMLite in the savedjob table, keyed by jobId and filled from JSON.
 * Dates are parsed by MicrosoftJsonDateDeserializer and the location type by a custom
 * deserializer. Fields are public with non-null defaults, and both dates start at the epoch.
 * GetDaysLeft recomputes the remaining days from dateExpires against the current clock, and
 * IsExpired is built on it, so neither reads the stored daysLeft field.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dormelor.android.core.Web.CustomJsonLocationTypeDeserializer;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName="savedjob")
public class SavedJob implements Serializable {

	/**
	 * Column name matching the dateCreated field, for queries.
	 */
	public static final String COL_DATE_CREATED= "dateCreated";

	private static final long serialVersionUID = 5222972495193192648L;

	@DatabaseField(id=true)
	public int jobId = 0;

	@DatabaseField
	public int daysLeft=0;

	@DatabaseField
	public String state="";

	@DatabaseField
	public String jobTitle="";

	@DatabaseField
	public String jobSummary="";

	@DatabaseField
	public String companyName="";

	@DatabaseField
	public String notes="";

	@JsonDeserialize(using=MicrosoftJsonDateDeserializer.class)
	@DatabaseField
	public Date dateCreated=new Date(0);

	@JsonDeserialize(using=MicrosoftJsonDateDeserializer.class)
	@DatabaseField
	public Date dateExpires=new Date(0);

	@DatabaseField
	public String city="";

	@DatabaseField
	public String postalCode="";

	@JsonDeserialize(using=CustomJsonLocationTypeDeserializer.class)
	@DatabaseField
	public PositionLocationTypes locationType=PositionLocationTypes.None;

	public SavedJob(){
	}

	public SavedJob(int newJobId, int daysLeft, String jobCity, String jobState, String title, String summary, String company, String jobNotes, Date created, Date expires, String code, PositionLocationTypes locationType){
		jobId = newJobId;
		this.daysLeft = daysLeft;
		city = jobCity;
		state = jobState;
		jobTitle = title;
		jobSummary = summary;
		companyName = company;
		notes = jobNotes;
		dateCreated = created;
		dateExpires = expires;
		postalCode = code;
		this.locationType = locationType;
	}

	// Copy constructor for this class
	public SavedJob(SavedJob sourceObject) {
		jobId = sourceObject.jobId;
		daysLeft = sourceObject.daysLeft;
		city = sourceObject.city;
		state = sourceObject.state;
		jobTitle = sourceObject.jobTitle;
		jobSummary = sourceObject.jobSummary;
		companyName = sourceObject.companyName;
		notes = sourceObject.notes;
		// Date objects are assigned by reference, so mutating one through either copy changes
		// both.
		dateCreated = sourceObject.dateCreated;
		dateExpires = sourceObject.dateExpires;
		postalCode = sourceObject.postalCode;
		locationType = sourceObject.locationType;
	}

	public long GetDaysLeft()
	{
		Date today = new Date();
		// dateExpires must be non-null here, or the subtraction below throws.
		Date expires = dateExpires;

		// Whole days until expiry, truncated toward zero, plus one: expiry 36 hours ahead gives 1
		// + 1 = 2, 12 hours ago gives 0 + 1 = 1, and 30 hours ago gives -1 + 1 = 0.
		return (expires.getTime() - today.getTime()) / (1000 * 60 * 60 * 24) + 1;
	}

	public boolean IsExpired()
	{
		// Because of that truncation, a job counts as expired only once at least a full day has
		// passed since dateExpires.
		return GetDaysLeft() < 1;
	}
}
