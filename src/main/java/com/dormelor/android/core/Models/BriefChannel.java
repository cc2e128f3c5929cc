/*
 * Read-only, serializable channel record that Jackson fills from JSON and ORMLite caches in the
 * briefChannel table. It has only getters, so its values come from parsing or from the database.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A site of one country and language, as the channel lookup lists it.
 */
@DatabaseTable(tableName = "briefChannel")
public class BriefChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id comes from the service and is the primary key rather than a generated one, so two
     * channels with the same id map to one row.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String alias;
    @DatabaseField
    private String countryCode;
    @DatabaseField
    private String languageCode;
    @DatabaseField
    private String locale;
    @DatabaseField
    private String mobileDomain;
    /**
     * The JSON key is IsDefault with a capital I, so it is mapped explicitly.
     */
    @JsonProperty("IsDefault")
    @DatabaseField
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLocale() {
        return locale;
    }

    public String getMobileDomain() {
        return mobileDomain;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
