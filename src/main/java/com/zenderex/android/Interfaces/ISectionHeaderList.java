/*
 * List that takes items of type T and section headers of type V through separate calls.
 */
package com.zenderex.android.Interfaces;

public interface ISectionHeaderList<T, V> {

	public void addItem(T Item);
		
	public void addSectionHeader(V sectionHeader);
}
