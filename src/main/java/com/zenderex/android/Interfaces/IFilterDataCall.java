/*
 * Returns a text string for an item of type T.
 */
package com.zenderex.android.Interfaces;

public interface IFilterDataCall<T> {
	
	public String getText(T item);
}
