/*
 * Base for list adapters that narrow a list by typed text. It keeps the full list and a separate
 * filtered list, and rows, counts and subclass getItem read the filtered one. getFilter builds a
 * Filter that keeps entries whose text, taken from the IFilterDataCall, starts with the constraint
 * ignoring case; it then swaps in the result and redraws. Subclasses decide in performFilter how
 * to run it and can change the text source with setDataCall. The SectionIndexer part builds
 * first-letter sections on request, but every position and section maps to 0.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Interfaces.IFilterDataCall;
import com.zenderex.android.Views.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class FilterableListAdapter<T> extends BaseAdapter implements Filterable, SectionIndexer {
    private static String LOG_TAG = FilterableListAdapter.class.getSimpleName();
    /**
     * Holds the caller's list as given, and every filtering pass starts from it.
     */
    private List<T> mOriginalData;
    // set the filtered data to the original data initially
    private List<T> mFilteredData;
    private Context mContext = null;
    private IFilterDataCall mDataToCompare;

    // SectionIndexer helpers
    private HashMap<String, Integer> mMapIndex;

    private String[] mSections;

    /**
     * This constructor sets no list, so setSearchList must be called before getCount or filtering,
     * since both read the lists.
     */
    public FilterableListAdapter(Context context, IFilterDataCall dataToCompare) {
        mContext = context;
        mDataToCompare = dataToCompare;
    }

    public FilterableListAdapter(Context context, List<T> values, IFilterDataCall dataToCompare) {
        mContext = context;
        mDataToCompare = dataToCompare;
        setSearchList(values);
    }

    protected void setSearchList(List<T> values) {
        mOriginalData = values;
        // A new list, so changing the filtered list leaves the original untouched. A null values
        // gives an empty filtered list while mOriginalData stays null.
        mFilteredData = new ArrayList<T>();

        if (values != null)
            mFilteredData.addAll(mOriginalData);
    }

    protected void setSectionIndexer() {
        mMapIndex = new LinkedHashMap<String, Integer>();
        for (int x = 0; x < mFilteredData.size(); x++) {
            // Each entry's text must be non-empty, because substring(0, 1) throws on an empty
            // string. Example: "Spain" gives the key "S".
            String ch = mDataToCompare.getText(mFilteredData.get(x)).substring(0, 1);
            ch = ch.toUpperCase(Locale.US);
            // put overwrites, so each letter maps to the last position that has it. Example:
            // Albania, Austria, Belgium give A→1 and B→2.
            mMapIndex.put(ch, x);
        }

        Set<String> sectionLetters = mMapIndex.keySet();

        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

        Log.d("sectionList", sectionList.toString());

        // Sorted so that sections come out in alphabetical order whatever the order of the list.
        Collections.sort(sectionList);

        mSections = new String[sectionList.size()];

        sectionList.toArray(mSections);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the public static int field of that name from R.drawable. If there is none, the
     * exception is logged and 0 is returned, a value Android never uses as a resource id.
     */
    protected int getDrawableResourceId(String name) {
        int id = 0;

        try {
            Class<R.drawable> res = R.drawable.class;
            Field field = res.getField(name);
            id = field.getInt(null);
        } catch (Exception e) {
            Logger.d(LOG_TAG, Log.getStackTraceString(e));
        }

        return id;
    }

    public abstract void performFilter(CharSequence charSequence);

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Android's Filter runs performFiltering on a worker
        // thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                ArrayList<T> FilteredArrList = new ArrayList<T>();

                // An empty or null constraint returns the original list object itself, so
                // afterwards mFilteredData and mOriginalData are the same list.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = mOriginalData.size();
                    filterResults.values = mOriginalData;
                } else {
                    // The constraint is lower-cased but not trimmed. Example: "ger" keeps
                    // "Germany" but not "Algeria".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i <= mOriginalData.size() - 1; i++) {
                        T model = mOriginalData.get(i);

                        // With no data call set, no entry matches, so any non-empty constraint
                        // gives an empty list.
                        if (mDataToCompare != null) {
                            String data = mDataToCompare.getText(model);

                            if (data.toLowerCase().startsWith(constraint.toString()))
                                FilteredArrList.add(model);
                        }
                    }

                    filterResults.count = FilteredArrList.size();
                    filterResults.values = FilteredArrList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The result replaces the filtered list before notifyDataSetChanged, so the redraw
                // reads the new rows.
                setFilteredData((ArrayList<T>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    protected List<T> getFilteredData() {
        return mFilteredData;
    }

    /**
     * Restores all rows without notifying the list, so a caller must trigger a redraw itself.
     * mOriginalData must not be null here.
     */
    public void resetFilterData() {
        /*
            * Reset filtered data to the original data
            */
        mFilteredData = new ArrayList<>();
        mFilteredData.addAll(mOriginalData);

    }

    @Override
    public int getCount() {
        return mFilteredData.size();
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Returns null until setSectionIndexer has run.
        return mSections;
    }

    protected void setFilteredData(List<T> mFilteredData) {
        this.mFilteredData = mFilteredData;
    }

    protected List<T> getOriginalData() {
        return mOriginalData;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Takes effect on the next filtering pass.
     */
    public void setDataCall(IFilterDataCall mDataCall) {
        this.mDataToCompare = mDataCall;
    }
}
