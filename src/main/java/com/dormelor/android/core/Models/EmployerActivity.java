/*
 * Stores a search view count and a total view count in the employeractivity table. A new object
 * starts with both counts and the id at 0.
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "employeractivity")
public class EmployerActivity implements Serializable {

	private static final long serialVersionUID = 4662373032693367162L;
	/**
	 * When the id is 0, ORMLite generates the key on insert. allowGeneratedIdInsert lets a nonzero
	 * id set through setId be inserted as given.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	@DatabaseField
	private int searchViews;
	@DatabaseField
	private int totalViews;

	public EmployerActivity() {
		this.id = 0;
		this.searchViews = 0;
		this.totalViews = 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSearchViews() {
		return searchViews;
	}

	public void setSearchViews(int searchView) {
		this.searchViews = searchView;
	}

	public int getTotalViews() {
		return totalViews;
	}

	public void setTotalViews(int totalViews) {
		this.totalViews = totalViews;
	}
}
