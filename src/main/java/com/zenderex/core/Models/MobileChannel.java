/*
 * Describes a channel's settings and answers lookups against them: which job search types it
 * supports, which search engine serves a search type and the reverse, which domain belongs to an
 * application, and whether a feature is on. Each lookup scans a public list in order and returns
 * the first match. When the list is null, empty or has no match, it falls back to a fixed default:
 * false, Lucene, Unspecified or an empty string. The methods only read the lists.
 */
package com.zenderex.core.Models;

import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.KeyValuePair;
import com.zenderex.core.Utility.Enum.Features;
import com.zenderex.core.Utility.Enum.JobSearchTypes;
import com.zenderex.core.Utility.Enum.SearchEngineType;

import java.util.ArrayList;

public class MobileChannel extends BriefChannel
{
	public int countryId = 0;

	public ArrayList<String> features;
	public ArrayList<KeyValuePair<String, String>> domains;
	public ArrayList<SearchMaps> searchMaps;
	public Radius radius;
	
	public MobileChannel()
	{			
	}

	public boolean hasJobSearchType(JobSearchTypes type)
	{
		boolean hasJobType = false;
		
		// A null list gives false instead of throwing, and an empty list skips the loop.
		if (this.searchMaps != null && this.searchMaps.size() >= 1)
		{
			for(int index = 0; index < this.searchMaps.size(); index ++)
			{
				if(this.searchMaps.get(index).getSearchType() == type.getValue())
				{
					hasJobType = true;
					break;
				}
			}
		}
		
		return hasJobType;
	}
	
	/**
	 * Example: with maps [{search 1, engine 2}, {search 1, engine 3}], asking for the type whose
	 * value is 1 returns the engine for 2, because the first match wins.
	 */
	public SearchEngineType getSearchEngineType(JobSearchTypes type)
	{
		if(this.hasSearchType())
		{
			for(int index = 0; index < this.searchMaps.size(); index ++)
			{
				if(this.searchMaps.get(index).getSearchType() == type.getValue())
				{
					return SearchEngineType.getName(this.searchMaps.get(index).getEngineType());
				}
			}
			
			return SearchEngineType.Lucene;
		}
		else
			return SearchEngineType.Lucene;
	}
	
	/**
	 * Reverse of getSearchEngineType: matches on the engine value and maps the first hit's search
	 * value back to a JobSearchTypes.
	 */
	public JobSearchTypes getSearchType(SearchEngineType type)
	{
		if(this.hasSearchType())
		{
			for(int index = 0; index < this.searchMaps.size(); index ++)
			{
				if(this.searchMaps.get(index).getEngineType() == type.getValue())
				{
					return JobSearchTypes.getName(this.searchMaps.get(index).getSearchType());
				}
			}
			
			return JobSearchTypes.Unspecified;
		}
		else
			return JobSearchTypes.Unspecified;
	}
	
	
	public String getDomain(String applicationId) {
		String domain = "";
		// Keys compare ignoring case, so "ABC" and "abc" select the same entry.
		if (domains != null && domains.size() >= 1) {
			for (KeyValuePair<String, String> d : domains)
				if (d.getKey().equalsIgnoreCase(applicationId))
					return d.getValue();
		}
		return domain;
	}

	public boolean hasFeature(Features feature)
	{
		return features != null && features.contains(feature.getValue());
	}
	
	public boolean hasSearchType()
	{
		return searchMaps != null && searchMaps.size() > 0 ? true : false;
	}
}
