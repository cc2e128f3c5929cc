/*
 * Builds a fixed cover letter row once, in the constructor: it inflates the cell, shows the title
 * and a date-modified string, and adds the cell as its child. The row cannot be rebound to another
 * letter.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.android.core.Models.CoverLetter;

public class CoverLetterListView extends LinearLayout {
    public static final int DATE_FORMAT = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR;

    public CoverLetterListView(Context context, CoverLetter coverLetter) {
        super(context);

        View cell = View.inflate(context, R.layout.cover_letter_list_cell, null);

        TextView coverLetterTitle = (TextView) cell.findViewById(R.id.tvCoverLetterTitle);
        TextView dateModified = (TextView) cell.findViewById(R.id.tvDateModified);

        coverLetterTitle.setText(coverLetter.getTitle());
        String modifiedDate = DateUtils.formatDateTime(context, coverLetter.getModifiedDate().getTime(), DATE_FORMAT);
        // The formatted date is passed as the format argument of the date_modified string.
        dateModified.setText(context.getString(R.string.date_modified, modifiedDate));
        addView(cell);
    }
}
