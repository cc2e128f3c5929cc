/*
 * Supplies autocomplete suggestions for a dropdown. The filter runs on a worker thread and asks
 * the typeahead service for location matches, but only when the adapter was built in Location
 * mode. Back on the UI thread, it replaces the adapter's items with those matches after stripping
 * bold tags. A null constraint, any other mode, or a failed service call all produce an empty
 * suggestion list.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenderex.android.Utility.Enum.Typeahead;
import com.zenderex.android.Utility.Utility;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Services.JobSearchTypeaheadService;

import java.util.ArrayList;
import java.util.List;

public class JobSearchTypeaheadAdapter extends ArrayAdapter<String> implements Filterable {
	private final String LOG_TAG = "JobSearchTypeaheadAdapter";
	
    private LayoutInflater mInflater;
    private Typeahead mTypeaHead;
    
    /**
     * The -1 resource id is never used for inflation, because getView inflates the platform
     * one-line dropdown row itself.
     */
    public JobSearchTypeaheadAdapter(Context context, Typeahead typeahead) {
        // Data is filled in later by the filter
    	super(context, -1);
    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mTypeaHead = typeahead;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;

        // A recycled row is cast straight to TextView, which holds because this adapter only ever
        // creates TextView rows.
        if (convertView != null) {
            tv = (TextView) convertView;
        } else {
            tv = (TextView) mInflater.inflate(
                    android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        tv.setText(getItem(position));
        return tv;
    }

    /**
     * Removes only the exact lowercase bold tags, so "<b>Bos</b>ton" becomes "Boston"; any other
     * markup is kept.
     */
    private String createFormattedLocation(String location) {
        String formattedLocation = location.replaceAll("<b>","");
        formattedLocation = formattedLocation.replaceAll("</b>", "");
        
        return formattedLocation;
    }
    
    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
        	
        	//Invoked in a worker thread to filter the data according to the constraint.
            protected FilterResults performFiltering(CharSequence constraint) {
            	// Stays null when the constraint is null, the mode is not Location, or the service
            	// throws. The null check below turns that into an empty list, so the count and
            	// publishResults never see null.
            	List<String> result = null;
                if (constraint != null) {
                	try {
                		if (mTypeaHead == Typeahead.Location) {
                			JobSearchTypeaheadService service = new JobSearchTypeaheadService();
                			result = service.getAutoCompleteJobSearchLocationResult(Utility.getUserSetting().getChannelInfo().getDomain("jobsearch"), constraint.toString(), Utility.getUserSetting().getCountryId(), Utility.getUserSetting().getJobSearchType());
                		}
                		
					} catch (Exception e) {
						// The failure is logged and swallowed, so a failed lookup shows no
						// suggestions instead of breaking the filter thread.
						Logger.e(LOG_TAG, Log.getStackTraceString(e));
					}
                }
                
                if (result == null) {
                	result = new ArrayList<String>();
                }

                //Now assign the values and count to the FilterResults object
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            //Invoked in the UI thread to publish the filtering results in the user interface.
            protected void publishResults(CharSequence contraint, FilterResults results) {
            	// Old suggestions are dropped first, so the list holds only the results for the
            	// latest constraint.
            	clear();
            	for (String locations : (List<String>)results.values) {
            		add(createFormattedLocation(locations));
            	}
                // An empty result invalidates the data set rather than reporting a change, telling
                // the dropdown there is nothing to show.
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
