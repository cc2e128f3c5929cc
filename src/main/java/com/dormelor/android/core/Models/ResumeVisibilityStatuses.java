/*
 * Resume visibility levels with integer codes 0 to 3.
 */
package com.dormelor.android.core.Models;

public enum ResumeVisibilityStatuses {

	Public(0),
	Private(1),
	Confidential(2),
	Undefined(3);

	private int value;
	ResumeVisibilityStatuses(int param) { this.value = param; }

	public static ResumeVisibilityStatuses getType(int type) {
		switch (type) {
			case 0:
			// Any code outside 0 to 3, such as -1 or 4, lands here with 0 and yields Public.
			default:
				return Public;
			case 1:
				return Private;
			case 2:
				return Confidential;
			case 3:
				return Undefined;
		}
	}

	public int getValue() { return value; }
}
