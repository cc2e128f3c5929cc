/*
 * Saved search stored by ORMLite in the savedSearches table. It extends BaseSearchCriteria with an
 * id, a name and an email frequency in days, which defaults to 1. It is built either from other
 * base criteria or from a job search agent, whose own fields and nested criteria are copied
 * across. isIdentical compares only id, name and email frequency, not the search terms.
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="savedSearches")
public class SavedSearchCriteria extends BaseSearchCriteria implements Serializable{

	private static final long serialVersionUID = -3991479193666756616L;

	@DatabaseField(id=true)
	private int id = 0;

	@DatabaseField
	private String name = "";

	@DatabaseField
	private int emailFrequencyDays=1;
	
	public SavedSearchCriteria(){}
	
	public SavedSearchCriteria(BaseSearchCriteria baseCriteria){
		super (baseCriteria);
	}

	/**
	 * Copies the agent's own fields first, then the nested criteria only when present; with null
	 * criteria, every search field keeps its default.
	 */
	public SavedSearchCriteria(JobSearchAgentData jobsearchAgent){
		setId(jobsearchAgent.getId());
		setName(jobsearchAgent.getName());
		setEmailFrequencyDays(jobsearchAgent.getEmailFrequencyDays());
		setEngineTypeId(jobsearchAgent.getTypeId());
		setDateModified(jobsearchAgent.getModifiedDate());

		BaseSearchCriteria criteria = jobsearchAgent.getSearchCriteria();
		if(criteria!=null){
			setJobTitle(criteria.getJobTitle());
			setKeywords(criteria.getKeywords());
			setWhere(criteria.getWhere());
			// Both coordinates are copied only when both are in range; for example, latitude 91
			// leaves latitude and longitude at this object's defaults.
			if(isCoordinateValid(criteria.getLatitude(), criteria.getLongitude())){
				setLongitude(criteria.getLongitude());
				setLatitude(criteria.getLatitude());
			}
			setCompanyXCode(criteria.getCompanyXCode());
			setCompanyName(criteria.getCompanyName());
			setRadius(criteria.getRadius());
			setCountry(criteria.getCountry());

			if(criteria.getFilters()!=null){
				// Sets a new Filters object built from the source's filters.
				setFilters(new Filters(criteria.getFilters()));
			}

			// getSort must not return null here; an empty sort leaves this object's sort as it
			// was.
			if (!criteria.getSort().isEmpty()) {
				setSort(criteria.getSort());
			}
		}
	}
	
	/**
	 * Throws when criteria is null or this object's name is null.
	 */
	public boolean isIdentical(SavedSearchCriteria criteria){
		return this.getId() == criteria.getId() && this.getName().equals(criteria.getName()) && this.getEmailFrequencyDays() == criteria.getEmailFrequencyDays(); 
	}

	/**
	 * Bounds are inclusive, so latitude 90 and longitude -180 both pass.
	 */
	private boolean isCoordinateValid(double latitude, double longitude){
		return (latitude>= -90 && latitude <=+90) && (longitude >=-180 && longitude <= +180);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEmailFrequencyDays() {
		return emailFrequencyDays;
	}

	public void setEmailFrequencyDays(int emailFrequencyDays) {
		this.emailFrequencyDays = emailFrequencyDays;
	}	
}
