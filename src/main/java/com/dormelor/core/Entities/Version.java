package com.dormelor.core.Entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "version")
public class Version
{
	@DatabaseField
	public String typeName = "";
	
	/**
	 * The version number is the primary key, so two type names with the same version share one
	 * row.
	 */
	@DatabaseField(id = true)
	public int version = 0;
	
	/**
	 * ORMLite needs a no-argument constructor.
	 */
	public Version()
	{
		
	}
	
	public Version(String typeName_, int version_)
	{
		this.typeName = typeName_;
		this.version = version_;
	}
}
