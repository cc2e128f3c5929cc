/*
 * Result sort orders, each with a numeric code and a query parameter string. Two lookups scan
 * every constant to map a code or a parameter back to its constant, and throw
 * IllegalArgumentException when nothing matches.
 */
package com.dormelor.android.core.Models;

import java.util.EnumSet;

public enum SortTypes {

	Relevance(1, "rv.di.dt"),

	Date(2, "dt.rv.di"),

	Distance(3, "di.rv.dt"),

	Salary(4, "sal");

	private final int mValue;
	private final String mParameter;

	SortTypes(int value, String parameter) {
		mValue = value;
		mParameter = parameter;
	}

	public int getValue() {
		return mValue;
	}

	public String getParameter() {
		return mParameter;
	}

	public static SortTypes getSortTypeFromParameter(String parameter) {
		for (SortTypes sortType : EnumSet.allOf(SortTypes.class)) {
			// The match is exact and case-sensitive, so "RV.DI.DT" or a null parameter finds
			// nothing and throws.
			if (sortType.getParameter().equals(parameter)) {
				return sortType;
			}
		}
		throw new IllegalArgumentException("Invalid parameter: " + parameter);
	}

	/**
	 * Code 5 or 0 matches nothing and throws.
	 */
	public static SortTypes getSortTypeFromValue(int value) {
		for (SortTypes sortType : EnumSet.allOf(SortTypes.class)) {
			if (sortType.getValue() == value) {
				return sortType;
			}
		}
		throw new IllegalArgumentException("Invalid value: " + value);
	}
}
