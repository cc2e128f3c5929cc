/*
 * Immutable pairing of job search criteria with the numeric id of its search type, read from
 * JobSearchTypes once at construction; a null type throws there.
 */
package com.dormelor.android.core.Models;

public class RecommendedRecentSearchCriteria {

	private final JobSearchCriteria criteria;
	private final int type;

	public RecommendedRecentSearchCriteria(JobSearchCriteria criteria, JobSearchTypes type) {
		this.criteria = criteria;
		this.type = type.getTypeId();
	}

	public JobSearchCriteria getCriteria() {
		return criteria;
	}

	public int getType() {
		return type;
	}
}
