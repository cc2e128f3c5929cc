package com.dormelor.core.Entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "version")
public class Version
{
	/**
	 * The type name is the primary key, so each type keeps its own version.
	 */
	@DatabaseField(id = true)
	public String typeName = "";
	
	@DatabaseField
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
