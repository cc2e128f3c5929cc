/*
 * Search criteria stored by ORMLite in the recentSearches table, extending BaseSearchCriteria with
 * a generated row id, an indexed monsterSearchId, and an indexed agentId that Jackson skips.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="recentSearches")
public class RecentSearchCriteria extends BaseSearchCriteria {

	private static final long serialVersionUID = -6292274341091186519L;
	/**
	 * Column names for queries; these must stay equal to the field names, since the fields set no
	 * columnName.
	 */
	public static final String COL_SEARCH_ID= "monsterSearchId";
	public static final String COL_AGENT_ID= "agentId";
	
	/**
	 * Left at 0 so the database assigns the id on insert.
	 */
	@DatabaseField(generatedId=true)
	private int id = 0;	// autoincrement
	
	@DatabaseField(index=true)
	private int monsterSearchId=0;

	@JsonIgnore
	@DatabaseField(index=true)
	private int agentId=0;
	
	public RecentSearchCriteria(){}

	/**
	 * Copies the shared criteria through the base constructor, then takes the agent id from the
	 * job criteria; monsterSearchId stays 0.
	 */
	public RecentSearchCriteria(JobSearchCriteria criteria){
		super (criteria);
		this.setAgentId(criteria.getAgentId());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getMonsterSearchId() {
		return monsterSearchId;
	}
	
	public void setMonsterSearchId(int monsterSearchId) {
		this.monsterSearchId = monsterSearchId;
	}
	
	public int getAgentId() {
		return agentId;
	}

	public void setAgentId(int agentId) {
		this.agentId = agentId;
	}
	
	
}
