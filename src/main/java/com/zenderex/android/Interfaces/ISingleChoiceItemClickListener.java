/*
 * Receives the item chosen in a single-choice selection.
 */
package com.zenderex.android.Interfaces;

public interface ISingleChoiceItemClickListener<T> {
	
	public void onItemClick(T typeSelected);
}
