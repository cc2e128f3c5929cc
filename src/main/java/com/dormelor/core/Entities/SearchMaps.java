/*
 * Maps the JSON fields Engine, Type and Sorts onto search settings through Jackson annotations;
 * the accessors use other names than the fields.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchMaps implements Serializable
{

	@JsonProperty("Engine")
    private int engine = 0;

    @JsonProperty("Type")
    private int type = 0;

    @JsonProperty("Sorts")
    private ArrayList<Integer> sorts;

    public int getEngineType()
    {
        return engine;
    }

    public void setEngineType(int engineType)
    {
        this.engine = engineType;
    }

    public int getSearchType()
    {
        return type;
    }

    public void setSearchType(int searchType)
    {
        this.type = searchType;
    }

    /**
     * While sorts is null, this returns a new empty list, so items added to that list are not
     * kept. After setSort, the stored list itself is returned.
     */
    public ArrayList<Integer> getSorts()
    {
        return (sorts == null) ? new ArrayList<Integer>() : sorts;
    }
    public void setSort(ArrayList<Integer> sortTypes)
    {
        this.sorts = sortTypes;
    }
}
