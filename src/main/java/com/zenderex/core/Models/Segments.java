/*
 * Pairs an item count with a type id, mapped to JSON as NumOfItems and TypeId; the no-argument
 * constructor leaves both at 0, and the other sets both at once.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Segments
{
    @JsonProperty("NumOfItems")
    private int numOfItems = 0;
    @JsonProperty("TypeId")
    private int typeId = 0;
    
    public Segments()
    {
    	
    }
    
    public Segments( int numOfItems, int typeId)
    {
    	this.numOfItems = numOfItems;
    	this.typeId = typeId;    	
    }

    public int getNumOfItems(){
            return numOfItems;
    }

    public void setNumOfItems(int numOfItems){
            this.numOfItems = numOfItems;
    }

    public int getTypeId(){
            return typeId;
    }

    public void setTypeId(int typeId){
            this.typeId = typeId;
    }
}
