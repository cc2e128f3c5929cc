/*
 * A base dialog that shows a list adapter supplied by its host, narrows it as the user types, and
 * hands the tapped entry back to the host. On attach it takes both the data source and the result
 * callback from the target fragment when one is set, or else from the activity, and asks the data
 * source for the adapter. Each edit of the search box is lower-cased and passed to the adapter's
 * performFilter. A tap sends the row's object to the callback, hides the keyboard and dismisses
 * the dialog. This class never assigns the view fields; afterTextChanged and hideSoftKey read
 * mSearchList, so subclasses must set it before either runs.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenderex.android.Adapter.FilterableListAdapter;
import com.zenderex.android.Adapter.SectionListAdapter;
import com.zenderex.android.Interfaces.ICallback;
import com.zenderex.android.Interfaces.IFragmentDataCall;

import java.util.Locale;

/**
 * E is the adapter type handed over by the host, and P is the type of object passed back to the
 * host's callback when a row is tapped.
 */
public abstract class FilterableListDialogFragment<E extends FilterableListAdapter, P> extends DialogFragment
        implements AdapterView.OnItemClickListener, TextWatcher {

    protected ICallback<P> mParentUpdateCallback;
    protected E mFilterAbleListAdapter;
    protected SectionListAdapter mSectionListAdapter;
    protected EditText mSearchList;
    protected ListView mLvFilterAbleList;
    protected LinearLayout mNoResults;
    protected IFragmentDataCall<E> mIDataCall;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A target fragment takes precedence over the activity. Whichever host is used must
        // implement both ICallback and IFragmentDataCall, or a cast here throws
        // ClassCastException.
        if (getTargetFragment() != null) {
            mParentUpdateCallback = (ICallback<P>) getTargetFragment();
            mIDataCall = (IFragmentDataCall<E>) getTargetFragment();
        } else {
            mIDataCall = (IFragmentDataCall<E>) activity;
            mParentUpdateCallback = (ICallback<P>) activity;
        }

        mFilterAbleListAdapter = mIDataCall.getData();

        // A second, typed reference to the same adapter is kept when it is sectioned, so
        // section-specific calls need no cast.
        if (mFilterAbleListAdapter instanceof SectionListAdapter) {
            mSectionListAdapter = (SectionListAdapter) mFilterAbleListAdapter;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Sectioned adapters wrap each row in an Item, so the payload is unwrapped with
        // getItemObject. Plain adapters return the payload itself. Both casts to P are unchecked.
        if (mFilterAbleListAdapter instanceof SectionListAdapter) {
            mParentUpdateCallback.onUpdate((P) ((SectionListAdapter.Item) mFilterAbleListAdapter.getItem(position)).getItemObject());
        } else {
            mParentUpdateCallback.onUpdate((P) mFilterAbleListAdapter.getItem(position));
        }
        // The keyboard is hidden while mSearchList still has a window token, before dismiss tears
        // the dialog down.
        hideSoftKey();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the filter so the next opening starts from the full list.
        if (mFilterAbleListAdapter != null) {
            mFilterAbleListAdapter.resetFilterData();
        }
    }


    private void hideSoftKey() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchList.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Integer division takes one tenth off the screen height, so a 1920-pixel screen gives a
        // 1728-pixel dialog. The width is the full screen width.
        int height = metrics.heightPixels - (metrics.heightPixels / 10);
        int width = metrics.widthPixels;

        Window window = getDialog().getWindow();
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every edit, including one that clears the box, in which case the empty
        // string is passed to the filter.
        String sCurrentSearch = mSearchList.getText().toString().toLowerCase(Locale.getDefault());
        mFilterAbleListAdapter.performFilter(sCurrentSearch);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The filter is reset here only when it left no rows, for example after a search that
        // matched nothing.
        if (mFilterAbleListAdapter != null && mFilterAbleListAdapter.getCount() <= 0) {
            mFilterAbleListAdapter.resetFilterData();
        }
    }
}
