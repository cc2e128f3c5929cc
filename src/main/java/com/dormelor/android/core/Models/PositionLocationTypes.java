/*
 * Location types for a job position, each carrying an integer code. getPositionLocationType maps a
 * code back to its constant.
 */
package com.dormelor.android.core.Models;

public enum PositionLocationTypes {
	None(0),
	PhysicalAddressLocation(6),
	Telecommute(7),
	National(8),
	Custom(9),
	Undisclosed(10),
	MultipleLocations(11);

	private int value;
	PositionLocationTypes(int param) { this.value = param; }
	public int getValue() { return value; }

	public static PositionLocationTypes getPositionLocationType(int type) {
		switch (type) {
			case 0:
				return None;
			case 6:
				return PhysicalAddressLocation;
			case 7:
				return Telecommute;
			case 8:
				return National;
			case 9:
				return Custom;
			case 10:
				return Undisclosed;
			case 11:
				return MultipleLocations;
		}
		// Codes not listed, such as 1 through 5 or a negative number, fall back to None rather
		// than throwing.
		return None;
	}
}
