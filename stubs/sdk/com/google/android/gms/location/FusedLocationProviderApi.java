// Stand-in for Google Play services' FusedLocationProviderApi, over Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** The newest last-known fix of the enabled providers, or null when there is none. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /**
     * Asks the best enabled provider for the request's priority (coarse and low power for
     * PRIORITY_LOW_POWER) and stops after the request's number of updates.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager locationManager = locationManager(client);
        Criteria criteria = new Criteria();
        if (request.mPriority == LocationRequest.PRIORITY_LOW_POWER) {
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
        }
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            return;
        }
        locationManager.requestLocationUpdates(provider, request.mInterval, 0, new android.location.LocationListener() {
            private int mUpdates;

            @Override
            public void onLocationChanged(Location location) {
                // Fixes already queued when the last wanted one arrives are dropped.
                if (mUpdates < request.mNumUpdates) {
                    if (++mUpdates == request.mNumUpdates) {
                        locationManager.removeUpdates(this);
                    }
                    listener.onLocationChanged(location);
                }
            }
        }, Looper.getMainLooper());
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
