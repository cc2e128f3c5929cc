/*
 * Receives the current Location when it is set.
 */
package com.zenderex.android.Interfaces;

import android.location.Location;

public interface LocationHelperListener {
	public void setCurrentLocation(Location currentLocation);
}
