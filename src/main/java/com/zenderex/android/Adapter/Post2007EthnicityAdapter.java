package com.zenderex.android.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormelor.android.core.Models.EEOItemData;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.List;

/**
 * Adapter to display EEO Ethnicity groups taking into account the HTML-style formatting the
 * webservice provides
 */
public class Post2007EthnicityAdapter extends BaseAdapter
{
	/**
	 * Must not be null; getCount and every lookup read it directly.
	 */
	List<EEOItemData> mEthnicities;
	
	public Post2007EthnicityAdapter(List<EEOItemData> ethnicities)
	{
		mEthnicities = ethnicities;
	}

	@Override
	public int getCount()
	{
		return mEthnicities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mEthnicities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		//use convertView if it exists
		View view = (convertView != null) ? convertView : View.inflate(Utility.getApplicationContext(), R.layout.cell_ethinicity, null);		
		
		TextView tvEthnicity = (TextView)view.findViewById(R.id.tvEthnicity);
		TextView tvEthnicityDesc = (TextView)view.findViewById(R.id.tvEthnicityDesc);		
		
		String[] titleAndDesc = getEthnicityTitleAndDesc(position);
		
		// A one-element result means the title had no markup. The description is cleared so a
		// recycled row does not keep old text.
		if (titleAndDesc.length > 1)
		{
			tvEthnicity.setText(titleAndDesc[0]);
			tvEthnicityDesc.setText(titleAndDesc[1]);			
		}
		else
		{
			tvEthnicity.setText(titleAndDesc[0]);
			tvEthnicityDesc.setText("");
		}		
		
		return view;
	}
	
	public String[] getEthnicityTitleAndDesc(int position)
	{
		EEOItemData e = mEthnicities.get(position);
		return getEthnicityTitleAndDesc(e.getTitle());
	}
	
	public String[] getEthnicityTitleAndDescById(int ethnicityId)
	{
		EEOItemData selectedEthnicity = null;
		
		for(EEOItemData e : mEthnicities)
		{
			// Matches the numeric id against the item's string value. Returns null when nothing
			// matches.
			if (e.getValue().equals(String.valueOf(ethnicityId)))
			{
				selectedEthnicity = e;
				break;
			}
		}
		
		return (selectedEthnicity == null) ? null : getEthnicityTitleAndDesc(selectedEthnicity.getTitle());
	}
	
	private String[] getEthnicityTitleAndDesc(String text)
	{
		// Splits on tags with any whitespace before them, or on &nbsp; with whitespace after it.
		// e.g. "<b>Title</b>Desc" gives "", "Title", "Desc", so the title and description are at 1
		// and 2. Text without either marker comes back whole as one element.
		String[] splits = text.split( "\\s*<[^>]+>|&nbsp;\\s*");
		if (splits.length == 2)
		{
			// Either "Title&nbsp;Desc" or a tagged title with nothing after it.
			return splits[0].trim().isEmpty() ? new String[] { splits[1].trim() } : new String[] { splits[0].trim(), splits[1].trim() };
		}
		return (splits.length > 2) ? new String[] {splits[1].trim(), splits[2].trim()} : new String[] { text };		
	}
}
