/*
 * Notified with a list of entry indices when they change.
 */
package com.zenderex.android.Interfaces;

import java.util.ArrayList;

public interface IEntryIndicesChange {

	public void onChange(ArrayList<Integer> indices);
}
