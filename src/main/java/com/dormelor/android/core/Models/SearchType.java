/*
 * Distinguishes recent searches from saved ones.
 */
package com.dormelor.android.core.Models;

public enum SearchType {
	Recent,
	Saved;
}
