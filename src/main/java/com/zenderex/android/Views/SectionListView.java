/*
 * Base activity for screens built from a sectioned list. A subclass calls initSectionList with its
 * list and adapter, then calls populateSectionList to fill the list and attach the adapter.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenderex.android.Activities.BaseActivity;
import com.zenderex.android.Interfaces.ICellNameValue;
import com.zenderex.android.Interfaces.ISectionHeaderList;

import java.util.List;

public abstract class SectionListView extends BaseActivity{
	protected ListView mListView;
	protected Context mContext;
	protected BaseAdapter adapter;
	
	protected SectionListView(){
	}
	
	protected void initSectionList(Context context, ListView lvListView, BaseAdapter listAdapter){
		mContext = context;
		mListView = lvListView;		
		adapter = listAdapter;
	}
	
	public void populateSectionList(List<ICellNameValue> cells){
		for(ICellNameValue cell : cells){
			// A cell with a null item id is a section header and any other cell is an item. The
			// adapter must implement ISectionHeaderList or the cast throws.
			if(cell.getItemId() == null){
				// header
				((ISectionHeaderList)adapter).addSectionHeader(cell);
			}
			else{
				// cell
				((ISectionHeaderList)adapter).addItem(cell);
			}			 
		}
		
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();		
	}
}
