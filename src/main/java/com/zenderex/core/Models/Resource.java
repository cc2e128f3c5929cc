/*
 * Table row that stores a JSON string keyed by its uri. The uri is a supplied primary key, not
 * generated. The URI and JSON_OBJECT constants name the columns for queries.
 */
package com.zenderex.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resource")
public class Resource
{
	@DatabaseField( id = true)
	public String uri;
	
	@DatabaseField 
	public String jsonObject;

	public static final String URI = "uri";
	public static final String JSON_OBJECT = "jsonObject";
	
	public Resource()
	{
		this.uri = "";
		this.jsonObject = "";
	}
	
	public Resource( String uri, String jsonObject )
	{
		this.uri = uri;
		this.jsonObject = jsonObject;
	}
}
