package com.zenderex.core.Framework;

/**
 * An abstract class for a object that is able to be sorted by name in alphabetical order.
 */
public abstract class Sortable
{
	/**
	 * Returns a string representing the name to be used for sorting.
	 * Implementing classes should override this method and return a string 
	 * containing value to be used for the sorting algorithm. 
	 */
	public String getSortName()
	{
		// Without an override every instance returns the same name, so such items compare as equal
		// when sorted.
		return "";
	}
}
