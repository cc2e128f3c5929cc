/*
 * Immutable distance with its unit text. toString joins them with a space, so 25 and "km" give "25
 * km".
 */
package com.zenderex.android.Models;

public class Radius {
    private final int mValue;
    private final String mUnit;

    public Radius(int value, String unit) {
        mValue = value;
        mUnit = unit;
    }

    public int getValue() {
        return mValue;
    }

    public String getUnit() {
        return mUnit;
    }

    @Override
    public String toString() {
        return String.format("%d %s", mValue, mUnit);
    }
}
