/*
 * Shows Country objects in a filterable list, with a name and a flag image in each row, and
 * matches typed text against the start of the country name. The data, filtering, filtered list and
 * reflective drawable lookup live in FilterableListAdapter. This class reads rows from the
 * filtered list, so positions here follow the filtered order, and getCountryItemPosition searches
 * only the rows currently shown.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.android.core.Models.Country;
import com.zenderex.android.Interfaces.IFilterDataCall;
import com.zenderex.android.ViewHolder.CountryListItemViewHolder;
import com.zenderex.android.Views.R;

import java.util.List;

public class CountryListAdapter extends FilterableListAdapter {
    private static String LOG_TAG = CountryListAdapter.class.getSimpleName();
    /**
     * Read only when a cell is first inflated, so setCountryTextColor must be called before the
     * list builds its rows. Recycled cells keep the color they were made with.
     */
    private int mCountryTextColor = Color.BLACK;

    public CountryListAdapter(Context context, List<Country> values) {
        super(context, values, getDataToCompare());
    }

    @Override
    public void performFilter(CharSequence charSequence) {
        // Uses the name comparer given at construction; no per-call text source is set here.
        getFilter().filter(charSequence);
    }

    public Country getItem(int position) {
        // A null filtered list yields an empty Country.
        return (getFilteredData() == null || getFilteredData().size() < position) ? new Country() : (Country) getFilteredData().get(position);
    }

    /**
     * Matching ignores case, so "fr" matches "FR". Returns -1 when there are no filtered rows,
     * when the abbreviation is null or empty, or when nothing matches.
     */
    public int getCountryItemPosition(String countryAbbrev) {
        if (getFilteredData() == null || getFilteredData().size() < 1)
            return -1;

        if (countryAbbrev == null || countryAbbrev.isEmpty())
            return -1;

        for (int i = 0; i < getFilteredData().size(); i++) {
            if (getItem(i).getAbbrev() != null && !getItem(i).getAbbrev().isEmpty() && getItem(i).getAbbrev().toLowerCase().equals(countryAbbrev.toLowerCase())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryListItemViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell_country_list, parent, false);

            viewHolder = new CountryListItemViewHolder();
            viewHolder.countryText = (TextView) convertView.findViewById(R.id.tvCountry);
            viewHolder.countryText.setTextColor(mCountryTextColor);

            viewHolder.countryFlagIcon = (ImageView) convertView.findViewById(R.id.imgCountryIcon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CountryListItemViewHolder) convertView.getTag();
        }

        Country country = getItem(position);
        viewHolder.countryText.setText(country.getName());

        // With no matching drawable the icon is cleared, so a recycled view shows no flag.
        String abbrev = country.getAbbrev();
        // A null abbreviation skips the lookup and is treated like a missing drawable, which
        // clears the icon.
        int flagDrawableResId = abbrev == null ? 0 : getDrawableResourceId("ic_flag_" + abbrev.toLowerCase());
        if (flagDrawableResId > 0)
            viewHolder.countryFlagIcon.setImageResource(flagDrawableResId);
        else
            viewHolder.countryFlagIcon.setImageDrawable(null);

        return convertView;
    }

    /**
     * Affects only cells inflated after this call.
     */
    public void setCountryTextColor(int countryTextColor) {
        mCountryTextColor = countryTextColor;
    }

    /**
     * Static because it is built before the super constructor runs.
     */
    private static IFilterDataCall getDataToCompare() {
        return new IFilterDataCall() {
            @Override
            public String getText(Object data) {
                Country country = (Country) data;
                return country.getName();
            }
        };
    }
}
