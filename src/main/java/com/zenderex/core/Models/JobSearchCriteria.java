/*
 * Extends BaseSearchCriteria with paging and an agent id. create() turns any base criteria into a
 * first-page search sorted by relevance, while the copy constructor keeps the source's page and
 * page size.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zenderex.core.Utility.Enum.SortTypes;

import java.io.Serializable;

public class JobSearchCriteria extends BaseSearchCriteria implements Serializable
{
	private static final long serialVersionUID = 5114063540003330894L;
	
	private int agentId = 0;
	private int page = 1;
	private int pageSize = 25;

	public JobSearchCriteria()
	{
		// no need to do anything here
	}

	/**
	 * Field initializers run after super(criteria) returns, so page, pageSize and agentId hold 1,
	 * 25 and 0 before the setters below run.
	 */
	private JobSearchCriteria(BaseSearchCriteria criteria, int defaultPageSize)
	{
		super(criteria); // copy all values, also agentId will be updated below
		
		this.setSort(SortTypes.Relevance.getValue());
        this.setPage(1);
        this.setPageSize(defaultPageSize);
	}


	public JobSearchCriteria(JobSearchCriteria searchCriteria)
	{
		super(searchCriteria);
		this.setPage(searchCriteria.getPage());
		this.setPageSize(searchCriteria.getPageSize());
	}
	
	public static JobSearchCriteria create(BaseSearchCriteria criteria, int defaultPageSize)
	{
		JobSearchCriteria newCriteria = new JobSearchCriteria(criteria, defaultPageSize);
		
		int agentId = 0;
		
		// Saved searches supply their own id and recent searches supply their agent id; any other
		// criteria type leaves agentId at 0.
		if (criteria instanceof SavedSearchCriteria)
		{
			agentId = ((SavedSearchCriteria) criteria).getId();
		}
		
		if (criteria instanceof RecentSearchCriteria)
		{
			agentId = ((RecentSearchCriteria) criteria).getAgentId();
		}

		newCriteria.setAgentId(agentId);
				
		return newCriteria;
	}
	
	/**
	 * Equality comes only from the base class, so page, page size and agent id are ignored.
	 */
	@Override
	public boolean equals(Object o)
	{
		return super.equals(o);
	}
	
	public int getPage()
	{
		return page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	@JsonIgnore
	public int getAgentId()
	{
		return agentId;
	}

	public void setAgentId(int agentId)
	{
		this.agentId = agentId;
	}

	/**
	 * Returns true when a positive default radius differs from the current one, e.g. default 20
	 * with radius 50. Otherwise it returns false when there are no filters, or when duration is
	 * negative and job types, career levels and education levels are all null or empty; the other
	 * lists are not checked.
	 */
	public boolean hasFilters(int defaultRadius) 
	{
		boolean result = true;
				
		if(defaultRadius > 0 && getRadius() != defaultRadius)
		{
			result = true;
		}
		else
		{
			Filters filter = getFilters();
			
			if(filter == null)
			{
				result = false;
			}
			else if(filter.getPostingDuration() < 0
					&& (filter.getJobTypes() == null || filter.getJobTypes().size() <= 0)
					&& (filter.getCareerLevels() == null || filter.getCareerLevels().size() <= 0)
					&& (filter.getEducationLevels() == null || filter.getEducationLevels().size() <= 0))
			{
				result = false;
			}
		}
		
		return result;
	}
	
}
