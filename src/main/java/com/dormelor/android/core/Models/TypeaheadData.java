/*
 * Middle layer of the typeahead JSON: TypeaheadResponse's "d" object maps here, holding the
 * "__type" string and the "Result" object that carries the matched items.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TypeaheadData
{
    @JsonProperty("__type")
    private String type;

    @JsonProperty("Result")
    private TypeaheadResult typeaheadResult;

    public String getType ()
    {
        return type;
    }

    public void setType (String type)
    {
        this.type = type;
    }

    public TypeaheadResult getTypeaheadResult()
    {
        return typeaheadResult;
    }

    public void setTypeaheadResult (TypeaheadResult result)
    {
        this.typeaheadResult = result;
    }
}
