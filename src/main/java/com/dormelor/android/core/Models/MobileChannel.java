/*
 * Channel record stored by ORMLite in the mobileChannel table. It adds per-application domains, a
 * country id, a search configuration and feature names to BriefChannel, and returns empty or false
 * when a list is missing.
 */
package com.dormelor.android.core.Models;

import com.dormelor.core.Enum.Features;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "mobileChannel")
public class MobileChannel extends BriefChannel {

    @DatabaseField
    private ArrayList<KeyValuePair<String, String>> domains;
    @DatabaseField
    private int countryId = 0;
    @DatabaseField
    private SearchConfiguration searchConfiguration;
    @DatabaseField
    private ArrayList<String> features;

    /**
     * Scans the pairs in order and returns the first value whose key matches applicationId
     * ignoring case, so "AppA" finds a key "appa". No match, a null applicationId or an empty
     * domain list gives an empty string.
     */
    public String getDomain(String applicationId) { 
        if (domains == null || domains.size() < 1) { 
            return ""; 
        } 

        for (KeyValuePair<String, String> values : domains) { 
            if (values.getKey().equalsIgnoreCase(applicationId)) { 
                return values.getValue();
            } 
        } 

        return "";
    }

    public ArrayList<KeyValuePair<String, String>> getDomains() {
        return this.domains;
    } 

    public void setDomains(ArrayList<KeyValuePair<String, String>> domains) {
        this.domains = domains;
    }

    public int getCountryId() {
        return this.countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public SearchConfiguration getSearchConfiguration() {
        return this.searchConfiguration;
    }

    public void setSearchConfiguration(SearchConfiguration searchConfig) {
        this.searchConfiguration = searchConfig;
    }

    /**
     * A null or empty list yields a new empty list, so changes made to the returned list do not
     * reach this object.
     */
    public ArrayList<String> getFeatures() {
        if (features == null || features.size() < 1) {
            return new ArrayList<String>();
        }
        return features;
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }

    /**
     * contains compares with equals, so unlike getDomain, the feature value must match exactly,
     * including case.
     */
    public boolean hasFeature(Features feature) {
        if (features == null || features.size() < 1) {
            return false;
        }
        return features.contains(feature.getValue());
    }
}
