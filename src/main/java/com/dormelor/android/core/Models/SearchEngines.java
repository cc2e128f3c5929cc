/*
 * Search engine kinds with integer codes 0 to 6. getName maps a code back to its constant and
 * returns None for any code outside that range.
 */
package com.dormelor.android.core.Models;

public enum SearchEngines {

	None(0),
	Lucene(1),
	Power(2),
	Trovix(3),
	Solr(4),
	CloudPower(5),
	CloudTrovix(6);

	private int value;
	SearchEngines(int param) { this.value = param; }
	public int getValue() { return value; }
	public static SearchEngines getName(int engine) {
		switch (engine) {
			case 0:
				return None;
			case 1:
				return Lucene;
			case 2:
				return Power;
			case 3:
				return Trovix;
			case 4:
				return Solr;
			case 5:
				return CloudPower;
			case 6:
				return CloudTrovix;
		}
		return None;
	}
}
