/*
 * Lookup country that Jackson fills from JSON, ORMLite caches in the country table, and Parcelable
 * lets pass through an Intent or Bundle. Sortable orders countries by getSortName(), and the
 * Parcel constructor must mirror writeToParcel field for field.
 */
package com.dormelor.android.core.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dormelor.framework.Utils.Sortable;

import java.io.Serializable;

/**
 * A country of the lookup list, stored per locale.
 */
@DatabaseTable(tableName = "country")
public class Country extends Sortable implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String abbrev;
    @DatabaseField
    private String sortName;
    @DatabaseField
    private String locale;
    /**
     * The JSON key is HasMobilePresence with a capital H, mapped explicitly.
     */
    @JsonProperty("HasMobilePresence")
    @DatabaseField
    private boolean hasMobilePresence;

    public Country() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both, or every later field reads the wrong value.
     */
    private Country(Parcel in) {
        id = in.readInt();
        name = in.readString();
        abbrev = in.readString();
        sortName = in.readString();
        locale = in.readString();
        // The boolean travels as an int: 1 means true and any other value false.
        hasMobilePresence = in.readInt() == 1;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbbrev() {
        return abbrev;
    }

    @Override
    public String getSortName() {
        // A country without a sort name sorts by its plain name.
        return sortName != null ? sortName : name;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isHasMobilePresence() {
        return hasMobilePresence;
    }

    /** The name, as the education screen's country spinner shows it. */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(abbrev);
        dest.writeString(sortName);
        dest.writeString(locale);
        dest.writeInt(hasMobilePresence ? 1 : 0);
    }

    /**
     * Android rebuilds countries from a Parcel through this field, which must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
