/*
 * A state or region with public fields that Sortable orders by name and that can pass through a
 * Parcel.
 */
package com.dormelor.android.core.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormelor.framework.Utils.Sortable;

/**
 * A state or region of a country; the spinners show its name.
 */
public class State extends Sortable implements Parcelable {
    public int id;
    public String name;
    public String abbrev;

    public State() {
    }

    /**
     * Reads in the order writeToParcel writes, id then name then abbrev, so the two must change
     * together.
     */
    private State(Parcel in) {
        id = in.readInt();
        name = in.readString();
        abbrev = in.readString();
    }

    /**
     * Sorting uses the name alone and ignores the abbreviation.
     */
    @Override
    public String getSortName() {
        return name;
    }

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
    }

    /**
     * Android rebuilds states from a Parcel through this public static CREATOR field.
     */
    public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
        @Override
        public State createFromParcel(Parcel source) {
            return new State(source);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
