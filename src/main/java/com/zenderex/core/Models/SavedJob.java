/*
 * ORMLite row for a job the user saved, keyed by jobId, with public fields filled directly or from
 * JSON. Dates and the location type go through custom JSON deserializers. The stored daysLeft
 * field is separate from GetDaysLeft, which recomputes days remaining from dateExpires and the
 * current time. IsExpired relies on that computation.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenderex.core.Restful.Formatter.CustomJsonDateDeserializer;
import com.zenderex.core.Restful.Formatter.CustomJsonLocationTypeDeserializer;
import com.zenderex.core.Utility.Enum.PositionLocationTypes;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "savedjob")
public class SavedJob implements Serializable
{
	private static final long serialVersionUID = 5222972495193192648L;

	@DatabaseField(id = true)
	public int jobId;

	@DatabaseField
	public String jobTitle;

	@DatabaseField
	public String companyName;

	@DatabaseField
	public int daysLeft;

	@DatabaseField
	public String notes;

	@DatabaseField
	public String city;

	@DatabaseField
	public String jobSummary;

	@DatabaseField
	public String postalCode;

	@DatabaseField
	public String state;

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	@DatabaseField
	public Date dateCreated;

	@JsonDeserialize(using = CustomJsonLocationTypeDeserializer.class)
	@DatabaseField
	public com.zenderex.core.Utility.Enum.PositionLocationTypes locationType;

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	@DatabaseField
	public Date dateExpires;
	
	public static final String COL_DATE_CREATED = "dateCreated";
	
	/**
	 * Defaults avoid nulls; dateExpires at epoch time 0 makes a new instance count as expired.
	 */
	public SavedJob()
	{
		jobId = 0;
		daysLeft = 0;
		state = "";		
		jobTitle = "";
		jobSummary = "";
		companyName = "";
		notes = "";
		dateCreated = new Date( 0 );
		dateExpires = new Date( 0 );
		city = "";
		postalCode = "";
		locationType = PositionLocationTypes.None;
	}	

	public SavedJob(int jobId, int daysLeft, String city, String state, String jobTitle, String jobSummary, String companyName, String notes, Date dateCreated,
					Date dateExpires, String postalCode, PositionLocationTypes locationType)
	{
		this.jobId = jobId;
		this.daysLeft = daysLeft;
		this.city = city;
		this.state = state;
		this.jobTitle = jobTitle;
		this.jobSummary = jobSummary;
		this.companyName = companyName;
		this.notes = notes;
		this.dateCreated = dateCreated;
		this.dateExpires = dateExpires;
		this.postalCode = postalCode;
		this.locationType = locationType;
	}

	/**
	 * Copies field by field; both objects share the same Date instances, so mutating one date
	 * changes both.
	 */
	public SavedJob( SavedJob sourceObject )
	{
		this.jobId = sourceObject.jobId;
		this.daysLeft = sourceObject.daysLeft;
		this.city = sourceObject.city;
		this.state = sourceObject.state;
		this.jobTitle = sourceObject.jobTitle;
		this.jobSummary = sourceObject.jobSummary;
		this.companyName = sourceObject.companyName;
		this.notes = sourceObject.notes;
		this.dateCreated = sourceObject.dateCreated;
		this.dateExpires = sourceObject.dateExpires;

		this.postalCode = sourceObject.postalCode;
		this.locationType = sourceObject.locationType;
	}

	public long GetDaysLeft()
	{
		Date currentDate = new Date();
		// Integer division truncates toward zero, then 1 is added. Example: expiry 36 hours ahead
		// gives 1 + 1 = 2. Expiry 12 hours past gives 0 + 1 = 1. Expiry 30 hours past gives -1 + 1
		// = 0.
		long daysLeft = ((dateExpires.getTime() - currentDate.getTime()) / (1000 * 60 * 60 * 24)) + 1;

		return daysLeft;
	}

	public boolean IsExpired()
	{
		// Expired only when fewer than one day remains.
		if( GetDaysLeft() < 1 )
		{
			return true;
		}

		return false;
	}
}
