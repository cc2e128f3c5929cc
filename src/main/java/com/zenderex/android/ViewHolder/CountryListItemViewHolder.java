package com.zenderex.android.ViewHolder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a country list row, kept as the row's tag.
 */
public class CountryListItemViewHolder {
    public TextView countryText;
    public ImageView countryFlagIcon;
}
