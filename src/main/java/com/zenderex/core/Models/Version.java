package com.zenderex.core.Models;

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

	public Version()
	{
		super();
	}

	public Version(String typeName, int version)
	{
		super();
		this.typeName = typeName;
		this.version = version;
	}

}
