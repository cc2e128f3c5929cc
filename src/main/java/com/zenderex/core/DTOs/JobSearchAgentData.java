/*
 * Describes a saved job search agent as exchanged with the service: id, name, search engine type,
 * email frequency and the criteria to run. create builds one from a SavedSearchCriteria. Any type
 * id given to setTypeId, including from the constructor and from create, is folded into a
 * supported engine type. The modified date can be set from JSON but is left out when writing JSON.
 */
package com.zenderex.core.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zenderex.core.Models.BaseSearchCriteria;
import com.zenderex.core.Models.JobSearchCriteria;
import com.zenderex.core.Models.SavedSearchCriteria;
import com.zenderex.core.Restful.Formatter.CustomJsonDateDeserializer;
import com.zenderex.core.Utility.Enum.SearchEngineType;

import java.util.Date;

public class JobSearchAgentData {
	private int id;
	private String name;
	private int typeId;
	private int emailFrequencyDays;
	private Date modifiedDate;
	private JobSearchCriteria searchCriteria;

	public JobSearchAgentData()
	{
		// Starts at the epoch (time 0) rather than null, so getModifiedDate returns a date until a
		// null is set explicitly.
		modifiedDate = new Date(0);
		setId(0);
		setName("");
		setTypeId(0);
		setEmailFrequencyDays(0);
		setSearchCriteria(new JobSearchCriteria());
	}
	
	/**
	 * Create JobSearchAgentData from SavedSearchCriteria model
	 * */
	public static JobSearchAgentData create(SavedSearchCriteria jobSaveSearchCriteria)
	{
		JobSearchAgentData jobAgentData = new JobSearchAgentData();

		jobAgentData.setId(jobSaveSearchCriteria.getId());
		jobAgentData.setName(jobSaveSearchCriteria.getName());
		// The engine type goes through setTypeId here, so a saved CloudTrovix search becomes a
		// Power agent.
		jobAgentData.setTypeId(jobSaveSearchCriteria.getEngineTypeId());
		jobAgentData.setEmailFrequencyDays(jobSaveSearchCriteria.getEmailFrequencyDays());
		jobAgentData.setSearchCriteria(JobSearchCriteria.create(jobSaveSearchCriteria, 25));

		return jobAgentData;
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
	public int getTypeId() {
		return typeId;
	}
	/**
	 * Mapping: a CloudPower or CloudTrovix id is stored as Power's value, and a Solr id as
	 * Lucene's. Any other id, including an unknown one, is stored unchanged.
	 */
	public void setTypeId(int typeId) {

		if (typeId == SearchEngineType.CloudPower.getValue())		// default to power
			typeId = SearchEngineType.Power.getValue();
		else if (typeId == SearchEngineType.CloudTrovix.getValue())	// default to power
			typeId = SearchEngineType.Power.getValue();
		else if (typeId == SearchEngineType.Solr.getValue())
			typeId = SearchEngineType.Lucene.getValue();			// downgrade Solr to Lucene

		this.typeId = typeId;
	}
	public int getEmailFrequencyDays() {
		return emailFrequencyDays;
	}

	public void setEmailFrequencyDays(int emailFrequencyDays) {
		this.emailFrequencyDays = emailFrequencyDays;
	}

	@JsonDeserialize(using=CustomJsonDateDeserializer.class)
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Ignored on serialization, so outgoing JSON has no modified date, while incoming JSON still
	 * sets it through the annotated setter.
	 */
	@JsonIgnore
	public Date getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * Declared as the base type although the setter only accepts JobSearchCriteria, so callers
	 * that need JobSearchCriteria members must cast.
	 */
	public BaseSearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(JobSearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}
}
