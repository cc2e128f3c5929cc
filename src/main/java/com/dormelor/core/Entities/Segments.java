/*
 * Pairs an item count with a type id, read from or written to JSON as NumOfItems and TypeId.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Segments {
	
	@JsonProperty("NumOfItems")
	private int numOfItems = 0;
	
	@JsonProperty("TypeId")
	private int typeId = 0;
	
	/**
	 * Leaves both values at 0 and gives Jackson a no-argument constructor to build instances with.
	 */
	public Segments()
	{
	}

	public Segments(int numOfItems, int typeId)
	{
		this.numOfItems = numOfItems;
		this.typeId = typeId;
	}

	public int getNumOfItems()
	{
		return numOfItems;
	}

	public void setNumOfItems(int numOfItems)
	{
		this.numOfItems = numOfItems;
	}
	
	public int getTypeId()
	{
		return typeId;
	}

	public void setTypeId(int typeId)
	{
		this.typeId = typeId;
	}
}
