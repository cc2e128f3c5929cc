/*
 * Carries two lists: updated items of type T and deleted items of type I.
 */
package com.zenderex.core.Models;

import java.util.List;

public class ObservableData<T, I>
{
	public List<T> updatedItems;
	public List<I> deletedItems;
}
