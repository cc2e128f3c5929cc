package com.dormelor.android.core.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchConfiguration implements Serializable {

	public Radius radius;
	public ArrayList<SearchMaps> searchMaps;

	/**
	 * False for a null or empty list; the loop stops at the first entry whose type matches.
	 */
	public boolean hasJobSearchType(JobSearchTypes typeId) {

		if (searchMaps == null || searchMaps.size() < 1) return false;

		/**
		 * Return whether this configuration contains a SearchMap entry with the specified JobSearchTypes enum value.
		 */
		boolean containsType = false;
		for (int k = 0; k < searchMaps.size() && !containsType; k++) {
			containsType = (searchMaps.get(k).getSearchType() == typeId.getTypeId());
		}

		return containsType;
	}

	/**
	 * When maps exist, only Semantic or Standard is returned; any first-entry type other than
	 * Semantic reads as Standard.
	 */
	public JobSearchTypes getDefaultJobSearchType() {

		if (searchMaps == null || searchMaps.size() < 1) return JobSearchTypes.Unspecified;

		// the first SearchMaps entry defines the default
		return (searchMaps.size() > 0) ? (searchMaps.get(0).getSearchType() == JobSearchTypes.Semantic.getTypeId()) ? JobSearchTypes.Semantic : JobSearchTypes.Standard : JobSearchTypes.Unspecified;
	}

	/**
	 * Empty string when there are no maps or the first map lists no sorts; an unknown first sort
	 * code throws IllegalArgumentException.
	 */
	public String getDefaultSortType() {

		if (searchMaps == null || searchMaps.size() < 1) return "";

		List<Integer> sortList = searchMaps.get(0).getSorts();
		if (sortList == null || sortList.size() < 1) return "";

		// The first entry in the SearchMaps sorts list defines the default
		SortTypes sortType = SortTypes.getSortTypeFromValue(sortList.get(0));
		return sortType.getParameter();
	}

	/**
	 * With no maps, or no map of that type, the result is Lucene; the first matching map wins.
	 */
	public SearchEngines getSearchEngine(JobSearchTypes jobSearchType) {

		if (!hasSearchType()) return SearchEngines.Lucene;

		// Return the SearchEngine specified by JobSearchTypes enum value
		for (int k = 0; k < searchMaps.size(); k++) {
			if (searchMaps.get(k).getSearchType() == jobSearchType.getTypeId())
				return SearchEngines.getName(searchMaps.get(k).getEngineType());
		}

		return SearchEngines.Lucene;
	}

	/**
	 * Reverse lookup: the first map that uses the engine decides; if none does, the result is
	 * Unspecified.
	 */
	public JobSearchTypes getJobSearchType(SearchEngines searchEngine) {

		if (!hasSearchType()) return JobSearchTypes.Unspecified;

		// Return the JobSearchType value specified by the search engine enum
		for (int k = 0; k < searchMaps.size(); k++) {
			if (searchMaps.get(k).getEngineType() == searchEngine.getValue())
				return JobSearchTypes.getName(searchMaps.get(k).getSearchType());
		}

		return JobSearchTypes.Unspecified;
	}

	public boolean hasSearchType() {
		return (searchMaps != null && searchMaps.size() > 0);
	}
}
