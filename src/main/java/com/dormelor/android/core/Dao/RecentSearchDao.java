/*
 * Looks up RecentSearchCriteria rows by one integer column, either monsterSearchId or agentId.
 * Each finder builds an equality query, runs it through BaseOrmLite.query and replaces a null
 * result with an empty list.
 */
package com.dormelor.android.core.Dao;

import com.j256.ormlite.stmt.Where;
import com.dormelor.android.core.Models.RecentSearchCriteria;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO class used for manipulating the business logic for the
 * RecentSearchCriteria objects in the database.
 */

public class RecentSearchDao extends BaseOrmLite<RecentSearchCriteria, Integer> {
	
	public RecentSearchDao() {
		super(RecentSearchCriteria.class);
	}
		
	/**
	 * Callers never get null: a failed query returns an empty list, so they need no null check.
	 */
	public List<RecentSearchCriteria> findBySearchId(int monsterSearchId) {

		List<RecentSearchCriteria> recentSearches = null;
		try {
			Where<RecentSearchCriteria, Integer> qb = this.mDao.queryBuilder().where().eq("monsterSearchId", monsterSearchId);
			recentSearches = super.query(qb.prepare());		
		} catch (SQLException e) { }	
		
		if (recentSearches == null) {
			recentSearches = new ArrayList<RecentSearchCriteria>();
		}
		
		return recentSearches;
	}
		
	/**
	 * Follows the same contract as findBySearchId, matching on agentId.
	 */
	public List<RecentSearchCriteria> findByAgentId(int agentId) {
		List<RecentSearchCriteria> recentSearches = null;
		try {
			Where<RecentSearchCriteria, Integer> qb = this.mDao.queryBuilder().where().eq("agentId", agentId);
			recentSearches = super.query(qb.prepare());			
		} catch (SQLException e) { }	
		
		if (recentSearches == null) {
			recentSearches = new ArrayList<RecentSearchCriteria>();
		}
		
		return recentSearches;
	}
}
