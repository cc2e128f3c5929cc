package com.zenderex.android.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenderex.android.Views.R;

/**
 * This Fragment class is used primarily to display Location(City) Information in
 * An Alphabetical Sectioned List with a Side Index.
 *
 */
public class FilterSectionListFragment extends FilterableListDialogFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    //Used to track side index item and it relation to the list positions
    private static float sideIndexX;
    /**
     * These are static, so every instance shares the last touch point. The side index touch
     * listener sets them, and the gesture listener's onScroll moves them.
     */
    private static float sideIndexY;
    private int sideIndexHeight;
    private int indexListSize;

    //Side index
    private GestureDetector mGestureDetector;
    /**
     * These names refer to this class's own fields, not the inherited fields of the same names.
     */
    private ListView mLvFilterAbleList;
    private LinearLayout mllSideIndex;
    private LinearLayout mNoResults;


    /**
     * Required empty constructor.
     */
    public FilterSectionListFragment() {
        //Required Empty Constructor
    }

    /**
     * Inflates a custom view and creates our Dialog
     *
     * @param savedInstanceState    Data used to restore Fragment/Activity *Currently not used
     *
     * @return                      Completed Alphabetical List View with Side Index in a dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Glue Custom View to Dialog
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_alphabet_sectionlist, null);

        //Assign Views to their references, No Results result empty ListView if no item is found
        mNoResults  = (LinearLayout) dialogView.findViewById(R.id.llNoResult);
        mllSideIndex = (LinearLayout) dialogView.findViewById(R.id.llSideIndex);
        mLvFilterAbleList = (ListView) dialogView.findViewById(R.id.lvAlphabetSectionList);

        mLvFilterAbleList.setEmptyView(mNoResults);
        mLvFilterAbleList.setOnScrollListener(this);

        //Attach our custom Content Adapter
        mLvFilterAbleList.setAdapter(mFilterAbleListAdapter);

        //Register Item Clicks Listeners
        mLvFilterAbleList.setOnItemClickListener(this);

        mSearchList = (EditText) dialogView.findViewById(R.id.edtSectionListSearch);
        mSearchList.addTextChangedListener(this);

        mGestureDetector = new GestureDetector(getActivity(), new SideIndexGestureListener());

        //SetAdapter
        mLvFilterAbleList.setAdapter(mFilterAbleListAdapter);

        //Create our Alphabetical Index
        updateList();

        AlertDialog.Builder viewBuilder = new AlertDialog.Builder(getActivity());
        viewBuilder.setView(dialogView);

        dialogView.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));

        return viewBuilder.create();
    }

    public void updateList()
    {
        //Clear All Side Index Views
        mllSideIndex.removeAllViews();

        //Get size of list
        indexListSize = mSectionListAdapter.getAlphabet().size();

        // With an empty alphabet this returns before any letters or a touch listener are added.
        if (indexListSize < 1) {
            return;
        }

        // Each letter gets at least 20 px. Letters are halved until they fit: at 200 px the max is
        // 10, and 26 letters go 26, 13, 6, giving a step of 26/6 = 4 (integer division). That
        // shows 7 letters. At 0 px the count halves down to 0 and the step falls back to 1.
        int indexMaxSize =  (int)Math.floor(mllSideIndex.getHeight() / 20);
        int tmpIndexListSize = indexListSize;

        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize = tmpIndexListSize/2;
        }

        double delta;
        if (tmpIndexListSize>0)
            delta = indexListSize/tmpIndexListSize;
        else delta = 1;

        String tmpLetter;
        TextView tmpTV;
        for (double i = 1; i <= indexListSize; i = i+delta) {
            // i counts from 1, so subtract 1 to get the zero-based alphabet entry.
            Object[] letterPos = (Object[]) mSectionListAdapter.getAlphabet().get((int)i-1);
            tmpLetter = letterPos[0].toString();

            tmpTV = new TextView(getActivity());
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(12);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tmpTV.setLayoutParams(params);
            mllSideIndex.addView(tmpTV);
        }

        sideIndexHeight = mllSideIndex.getHeight();

        mllSideIndex.setOnTouchListener((view, event) -> {
            sideIndexX = event.getX();
            sideIndexY = event.getY();
            displayListItem();

            // Returning false leaves the touch unconsumed, so the gesture can continue to the
            // dialog view's detector.
            return false;
        });

    }//end UpdateList

    public void displayListItem()
    {
        sideIndexHeight = mllSideIndex.getHeight();

        // compute number of pixels for every side index item
        double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

        // compute the item index for given event position belongs to
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

        // get the item (we can do it since we know item index)
       if(itemPosition < mSectionListAdapter.getAlphabet().size()) {
           Object[] indexItem = (Object[]) mSectionListAdapter.getAlphabet().get(itemPosition);
           // Every alphabet letter needs an entry in getListSections, because unboxing a missing
           // one throws.
           int subitemPosition = (Integer) mSectionListAdapter.getListSections().get(indexItem[0]);

           mLvFilterAbleList.setSelection(subitemPosition);
        }

    }//end DisplayListItem


    // <editor-fold desc="Inner Classes">
    /**
     * This class is used by the Side Index to determine if a user has
     * touched or is scrolling through the list via the use of Gestures
     */
    private class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent motionEvent){
            // Returning true means the down event is consumed, so the rest of the gesture reaches
            // onScroll.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEventStart, MotionEvent motionEventEnd, float distanceX, float distanceY) {
            // we know already coordinates of first touch
            // we know as well a scroll distance
            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            // when the user scrolls within our side index
            // we can show for every position in it a proper
            // item in the list

            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem();
            }

            return super.onScroll(motionEventStart, motionEventEnd, distanceX, distanceY);
        }//end onScroll

    } //end SideIndexGestureListener

    /**
     * Whenever we have any scroll changes in our main list,
     * this hides the side index if the list is empty.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //We want to make sure that when our filter has no result
        //that we do not display our side index
        if(totalItemCount == 0){
            mllSideIndex.setVisibility(View.GONE);
        }
        else{
            mllSideIndex.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    // </editor-fold>



}//end FilterSectionListFragment
