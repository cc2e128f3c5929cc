/*
 * Search filters persisted in the ORMLite filters table, with each multi-value filter kept as an
 * integer list stored in one serialized column. The no-argument constructor starts with empty
 * lists and a posting duration of -1, which JobSearchCriteria.hasFilters reads as no duration
 * filter. The copy constructor takes its values from another instance's getters.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "filters")
public class Filters implements Serializable
{

	private static final long serialVersionUID = 5751697240703685054L;

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id = 0;
	
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer> careerLevels;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer> educationLevels;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer> jobBoardIds;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer> jobTypes;

	/**
	 * The field is public and also has accessors, so writes through either path change the same
	 * value.
	 */
	@DatabaseField
	public int postingDuration = 0;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer> yearsOfExp;

	public Filters()
	{
		careerLevels = new ArrayList<Integer>();
		educationLevels = new ArrayList<Integer>();
		jobBoardIds = new ArrayList<Integer>();
		jobTypes = new ArrayList<Integer>();
		// -1 marks no posting-duration filter; hasFilters counts the duration as set only when it
		// is 0 or more.
		postingDuration = -1;
		yearsOfExp = new ArrayList<Integer>();
	}

	/**
	 * Assigns the other instance's list objects instead of new lists, so editing a list through
	 * either Filters shows in both; id is not copied and stays 0.
	 */
	public Filters(Filters filters)
	{
		careerLevels = filters.getCareerLevels();
		educationLevels = filters.getEducationLevels();
		jobBoardIds = filters.getJobBoardIds();
		jobTypes = filters.getJobTypes();
		postingDuration = filters.getPostingDuration();
		yearsOfExp = filters.getYearsOfExp();
	}
	
	@JsonIgnore
	public int getId()
	{
		return id;
	}

	@JsonIgnore
	public void setId(int id)
	{
		this.id = id;
	}

	public ArrayList<Integer> getCareerLevels()
	{
		return careerLevels;
	}

	public void setCareerLevels(ArrayList<Integer> careerLevels)
	{
		this.careerLevels = careerLevels;
	}

	public ArrayList<Integer> getEducationLevels()
	{
		return educationLevels;
	}

	public void setEducationLevels(ArrayList<Integer> educationLevels)
	{
		this.educationLevels = educationLevels;
	}

	public ArrayList<Integer> getJobBoardIds()
	{
		return jobBoardIds;
	}

	public void setJobBoardIds(ArrayList<Integer> jobBoardIds)
	{
		this.jobBoardIds = jobBoardIds;
	}

	public ArrayList<Integer> getJobTypes()
	{
		return jobTypes;
	}

	public void setJobTypes(ArrayList<Integer> jobTypes)
	{
		this.jobTypes = jobTypes;
	}

	public int getPostingDuration()
	{
		return postingDuration;
	}

	public void setPostingDuration(int postingDuration)
	{
		this.postingDuration = postingDuration;
	}

	public ArrayList<Integer> getYearsOfExp()
	{
		return yearsOfExp;
	}

	public void setYearsOfExp(ArrayList<Integer> yearsOfExp)
	{
		this.yearsOfExp = yearsOfExp;
	}

}
