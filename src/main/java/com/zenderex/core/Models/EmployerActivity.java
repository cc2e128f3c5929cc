/*
 * ORMLite-mapped row in the employeractivity table holding two view counters, search views and
 * total views, with plain accessors.
 */
package com.zenderex.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable (tableName = "employeractivity")
public class EmployerActivity implements Serializable
{
	private static final long serialVersionUID = 4662373032693367162L;

	// allowGeneratedIdInsert lets a nonzero id set by the caller be inserted as-is; when it stays
	// 0 the database assigns one on create.
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id = 0;
	
	@DatabaseField
	private int searchViews = 0;
	
	@DatabaseField
	private int totalViews = 0;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getSearchViews()
	{
		return searchViews;
	}

	public void setSearchViews(int searchViews)
	{
		this.searchViews = searchViews;
	}

	public int getTotalViews()
	{
		return totalViews;
	}

	public void setTotalViews(int totalViews)
	{
		this.totalViews = totalViews;
	}
	
}
