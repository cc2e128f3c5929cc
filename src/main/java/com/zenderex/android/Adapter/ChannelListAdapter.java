/*
 * Shows SortableItem entries in a filterable list, reusing the country cell layout. Each row shows
 * the item's sort name and a flag drawable looked up from its alias. Filtering, the filtered list
 * and the drawable lookup come from FilterableListAdapter. This class supplies the text to match,
 * which is the sort name both in the constructor and in performFilter, so a typed prefix is
 * matched against that name ignoring case.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderex.android.Interfaces.IFilterDataCall;
import com.zenderex.android.Models.SortableItem;
import com.zenderex.android.ViewHolder.CountryListItemViewHolder;
import com.zenderex.android.Views.R;

import java.util.List;

public class ChannelListAdapter extends FilterableListAdapter {
    private static String LOG_TAG = CountryListAdapter.class.getSimpleName();

    public ChannelListAdapter(Context context, List<SortableItem> values) {
        super(context, values, getDataToCompare());
    }

    @Override
    public void performFilter(CharSequence charSequence) {

        // Rebuilt on each call and set just before filtering, so the filter compares sort names
        // even if setDataCall was given another text source earlier.
        IFilterDataCall<SortableItem> dataToCompare = new IFilterDataCall() {
            @Override
            public String getText(Object data) {
                SortableItem cannel = (SortableItem) data;
                return cannel.getSortName();
            }
        };

        setDataCall(dataToCompare);

        getFilter().filter(charSequence);
    }

    public SortableItem getItem(int position) {
        // A null filtered list yields an empty SortableItem instead of reading from the list.
        return (getFilteredData() == null || getFilteredData().size() < position) ? new SortableItem() : (SortableItem) getFilteredData().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the text and image views in the tag of each inflated cell, so recycled
        // rows skip findViewById.
        CountryListItemViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell_country_list, parent, false);

            viewHolder = new CountryListItemViewHolder();
            viewHolder.countryText = (TextView) convertView.findViewById(R.id.tvCountry);
            viewHolder.countryFlagIcon = (ImageView) convertView.findViewById(R.id.imgCountryIcon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CountryListItemViewHolder) convertView.getTag();
        }

        SortableItem country = getItem(position);
        viewHolder.countryText.setText(country.getSortName());

        // Flags are found by drawable name, e.g. alias "US" gives ic_flag_us. With no match the id
        // is 0 and the icon is cleared.
        int flagDrawableResId = getDrawableResourceId("ic_flag_" + country.getAlias().toLowerCase());
        if (flagDrawableResId > 0)
            viewHolder.countryFlagIcon.setImageResource(flagDrawableResId);
        else
            viewHolder.countryFlagIcon.setImageDrawable(null);

        return convertView;
    }

    /**
     * Uses the same naming rule as the rows: "ic_flag_" plus the lower-cased id. Returns 0 when no
     * such drawable field exists, and channelId must not be null.
     */
    public int getChannelFlagIconResourceId(String channelId) {
        return getDrawableResourceId("ic_flag_" + channelId.toLowerCase());
    }

    /**
     * Static because its result is passed to the super constructor, before instance members can be
     * used.
     */
    private static IFilterDataCall getDataToCompare() {
        return new IFilterDataCall() {
            @Override
            public String getText(Object data) {
                SortableItem item = (SortableItem) data;
                return item.getSortName();
            }
        };
    }
}
