/*
 * ORMLite entity for table resource that stores one JSON string per URI, with the URI as primary
 * key.
 */
package com.dormelor.core.Entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resource")
public class Resource{

	/**
	 * These strings equal the field names, which ORMLite uses as column names by default, so they
	 * can name columns in queries.
	 */
	public static final String URI = "uri";
	public static final String JSON_OBJECT = "jsonObject";
	
	@DatabaseField(id=true)
	public String uri="";

	@DatabaseField
	public String jsonObject="";

    public Resource() {
    }

    public Resource(String uri, String jsonObject) {
        this.uri = uri;
        this.jsonObject = jsonObject;
    }

}
