/*
 * Holds the "Items" array of typeahead matches and the "TooManyData" value, kept as a string.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TypeaheadResult
{
    @JsonProperty("Items")
    private TypeaheadItems[] items;

    @JsonProperty("TooManyData")
    private String tooManyData;

    public TypeaheadItems[] getItems()
    {
        return items;
    }

    public void setItems (TypeaheadItems[] items)
    {
        this.items = items;
    }

    public String getTooManyData ()
    {
        return tooManyData;
    }

    public void setTooManyData (String tooManyData)
    {
        this.tooManyData = tooManyData;
    }

    @Override
    public String toString()
    {
        // The array is concatenated as an object reference, so the output shows its type and hash
        // rather than the items.
        return "ClassPojo [items = "+items+", tooManyData = "+tooManyData+"]";
    }
}
