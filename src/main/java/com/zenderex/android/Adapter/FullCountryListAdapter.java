/*
 * Adapts a list of Country objects to a sectioned, filterable list built on SectionListAdapter. It
 * hands the parent a text extractor so that rows and section headers can be matched by their
 * display text. Position lookups go through the filtered rows, while getCountryObject reads the
 * unfiltered list given to the constructor, so the two index spaces differ once a filter is
 * active.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.android.core.Models.Country;
import com.zenderex.android.Interfaces.IFilterDataCall;
import com.zenderex.android.Views.R;

import java.util.List;

public class FullCountryListAdapter extends SectionListAdapter {

    private List<Country> mFullCountryList;

    public FullCountryListAdapter(Context context, List<Country> fullCountryList) {
        // The extractor comes from a static method because instance methods cannot be called
        // before the superclass constructor returns.
        super(context, fullCountryList, getDataToCompare());
        mFullCountryList = fullCountryList;

    }

    public Row getItem(int position) {
        //keep null check to prevent run time faults
        return getFilteredData() != null && getFilteredData().size() >= position ? (Row) getFilteredData().get(position) : new Item();
    }

    /**
     * The position indexes the full, unfiltered country list, not the filtered rows that getItem
     * and getCountryItemPosition use.
     */
    public Country getCountryObject(int position) {
        return mFullCountryList.get(position);
    }

    /**
     * Scans the filtered rows, skipping section headers and items with no object, and compares
     * abbreviations ignoring case. For input "us", a row whose Country abbreviation is "US"
     * matches and its filtered index is returned. Null or empty input, or no filtered rows, yields
     * -1.
     */
    public int getCountryItemPosition(String abbrev) {
        if (getFilteredData() != null && getFilteredData().size() >= 1 && abbrev != null && !abbrev.isEmpty()) {
            for (int i = 0; i < getFilteredData().size(); i++) {
                if (!(getItem(i) instanceof SectionListAdapter.Section) && ((Item) getItem(i)).getItemObject() != null) {
                    Country check = (Country) ((SectionListAdapter.Item) getItem(i)).getItemObject();
                    if (check.getAbbrev() != null && !check.getAbbrev().isEmpty() && check.getAbbrev().toLowerCase().equals(abbrev.toLowerCase())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public View getCellView(ViewGroup parent) {
        return ((LayoutInflater) parent.getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_filterable_listitem, parent, false);
    }

    /**
     * Supplies the text used to compare rows: a Section's text, a Country's name, or for an Item
     * the name of the Country it wraps. An Item holding nothing gives an empty string.
     */
    private static IFilterDataCall getDataToCompare() {

        IFilterDataCall dataCall = new IFilterDataCall() {

            @Override
            public String getText(Object data) {

                if (data instanceof Section) {
                    Section section = (Section) data;

                    return section.text;
                }else if (data instanceof Country) {

                    Country content = (Country)data;

                    return content.getName();
                }
                else {
                    Item item = (Item) data;
                    if (item.getItemObject() != null) {

                        Country content = (Country) item.getItemObject();

                        return content.getName();
                    } else {
                        return "";
                    }

                }
            }
        };

        return dataCall;

    }
}
