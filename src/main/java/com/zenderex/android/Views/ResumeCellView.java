/*
 * Binds a résumé list row. The constructor finds the title, visibility status, employer-view
 * count, modified date and overflow button inside the passed row view, not inside this
 * LinearLayout, and sizes that row to fill its list's width. setDataContext copies a ResumeData
 * into those widgets and keeps it. The overflow popup menu sends that stored résumé to the edit or
 * delete callback.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Models.ResumeVisibilityStatuses;
import com.zenderex.android.Interfaces.ICellView;
import com.zenderex.android.Interfaces.IResumePopupMenuCallbacks;
import com.zenderex.android.R;
import com.zenderex.android.Utility.Utility;

public class ResumeCellView extends LinearLayout implements ICellView {

    private Context mContext;
    private TextView mTitle;
    private TextView mVisibilityStatus;
    private TextView mEmployerViews;
    private TextView mDateModified;
    private ImageButton mOverflow;
    /**
     * Holds the résumé from the latest setDataContext call, which the popup menu acts on. It stays
     * null until a résumé is bound.
     */
    private ResumeData mResume;
    private IResumePopupMenuCallbacks mCallbacks;

    public ResumeCellView(Context context, View viewResume, IResumePopupMenuCallbacks iResumePopupMenuCallbacks) {
        super(context);
        mContext = context;
        mCallbacks = iResumePopupMenuCallbacks;

        mTitle = (TextView) viewResume.findViewById(R.id.tvTitle);
        mVisibilityStatus = (TextView) viewResume.findViewById(R.id.tvVisibilityStatus);
        mEmployerViews = (TextView) viewResume.findViewById(R.id.tvEmployerViews);
        mDateModified = (TextView) viewResume.findViewById(R.id.tvDateModified);
        mOverflow = (ImageButton) viewResume.findViewById(R.id.ibResumeOverflow);

        mOverflow.setOnClickListener(new OverflowOnClickListener());

        // AbsListView.LayoutParams is used because the row view sits in a list, with FILL_PARENT
        // width and WRAP_CONTENT height.
        viewResume.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    @SuppressWarnings(value = "unchecked")
    public <T> void setDataContext(T obj) {
        // The cast throws if anything other than a ResumeData is passed. A null leaves every
        // widget showing its previous text.
        mResume = (ResumeData) obj;
        if (mResume != null) {
            mTitle.setText(mResume.getTitle());

            mVisibilityStatus.setText(Utility.getVisibilityStatusText(mContext, mResume.getVisibilityStatus()));
            // The typeface is reset to normal first so a row that earlier showed a public résumé
            // does not keep bold text. Only the Public status is shown bold.
            mVisibilityStatus.setTypeface(Typeface.DEFAULT);
            if (mResume.getVisibilityStatus() == ResumeVisibilityStatuses.Public) {
                mVisibilityStatus.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // The count line is shown only for one or more views. With no employer activity or
            // zero views it is hidden and its text cleared.
            if (mResume.getEmployerActivity() != null && mResume.getEmployerActivity().getTotalViews() >= 1) {
                mEmployerViews.setVisibility(View.VISIBLE);
                mEmployerViews.setText(String.format(mContext.getString(R.string.resume_employer_views), mResume.getEmployerActivity().getTotalViews()));
            } else {
                mEmployerViews.setVisibility(View.GONE);
                mEmployerViews.setText("");
            }

            // The modified date shows the year and an abbreviated month, inserted into the
            // date_modified format string.
            mDateModified.setText(String.format(mContext.getString(R.string.date_modified), DateUtils.formatDateTime(mContext, mResume.getDateModified().getTime(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH)));
        }
    }

    private class OverflowOnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {

            final PopupMenu popupMenu = new PopupMenu(mContext, view);
            popupMenu.inflate(R.menu.resume_context_menu);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_edit:
                            // Edit always reports the click as handled, while delete returns
                            // whatever the callback returns. Other ids return false.
                            mCallbacks.editResume(mResume);
                            return true;
                        case R.id.menu_delete:
                            return mCallbacks.deleteResume(mResume);
                    }
                    return false;
                }
            });
            popupMenu.show();
        }
    }
}
