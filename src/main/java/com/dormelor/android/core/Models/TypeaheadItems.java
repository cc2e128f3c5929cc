/*
 * One typeahead match read from an entry of "Items", holding its display text and ID; setText
 * strips bold tags and expects non-null text, so "<b>Lon</b>don" is stored as "London".
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TypeaheadItems
{
    @JsonProperty("Text")
    private String text;

    @JsonProperty("ID")
    private String id;

    public String getText ()
    {
        return text;
    }

    public void setText (String text)
    {
        this.text = formattedLocation(text);
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String ID)
    {
        this.id = ID;
    }

    private String formattedLocation(String location) {
        return location.replaceAll("<b>", "").replaceAll("</b>", "");
    }

}
