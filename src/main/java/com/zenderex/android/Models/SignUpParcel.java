/*
 * Carries sign-up lookup data between Android components as a Parcelable: a list of states, a list
 * of countries and a country id. writeToParcel writes the states, then the countries, then the id.
 * The Parcel constructor reads them back into new lists in the same order, so both methods must
 * change together.
 */
package com.zenderex.android.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.State;

import java.util.ArrayList;
import java.util.List;

public class SignUpParcel implements Parcelable {
    private List<State> states;
    private List<Country> countries;
    private int countryId;

    protected SignUpParcel(Parcel in) {
        this.states = new ArrayList<>();
        in.readTypedList(states, State.CREATOR);
        this.countries = new ArrayList<>();
        in.readTypedList(countries, Country.CREATOR);
        this.countryId = in.readInt();
    }

    public SignUpParcel(List<State> states, List<Country> countries, int countryId) {
        // Keeps the caller's lists as given, so later changes to them show through the getters.
        this.states = states;
        this.countries = countries;
        this.countryId = countryId;
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<SignUpParcel> CREATOR =
            new Parcelable.Creator<SignUpParcel>() {
                @Override
                public SignUpParcel createFromParcel(Parcel in) {
                    return new SignUpParcel(in);
                }

                @Override
                public SignUpParcel[] newArray(int size) {
                    return new SignUpParcel[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.states);
        dest.writeTypedList(this.countries);
        dest.writeInt(this.countryId);
    }

    public List<State> getStates() {
        return this.states;
    }

    public List<Country> getCountries() {
        return this.countries;
    }

    public int getCountryId() {
        return this.countryId;
    }
}
