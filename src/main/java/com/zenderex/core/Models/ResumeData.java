/*
 * ORMLite row holding one resume's metadata, keyed by the resume id in value. The visibility is
 * stored as a plain int and turned into a ResumeVisibilityStatuses only when read. Dates are
 * parsed from JSON through CustomJsonDateDeserializer. The linked EmployerActivity lives in its
 * own table as a foreign reference. Two instances are equal when their value strings match, and
 * hashCode agrees with that.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenderex.core.Restful.Formatter.CustomJsonDateDeserializer;
import com.zenderex.core.Utility.Enum.ResumeVisibilityStatuses;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable( tableName ="resumedata" )
public class ResumeData implements Serializable
{
	private static final long serialVersionUID = 12387492387L;
	
	public static String COL_DATE_MODIFIED = "dateModified";
	
	@DatabaseField(id = true)
	private String value;  		// Resume Id

	@DatabaseField
	private int builderId;		// Builder id

	@DatabaseField
	private String title;

	@DatabaseField
	private String description;
	
	@DatabaseField
	private int visibilityStatus;

	@DatabaseField
	private Date dateCreated; // Date created

	@DatabaseField
	private Date dateModified; // Date modified

	@DatabaseField
	private boolean isActivated;

	@DatabaseField
	private boolean isDefault;

	/**
	 * foreignAutoRefresh loads the referenced row whenever this one is queried; foreignAutoCreate
	 * inserts the referenced object on create if it has no id yet.
	 */
	@DatabaseField( foreign = true, foreignAutoRefresh = true , foreignAutoCreate = true)
	private EmployerActivity employerActivity;
	

	/**
	 * Defaults avoid nulls: empty strings, epoch time 0 dates, and a fresh EmployerActivity so
	 * getEmployerActivity never starts null.
	 */
	public ResumeData() 
	{
		this.value = "";			// Value
		this.builderId = 0;			// Builder Id
		this.title = "";			// Title
		this.description = "";
		this.visibilityStatus = 0;	// Visibility Status
		this.dateCreated =  new Date( 0 );
		this.dateModified = new Date( 0 );
		this.isActivated = false;
		this.isDefault = false;
		this.employerActivity = new EmployerActivity();
	}

	public String getValue()
	{
		return this.value;
	}

	public void setValue( String val )
	{
		this.value = val;
	}

	public int getBuilderId()
	{
		return this.builderId;
	}

	public void setBuilderId( int id )
	{
		this.builderId = id;
	}

	public String getTitle()
	{
		return this.title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}
	
	/**
	 * Reads the stored int through ResumeVisibilityStatuses.getType, while the setter takes the
	 * raw int, so callers pass the status value, not the enum.
	 */
	public ResumeVisibilityStatuses getVisibilityStatus()
	{
		return ResumeVisibilityStatuses.getType( this.visibilityStatus );
	}

	public void setVisibilityStatus( int status )
	{
		this.visibilityStatus = status;
	}
	
	/**
	 * Jackson skips this getter; the setter below reads incoming JSON dates through the custom
	 * deserializer.
	 */
	@JsonIgnore
	public Date getDateCreated()
	{
		return this.dateCreated;
	}

	@JsonDeserialize( using = CustomJsonDateDeserializer.class)
	public void setDateCreated( Date date )
	{
		this.dateCreated = date;
	}

	@JsonIgnore
	public Date getDateModified()
	{
		return this.dateModified;
	}

	@JsonDeserialize( using = CustomJsonDateDeserializer.class)
	public void setDateModified( Date date )
	{
		this.dateModified = date;
	}

	public boolean isActivated()
	{
		return this.isActivated;
	}

	public void setActivated( boolean activate )
	{
		this.isActivated = activate;
	}

	public boolean isDefault()
	{
		return this.isDefault;
	}

	public void setDefault( boolean _default )
	{
		this.isDefault = _default;
	}

	public EmployerActivity getEmployerActivity()
	{
		return this.employerActivity;
	}

	public void setEmployerActivity( EmployerActivity employerActivity )
	{
		this.employerActivity = employerActivity;
	}

	/**
	 * ResumeData are identified by value
	 */
	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		// getClass comparison means a subclass instance never equals a ResumeData.
		if ( o == null || getClass() != o.getClass() )
			return false;

		ResumeData that = (ResumeData) o;

		if ( !value.equals( that.value ) )
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Matches equals, which compares only value, so resumes in hash sets are unique by id.
		return value.hashCode();
	}
}
