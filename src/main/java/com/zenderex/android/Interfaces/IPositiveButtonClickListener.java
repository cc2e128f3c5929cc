/*
 * Callback with no arguments for a positive button click.
 */
package com.zenderex.android.Interfaces;

public interface IPositiveButtonClickListener {
	public void onClick();
}
