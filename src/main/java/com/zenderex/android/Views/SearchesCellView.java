/*
 * Binds a row in the searches list, which shows either a recent search or a saved search. The
 * constructor finds the row's widgets, sizes the row to the screen width and hooks up the overflow
 * button. setDataContext resets every optional part, then fills in the recent or saved layout and
 * a new-jobs badge. The bound criteria is kept in one field that the overflow menu and the
 * email-me link read when clicked, so both act on the most recently bound search.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dormelor.android.core.Models.BaseSearchCriteria;
import com.dormelor.android.core.Models.RecentSearchCriteria;
import com.dormelor.android.core.Models.SavedSearchCriteria;
import com.zenderex.android.Interfaces.ICellView;
import com.zenderex.android.Interfaces.ISearchesPopupMenuCallbacks;
import com.zenderex.android.R;
import com.zenderex.android.Utility.Utility;

public final class SearchesCellView implements ICellView {

    private Context mContext;
    private TextView mTitle;
    private TextView mDescription;
    private TextView mEmailFrequency;
    private TextView mJobCount;
    private TextView mEmailMe;
    private ImageButton mOverflow;
    private LinearLayout mJobCountLayout;
    private LinearLayout mSavedSearchDetailLayout;
    private ISearchesPopupMenuCallbacks mCallbacks;
    /**
     * Holds the search bound by the latest setDataContext call and is null until then.
     */
    private BaseSearchCriteria mCriteria;

    public SearchesCellView(Context context, View viewSearches, ISearchesPopupMenuCallbacks iSearchesPopupMenuCallbacks) {
        mContext = context;

        mTitle = (TextView) viewSearches.findViewById(R.id.tvTitle);
        mDescription = (TextView) viewSearches.findViewById(R.id.tvDesc);
        mEmailFrequency = (TextView) viewSearches.findViewById(R.id.tvEmailFrequency);
        mEmailMe = (TextView) viewSearches.findViewById(R.id.tvEmailMe);
        mJobCount = (TextView) viewSearches.findViewById(R.id.tvJobCount);
        mOverflow = (ImageButton) viewSearches.findViewById(R.id.ibOverflow);
        mJobCountLayout = (LinearLayout) viewSearches.findViewById(R.id.llJobCount);
        mSavedSearchDetailLayout = (LinearLayout) viewSearches.findViewById(R.id.llSavedSearchDetails);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The row width is the display width in pixels rather than the parent's width.
        viewSearches.setLayoutParams(new AbsListView.LayoutParams(metrics.widthPixels, AbsListView.LayoutParams.WRAP_CONTENT));
        mCallbacks = iSearchesPopupMenuCallbacks;
        mOverflow.setOnClickListener(new OverflowOnClickListener());
    }

    @Override
    @SuppressWarnings(value = "unchecked")
    public <T> void setDataContext(T obj) {
        // A null object leaves the row untouched. Otherwise the badge, saved-search details and
        // email-me link are hidden and the texts cleared first, so nothing from an earlier binding
        // remains.
        if (obj != null) {
            mJobCountLayout.setVisibility(View.GONE);
            mSavedSearchDetailLayout.setVisibility(View.GONE);
            mEmailMe.setVisibility(View.GONE);

            mDescription.setText("");
            mJobCount.setText("");
            mEmailFrequency.setText("");

            if (obj instanceof RecentSearchCriteria) {
                // Recent search view
                mCriteria = (RecentSearchCriteria) obj;
                // A recent search uses its trimmed criteria summary, built with the all-jobs and
                // current-location strings, as the title, and shows the email-me link instead of
                // the saved-search details.
                String criteriaSummary = mCriteria.getTitleSummary(mContext.getString(R.string.all_jobs), mContext.getString(R.string.current_location));
                mTitle.setText(criteriaSummary.trim());
                mEmailMe.setVisibility(View.VISIBLE);
                mEmailMe.setOnClickListener(new EmailMeOnClickListener());
            } else {
                // Saved search view
                SavedSearchCriteria criteria = (SavedSearchCriteria) obj;
                mCriteria = criteria;
                mTitle.setText(criteria.getName());

                String criteriaSummary = criteria.getTitleSummary(mContext.getString(R.string.all_jobs), mContext.getString(R.string.current_location));
                mDescription.setText(criteriaSummary);
                // The frequency text is found by a key built from the days value, so for example 7
                // gives EmailFrequency_7.
                mEmailFrequency.setText(Utility.getString("EmailFrequency_" + criteria.getEmailFrequencyDays()));
                mSavedSearchDetailLayout.setVisibility(View.VISIBLE);
            }

            // The badge is only set for a positive count. At zero it stays hidden from the reset
            // above.
            if(mCriteria.getNewJobsCount() > 0) {
                setJobCount(mCriteria.getNewJobsCount());
            }
        }
    }


    /**
     * Pads the count with non-breaking spaces so that short numbers get a wider badge. For
     * example, 5 gets two spaces on each side, 42 gets one space on each side, and 100 or more
     * shows 99+.
     */
    private void setJobCount(int jobCount) {
        mJobCount.setText("");
        if (jobCount < 1) {
            mJobCountLayout.setVisibility(View.GONE);
        } else {
            mJobCountLayout.setVisibility(View.VISIBLE);

            if (jobCount >= 100) {
                mJobCount.setText("99+");
            } else if (jobCount >= 10 && jobCount < 100) {
                mJobCount.setText("\u00A0" + jobCount + "\u00A0");
            } else {
                mJobCount.setText("\u00A0\u00A0" + jobCount + "\u00A0\u00A0");
            }
        }
    }

    private class OverflowOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final PopupMenu popupMenu = new PopupMenu(mContext, view);
            popupMenu.inflate(R.menu.searches_overflow_menu);
            // Saved searches hide the email item and show delete, while recent searches keep the
            // menu as inflated. The null checks cover a menu that lacks either item.
            if (mCriteria instanceof SavedSearchCriteria) {
                Menu menu = popupMenu.getMenu();
                MenuItem emailMenuItem = menu.findItem(R.id.emailOverflowMenuItem);
                if (emailMenuItem != null) {
                    emailMenuItem.setVisible(false);
                }
                MenuItem menuItem = menu.findItem(R.id.deleteOverflowMenuItem);
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.editOverflowMenuItem:
                            mCallbacks.editSearch(mCriteria);
                            break;
                        case R.id.emailOverflowMenuItem:
                            mCallbacks.createSearch(mCriteria);
                            break;
                        case R.id.deleteOverflowMenuItem:
                            mCallbacks.deleteSearch(mCriteria);
                            break;
                    }
                    // Every click is reported as handled, even one whose id matches no case.
                    return true;
                }
            });
            popupMenu.show();
        }
    }

    private class EmailMeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Reads mCriteria at click time, so it acts on the search that was bound most
            // recently.
            mCallbacks.createSearch(mCriteria);
        }
    }
}
