/*
 * Pairs a search string with a country ID under the JSON keys "query" and "countryID"; the
 * constructor sets both, and the setters can replace either later.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TypeaheadQuery {

    @JsonProperty("query")
    private String query;

    @JsonProperty("countryID")
    private String countryID;

    public TypeaheadQuery(String query, String countryID) {
        this.query = query;
        this.countryID = countryID;
    }

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
