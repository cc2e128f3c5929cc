/*
 * Holds the text view of a plain text cell, which is filled by reflection from the field's
 * IInvokeView id.
 */
package com.zenderex.android.ViewHolder;

import android.widget.TextView;

import com.zenderex.android.Interfaces.IInvokeView;
import com.zenderex.android.Views.R;

public class TextCellViewHolder {

    @IInvokeView(id = R.id.tvText)
    public TextView mText;
}
