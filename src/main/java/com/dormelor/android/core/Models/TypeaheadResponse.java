/*
 * Outermost typeahead JSON wrapper: its only key, "d", holds a TypeaheadData whose Result lists
 * the matches.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TypeaheadResponse implements Serializable
{
    @JsonProperty("d")
    private TypeaheadData d;

    public TypeaheadData getD ()
    {
        return d;
    }

    public void setD (TypeaheadData d)
    {
        this.d = d;
    }
}
