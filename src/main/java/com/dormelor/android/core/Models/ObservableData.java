/*
 * Pairs a list of updated items with a list of deleted items; both lists start as null.
 */
package com.dormelor.android.core.Models;

import java.util.List;

public class ObservableData<T, I> {
    public List<T> updatedItems;
    public List<I> deletedItems;
}
