/*
 * Stores a recent search as a row in the recentSearches table through ORMLite. The row extends the
 * shared search criteria with three integer keys. id is the local primary key and is generated on
 * insert. monsterSearchId and agentId are indexed for lookups. agentId is left out of JSON. The
 * public column-name constants must match the field names for queries to hit the right columns.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recentSearches")
public class RecentSearchCriteria extends BaseSearchCriteria
{
	@DatabaseField(generatedId = true)
	private int id;		// Local Database: Primary Key

	@DatabaseField( index = true )
	private int monsterSearchId;		// Monster IRest Models: Primary Key
	
	@JsonIgnore
	@DatabaseField( index = true )
	private int agentId;	// Local Database: Foreign Key
	
	
	// Expose the Search Id name
	public static final String COL_SEARCH_ID = "monsterSearchId";
	
	public static final String COL_AGENT_ID = "agentId";

	private static final long serialVersionUID = -6292274341091186519L;

	public RecentSearchCriteria()
	{
		id = 0;
		monsterSearchId = 0;
		agentId = 0;
	}
	
	/**
	 * Copies the base criteria and the agent link; id and monsterSearchId stay 0, so an insert
	 * generates a fresh id.
	 */
	public RecentSearchCriteria( JobSearchCriteria criteria )
	{
		super(criteria);
		
		this.setAgentId( criteria.getAgentId() );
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
