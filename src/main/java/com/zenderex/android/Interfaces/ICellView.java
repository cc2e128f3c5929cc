/*
 * View that accepts a data object of any type, with the type inferred at each call.
 */
package com.zenderex.android.Interfaces;

public interface ICellView {
	public <T> void setDataContext(T data);
}
