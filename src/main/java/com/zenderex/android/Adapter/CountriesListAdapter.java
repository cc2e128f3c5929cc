/*
 * Backs a country spinner with a list of Country objects. The closed view shows the name with a
 * flag to its left, while the drop-down rows use a separate layout and show a row with an empty
 * name as blank. A flag is found by turning an abbreviation into a drawable field name and reading
 * that field of R.drawable by reflection. A missing field gives id 0 and no flag.
 * getCountryItemPosition maps an abbreviation back to a row so a caller can preselect it.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dormelor.android.core.Models.Country;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Views.R;

import java.lang.reflect.Field;
import java.util.List;

public class CountriesListAdapter extends ArrayAdapter<Country> {
    private final Context mContext;
    private final List<Country> mCountries;
    private static String LOG_TAG = CountriesListAdapter.class.getSimpleName();

    public CountriesListAdapter(Context context, List<Country> values) {
        super(context, R.layout.job_search_spinner_item, values);

        mContext = context;
        mCountries = values;
    }

    public Country getItem(int position) {
        // A null list yields an empty Country; otherwise the item is read directly from the stored
        // list, not from ArrayAdapter's copy.
        return (mCountries == null || mCountries.size() < position) ? new Country() : mCountries.get(position);
    }

    /**
     * Matching ignores case, so "us" matches a country with abbreviation "US", and the first match
     * wins. Returns -1 for an empty list, a null or empty abbreviation, or no match.
     */
    public int getCountryItemPosition(String countryAbbrev) {
        if (mCountries == null || mCountries.size() < 1)
            return -1;

        if (countryAbbrev == null || countryAbbrev.isEmpty())
            return -1;

        for (int i = 0; i < mCountries.size(); i++) {
            if (getItem(i).getAbbrev() != null && !getItem(i).getAbbrev().isEmpty() && getItem(i).getAbbrev().toLowerCase().equals(countryAbbrev.toLowerCase())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label;

        // The recycled view is the TextView itself, because the inflated layout's root is cast to
        // TextView.
        if (convertView != null) {
            label = (TextView) convertView;
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            label = (TextView) inflater.inflate(R.layout.job_search_spinner_item, parent, false);
        }

        Country country = getItem(position);
        label.setText(country.getName());

        Drawable drawableFlag = getDrawableFlag(country.getAbbrev());
        if (drawableFlag != null) {
            // Set the Drawable as Left Drawable
            label.setCompoundDrawablesWithIntrinsicBounds(drawableFlag, null, null, null);
            // The value 8 is passed as raw pixels and is not scaled for screen density.
            label.setCompoundDrawablePadding(8); // Pixel
        } else {
            // Clearing is needed because a recycled label may still carry a previous country's
            // flag.
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(getContext(), R.layout.spinner_item_country, null);

        TextView tvDropdownCountry = (TextView) convertView.findViewById(R.id.tvCountryItem);
        Country country = getItem(position);
        // A blank name marks the default row, which is shown empty and without a flag. getName
        // must not return null here.
        if (country == null || country.getName().length() < 1) {
            // this is the default row
            tvDropdownCountry.setText("");
            tvDropdownCountry.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return convertView;
        }

        tvDropdownCountry.setText(country.getName());

        Drawable drawableFlag = getDrawableFlag(country.getAbbrev());
        if (drawableFlag != null) {
            // Set the Drawable as Left Drawable
            tvDropdownCountry.setCompoundDrawablesWithIntrinsicBounds(drawableFlag, null, null, null);
        } else {
            tvDropdownCountry.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return convertView;
    }

    private Drawable getDrawableFlag(String aliasCode) {
        // Example: abbreviation "DE" looks up the field R.drawable.ic_flag_de. aliasCode must not
        // be null.
        int drawableId = getDrawableResourceId("ic_flag_" + aliasCode.toLowerCase());
        // An id below 1 means no matching field was found, so no drawable is loaded.
        return (drawableId < 1) ? null : mContext.getResources().getDrawable(drawableId);
    }

    private int getDrawableResourceId(String name) {
        int id = 0;

        try {
            Class<R.drawable> res = R.drawable.class;
            // getField finds only public fields. A missing name throws NoSuchFieldException, which
            // is caught and logged at debug level, leaving id at 0. getInt(null) works because the
            // field is static.
            Field field = res.getField(name);
            id = field.getInt(null);
        } catch (Exception e) {
            Logger.d(LOG_TAG, Log.getStackTraceString(e));
        }

        return id;
    }
}
