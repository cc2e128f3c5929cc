/*
 * Supplies autocomplete suggestions for a text field. On the filtering thread the Filter fetches
 * location suggestions from TypeaheadService. On publish it replaces the adapter's contents with
 * those strings, with <b> and </b> removed. Only the Location typeahead kind fetches anything; any
 * other kind, a null constraint, a null reply or a thrown exception gives an empty list. getView
 * draws each item as a single-line dropdown row and reuses the recycled TextView when one is
 * passed in.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dormelor.core.Services.TypeaheadService;
import com.dormelor.framework.Log.LogData;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class TypeaheadAdapter extends ArrayAdapter<String> implements Filterable {

    private final String LOG_TAG = TypeaheadAdapter.class.getSimpleName();
    private final Context mContext;
    private static final String LOG_CATEGORY = "SR";
    /**
     * Selects the suggestion source the filter queries; performFiltering handles only
     * TypeAhead.Location.
     */
    private com.zenderex.android.Utility.Enum.TypeAhead mTypeaHead;

    public TypeaheadAdapter(Context context, com.zenderex.android.Utility.Enum.TypeAhead typeAhead) {
        // The -1 resource id is never used, because getView inflates its own row layout instead of
        // the ArrayAdapter default.
        super(context, -1);
        mContext = context;

        mTypeaHead = typeAhead;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView != null) {
            // A non-null convertView is a row this method returned earlier, so it is already a
            // TextView.
            textView = (TextView) convertView;
        } else {
            textView = (TextView) ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_dropdown_item_1line,
                    parent, false);
        }

        textView.setText(getItem(position));
        return textView;
    }

    private String createFormattedLocation(String location) {
        // Strips the bold tags from suggestion text, e.g. "<b>Bos</b>ton" becomes "Boston".
        return location.replaceAll("<b>","").replaceAll("</b>","");
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on a worker thread, so the blocking service call can be
                // made here.
                List<String> result = null;

                if (constraint != null) {
                    // Domain, country and search type come from the user's saved settings; an
                    // exception is logged and leaves result null.
                    try {
                        // Retrieve a list of the locations as typed by the user and use this list as the basis
                        // of the autocomplete suggestions.
                        if(mTypeaHead == com.zenderex.android.Utility.Enum.TypeAhead.Location)
                            result = new TypeaheadService().getLocations(Utility.getUserSetting().getChannelInfo().getDomain("jobsearch"), constraint.toString(), Utility.getUserSetting().getCountryId(), Utility.getUserSetting().getJobSearchType());
                    } catch (Exception exception) {
                        Logger.e(LOG_TAG, LogData.createLog(LOG_CATEGORY, exception));
                    }
                }

                // Replacing null with an empty list lets publishResults cast and loop over the
                // values and reports a count of 0.
                if (result == null) {
                    result = new ArrayList<String>();
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // publishResults runs on the UI thread; clearing first drops the suggestions left
                // from the previous constraint.
                clear();
                for (String locations: (List<String>) results.values) {
                    add(createFormattedLocation(locations));
                }
                // With no results the data is invalidated rather than refreshed, so the dropdown
                // has nothing to show.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return myFilter;
    }
}
