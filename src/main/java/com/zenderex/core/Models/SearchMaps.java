/*
 * Holds an engine type and a search type as two ints, read from and written to JSON under the keys
 * Engine and Type; the accessor names differ from the field names.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SearchMaps implements Serializable {
	@JsonProperty("Engine")
	private int engine = 0;
	@JsonProperty("Type")
	private int type = 0;

	public int getEngineType() {
		return engine;
	}

	public void setEngineType(int engineType) {
		this.engine = engineType;
	}

	public int getSearchType() {
		return type;
	}

	public void setSearchType(int searchType) {
		this.type = searchType;
	}

}
