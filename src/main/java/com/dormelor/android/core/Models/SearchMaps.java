/*
 * One entry of a search configuration mapped from JSON, holding the Engine and Type codes and a
 * list of sort codes, as in the sample above.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/* 	{"Engine":1,"Type":1,"Sorts":[1,3,2]}, 	
	{"Engine":1,"Type":2,"Sorts":[3,2]}, 
	{"Engine":1,"Type":3,"Sorts":[1,3,2]}, 
	{"Engine":1,"Type":4,"Sorts":[1,3,2]}, 
	{"Engine":2,"Type":5,"Sorts":[1,3,2]}]}]}}
 */
public class SearchMaps implements Serializable {

	@JsonProperty("Engine")
	private int engine=0;

	@JsonProperty("Type")
	private int type=0;

	/**
	 * Stays null when the JSON has no Sorts key.
	 */
	@JsonProperty("Sorts")
	private List<Integer> sorts;

	public int getEngineType() {
		return this.engine;
	}

	public void setEngineType(int engine) {
		this.engine = engine;
	}
	public int getSearchType() {
		return this.type;
	}

	public void setSearchType(int type) {
		this.type = type;
	}

	public List<Integer> getSorts() {
		// Never returns null, but when none were set it hands back a fresh empty list, so anything
		// added to it is not kept.
		return (sorts==null) ? new ArrayList<Integer>() : sorts;
	}

	public void setSort(List<Integer> sort) {
		this.sorts = sort;
	}

}
