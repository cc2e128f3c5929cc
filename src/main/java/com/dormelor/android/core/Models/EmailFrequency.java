/*
 * Email frequency choices, each carrying a fixed number that getValue returns.
 */
package com.dormelor.android.core.Models;

public enum EmailFrequency {
	Immediately(0), InMyDailyDigest(1), Never(2);
	
	private int value;
	
	private EmailFrequency(int val) {
		this.value = val;
	}
	
	public int getValue() {
		return this.value;
	}
}
