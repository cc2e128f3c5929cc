/*
 * Serializable latitude and longitude pair with no setters or constructor arguments, so both stay
 * 0.0 unless filled in by reflection.
 */
package com.dormelor.android.core.Models;

import java.io.Serializable;

public class Coordinate implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
