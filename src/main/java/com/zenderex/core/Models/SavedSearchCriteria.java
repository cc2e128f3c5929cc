/*
 * Stores a named saved search as a row of the savedSearches table. It adds an id, a name and an
 * email interval in days to the inherited search fields. The constructor that takes
 * JobSearchAgentData first copies the agent's own fields. Only when the nested search criteria
 * exist does it copy the search fields, and it takes the coordinates only when both lie in range.
 * isIdentical compares just the three fields declared here, so two saved searches with different
 * search terms still count as identical.
 */
package com.zenderex.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenderex.core.DTOs.JobSearchAgentData;

import java.io.Serializable;

@DatabaseTable(tableName = "savedSearches")
public class SavedSearchCriteria extends BaseSearchCriteria implements Serializable {

	private static final long serialVersionUID = -3991479193666756616L;

	/**
	 * The id is the primary key as given, not generated by the database, so it stays 0 until set.
	 */
	@DatabaseField(id = true)
	private int id = 0;

	@DatabaseField
	private String name = "";

	@DatabaseField
	private int emailFrequencyDays = 1;

	public SavedSearchCriteria() {
		super();
	}

	public SavedSearchCriteria(BaseSearchCriteria clone) {
		super(clone);

	}

	public SavedSearchCriteria(JobSearchAgentData data) {

		setId(data.getId());
		setName(data.getName());
		setEmailFrequencyDays(data.getEmailFrequencyDays());
		setEngineTypeId(data.getTypeId());
		setDateModified(data.getModifiedDate());

		if (data.getSearchCriteria() != null) {
			setJobTitle(data.getSearchCriteria().getJobTitle());
			setKeywords(data.getSearchCriteria().getKeywords());
			setWhere(data.getSearchCriteria().getWhere());

			// Both coordinates are checked together: latitude 95 with longitude 10 fails, so
			// neither is copied and both keep whatever the base class already holds.
			if (isCoordinateValid(data.getSearchCriteria().getLatitude(), data.getSearchCriteria().getLongitude())) {
				setLongitude(data.getSearchCriteria().getLongitude());
				setLatitude(data.getSearchCriteria().getLatitude());
			}
			setCompanyXCode(data.getSearchCriteria().getCompanyXCode());
			setCompanyName(data.getSearchCriteria().getCompanyName());
			setRadius(data.getSearchCriteria().getRadius());
			setCountry(data.getSearchCriteria().getCountry());
			// A null filter set from the DTO leaves filters unset; otherwise a new Filters is
			// built from it.
			if (data.getSearchCriteria().getFilters() != null) {
				setFilters(new Filters(data.getSearchCriteria().getFilters()));
			}
		}
	}

	/**
	 * Throws NullPointerException if otherCriteria is null or this object's name is null.
	 */
	public boolean isIdentical(SavedSearchCriteria otherCriteria) {
		return getId() == otherCriteria.getId() &&
				getName().equals(otherCriteria.getName()) &&
				getEmailFrequencyDays() == otherCriteria.getEmailFrequencyDays();
	}

	/**
	 * Bounds are inclusive, so -90 and 180 pass while 90.0001 fails.
	 */
	private boolean isCoordinateValid(double latitude, double longitude) {

		return latitude >= -90 && latitude <= 90
				&& longitude >= -180 && longitude <= 180;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the emailFrequencyDays
	 */
	public int getEmailFrequencyDays() {
		return emailFrequencyDays;
	}

	/**
	 * @param emailFrequencyDays
	 *            the emailFrequencyDays to set
	 */
	public void setEmailFrequencyDays(int emailFrequencyDays) {
		this.emailFrequencyDays = emailFrequencyDays;
	}

}
