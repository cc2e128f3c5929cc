package com.zenderex.android.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenderex.android.Views.R;

/**
 *
 * This fragment shows a Searchable List in a dialog
 */
public class FilterListFragment extends FilterableListDialogFragment{

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public FilterListFragment() {
        super();
    }

    /**
     * Inflates a custom view and creates our Dialog
     *
     * @param savedInstanceState    Data used to restore Fragment/Activity *Currently not used
     *
     * @return                      Completed searchable List View in a dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Glue Custom View to Dialog
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.activity_country_search, null);

        //Assign Views to their references, No Results view is shown when the ListView is empty
        mSearchList = (EditText) dialogView.findViewById(R.id.edtCountrySearch);
        mNoResults  = (LinearLayout) dialogView.findViewById(R.id.llNoResult);
        mLvFilterAbleList = (ListView) dialogView.findViewById(R.id.lvCountryList);
        // When the filter leaves the list empty, the no-results layout is shown in its place.
        mLvFilterAbleList.setEmptyView(mNoResults);

        //Attach our Adapter & Register Events Listeners
        mLvFilterAbleList.setAdapter(mFilterAbleListAdapter);
        // This fragment acts as the item click and text change listener through its superclass, so
        // typing in the search box filters the shared adapter.
        mLvFilterAbleList.setOnItemClickListener(this);
        mSearchList.addTextChangedListener(this);

        //Build our Dialog around the view
        AlertDialog.Builder viewBuilder = new AlertDialog.Builder(getActivity());
        viewBuilder.setView(dialogView);
        return viewBuilder.create();
    }
}
