/*
 * Builds an alphabetically sectioned row list for a filterable list. The constructor sorts the
 * items by the text from IFilterDataCall and inserts a Section row wherever the first character
 * changes. It records each section's start and end rows, then hands the rows to the base class
 * through setSearchList. getView draws item rows and section rows with separate layouts, chosen by
 * getItemViewType. initializeAdapter reads mDataToCompare and mItemList, so both must be assigned
 * before it is called.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderex.android.Interfaces.IFilterDataCall;
import com.zenderex.android.ViewHolder.TextCellViewHolder;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class SectionListAdapter<T> extends FilterableListAdapter
{

	/**
	 * Maps each first character, in its original case, to the row index of its Section header.
	 */
	private HashMap<String, Integer> mSections;
	/**
	 * Holds one entry per section: the uppercased letter, the header row index and the last row
	 * index of that section.
	 */
	private List<Object[]> mAlphabet;
	private List<T> mItemList;
	private Context mContext;
	private IFilterDataCall mDataToCompare;
	private List<Row> rows;

	public SectionListAdapter(Context context, List<T> itemList, IFilterDataCall dataToCompare)
	{
		super(context, dataToCompare);
		mAlphabet = new ArrayList<Object[]>();
		mSections = new HashMap<String, Integer>();
		this.mContext = context;
		this.mItemList = itemList;
		this.mDataToCompare = dataToCompare;
		List<Row> tempRows = initializeAdapter();
		this.setSearchList(tempRows);
	}

	private List<Row> initializeAdapter()
	{
		List<Row> rows = new ArrayList<Row>();
		String previousLetter = null;
		int tmpSectionIndex = 0;

		// sort items by their display text
		Collections.sort(mItemList, new Comparator<Object>()
		{
			public int compare(Object o1, Object o2)
			{
				return mDataToCompare.getText(o1).compareTo(mDataToCompare.getText(o2));
			}
		});
		for (int itemIndex = 0; itemIndex <= mItemList.size() - 1; itemIndex++)
		{
			// Every item text must be non-empty, because substring(0, 1) needs at least one
			// character.
			String firstLetter = mDataToCompare.getText(mItemList.get(itemIndex)).substring(0, 1);
			// On a new initial, the previous section is closed. For "Apple", "Avocado", "Banana",
			// reaching B records ["A", 0, 2], and the B header then lands at row 3.
			if (previousLetter != null && !firstLetter.equals(previousLetter))
			{
				Object[] tmpIndexItem = new Object[3];
				tmpIndexItem[0] = previousLetter.toUpperCase(Locale.US);
				tmpIndexItem[1] = tmpSectionIndex;
				tmpIndexItem[2] = rows.size() - 1;
				mAlphabet.add(tmpIndexItem);
				tmpSectionIndex = rows.size();
			}
			if (!firstLetter.equals(previousLetter))
			{
				rows.add(new Section(firstLetter));
				mSections.put(firstLetter, tmpSectionIndex);
			}
			rows.add(new Item(mItemList.get(itemIndex)));
			previousLetter = firstLetter;
		}
		// Closes the final section. In the example above this gives ["B", 3, 4]. An empty item
		// list adds no entry.
		if (previousLetter != null)
		{
			Object[] tmpIndexItem = new Object[3];
			tmpIndexItem[0] = previousLetter.toUpperCase(Locale.US);
			tmpIndexItem[1] = tmpSectionIndex;
			tmpIndexItem[2] = rows.size() - 1;
			mAlphabet.add(tmpIndexItem);
		}
		this.setRows(rows);
		return rows;
	}

	public void setRows(List<Row> rows)
	{
		this.rows = rows;
	}

	public static abstract class Row
	{
	}

	public static final class Section extends Row
	{
		public final String text;

		public Section(String text)
		{
			this.text = text;
		}
	}

	/**
	 * Item is non-static so it can hold the adapter's type parameter T.
	 */
	public final class Item extends Row
	{

		public T getItemObject()
		{
			return itemObject;
		}

		public T itemObject;

		/**
		 * The no-argument form leaves itemObject null.
		 */
		public Item()
		{

		}

		public Item(T item)
		{
			itemObject = item;
		}
	}

	@Override
	public void performFilter(CharSequence charSequence)
	{
		// Passes the typed text to the adapter's Filter.
		getFilter().filter(charSequence);
	}

	private final int ITEM = 0;
	private final int SECTION = 1;

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Rows are either Section or Item, and the two view types match getViewTypeCount's 2.
		return getItem(position) instanceof Section ? SECTION : ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (getItemViewType(position) == ITEM)
		{
			TextCellViewHolder holder;
			if (convertView == null)
			{
				convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_filterable_listitem, parent, false);
				holder = new TextCellViewHolder();
				holder.mText = (TextView) convertView.findViewById(R.id.tvFilterableItem);
				convertView.setTag(holder);
			}
			else
			{
				holder = (TextCellViewHolder) convertView.getTag();
			}
			Item item = (Item) getItem(position);
			holder.mText.setText(mDataToCompare.getText(item.getItemObject()));
		}
		else
		{
			TextCellViewHolder holder;
			if (convertView == null)
			{
				convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_filterableitem_section, parent, false);
				holder = new TextCellViewHolder();
				holder.mText = (TextView) convertView.findViewById(R.id.tvFilterableItemSection);
				convertView.setTag(holder);
			}
			else
			{
				holder = (TextCellViewHolder) convertView.getTag();
			}
			Section section = (Section) getItem(position);
			holder.mText.setText(section.text);
			// Clears any click listener on the section header view, including a recycled one.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	public HashMap<String, Integer> getListSections()
	{
		return mSections;
	}

	public List<Object[]> getAlphabet()
	{
		return mAlphabet;
	}
}
