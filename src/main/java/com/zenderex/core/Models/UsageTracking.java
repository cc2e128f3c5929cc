/*
 * Persists a tracking record of text body and timestamp to the usagetracking table, with an id the
 * database generates.
 */
package com.zenderex.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;

@DatabaseTable(tableName = "usagetracking")
public class UsageTracking
{	
	@DatabaseField(generatedId = true)
	public int usageTrackingID = 0;
	@DatabaseField()
	public String body = "";
	@DatabaseField()
	public Date timeStamp = new Date(0);

	public UsageTracking()
	{

	}
	
	public UsageTracking(int usageTrackingID, String body, Date timeStamp)
	{
		this.usageTrackingID = usageTrackingID;
		this.body = body;
		this.timeStamp = timeStamp;
	}
	
	/**
	 * Stamps the record with the current time and leaves the id at 0 so the database generates one
	 * on insert.
	 */
	public UsageTracking(String body)
	{
		this.body = body;
		Calendar cal = Calendar.getInstance();
		this.timeStamp = cal.getTime();
	}

}
