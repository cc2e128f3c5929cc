/*
 * Serializable wrapper around per-country sign-up features. It looks up one country's features by
 * id and filters a country list down to the countries that have features.
 */
package com.zenderex.android.Models;

import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.CountrySignUpFeatures;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class CountriesSignUpFeatures implements Serializable {

    private static final long serialVersionUID = -7418413132752529000L;
    public List<CountrySignUpFeatures> countriesSignUpFeatures;

    public CountriesSignUpFeatures(List<CountrySignUpFeatures> items) {
        countriesSignUpFeatures = items;
    }

    /**
     * Linear search returning the first entry whose countryId equals id, or null when none does.
     */
    public CountrySignUpFeatures getCountrySignUpFeatures(int id) {
        CountrySignUpFeatures signUpFeatures = null;
        for (CountrySignUpFeatures countrySignUpFeatures : countriesSignUpFeatures) {
            if (countrySignUpFeatures.countryId == id) {
                signUpFeatures = countrySignUpFeatures;
                break;
            }
        }
        return signUpFeatures;
    }

    /**
     * Removes countries without features in place through the iterator, so the caller's own list
     * is changed and returned; that list must support remove.
     */
    public List<Country> getCountriesWithSignUpFeatures(List<Country> items) {
        Iterator<Country> iterator = items.iterator();
        while (iterator.hasNext()) {
            Country country = iterator.next();
            CountrySignUpFeatures countrySignUpFeatures = getCountrySignUpFeatures(country.getId());
            if (countrySignUpFeatures == null) {
                iterator.remove();
            }
        }
        return items;
    }
}
