/*
 * Kinds of job ads, declared as plain constants with no attached values.
 */
package com.dormelor.android.core.Models;

public enum JobAdTypes {
	None, Duration, PPC, Aggregated, PPCEcom
}
