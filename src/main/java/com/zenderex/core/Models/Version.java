package com.zenderex.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "version")
public class Version
{
	@DatabaseField
	public String typeName = "";

	/**
	 * The version number is the primary key, so two type names with the same version overwrite
	 * each other.
	 */
	@DatabaseField(id = true)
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
