/*
 * Fetches one current device location through Google Play services and hands it to a
 * LocationHelperListener. setLocation first checks that Play services is usable, showing its error
 * dialog if not. It then asks the settings API whether device settings meet a single-update,
 * low-power request. If they do, the last known location is delivered, or one fresh update is
 * requested when none is cached. If the settings need changing, the system prompt can be shown,
 * and the host activity must forward onActivityResult to handleActivityResult so that accepting
 * starts updates.
 */
package com.zenderex.android.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zenderex.android.Interfaces.LocationHelperListener;
import com.zenderex.android.Views.ErrorDialogFragment;

public class LocationHelper {
	/**
	 * This is the helper's own request code for the settings prompt; handleActivityResult reacts
	 * only to this value.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 90001;
	private final LocationRequest mLocationRequest;
	private final GoogleApiClient mClient;
	private final Activity mActivity;
	private final LocationHelperListener mListener;
	private LocationSettingsRequest mLocationSettingsRequest;

	/**
	 * Constructor for LocationHelper
	 * @param activity Current activity
	 * @param client GoogleApiClient for location updates
	 * @param listener Implementation of LocationHelperListener to handle location updates
	 */
	public LocationHelper(Activity activity, GoogleApiClient client, LocationHelperListener listener) {
		mActivity = activity;
		mClient = client;
		mListener = listener;
		// setNumUpdates(1) ends the request after one fix, so each startLocationUpdates call
		// delivers at most one location; the 200 ms and 50 ms intervals only shape how soon that
		// fix may come.
		mLocationRequest = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_LOW_POWER)
				.setInterval(200)
				.setFastestInterval(50)
				.setNumUpdates(1);
		mLocationSettingsRequest = new LocationSettingsRequest.Builder()
				.addLocationRequest(mLocationRequest)
						.setAlwaysShow(true)
						.build();
	}

	/**
	 * Set the current location for interested listeners.  Will prompt for
	 * enabling location services
	 */
	public void setLocation() {
		this.setLocation(true);

	}

	/**
	 * Set the current location for interested listeners.
	 * @param showEnableLocationServicesDialog Should enable location services dialog show if they are disabled.
	 */
	public void setLocation(boolean showEnableLocationServicesDialog) {
		if (servicesConnected()) {

			PendingResult<LocationSettingsResult> result =
					LocationServices.SettingsApi.checkLocationSettings(
							mClient, mLocationSettingsRequest);
			// The check runs asynchronously and setLocation returns before the callback, so
			// callers learn the location only through the listener.
			result.setResultCallback(settingsResult -> {
				Status status = settingsResult.getStatus();
				// Any status code other than these two, such as settings that cannot be changed,
				// delivers nothing to the listener.
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.SUCCESS:
                        Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mClient);
						if (currentLocation == null) {
							startLocationUpdates();
						}
						else {
							notifyListener(currentLocation);
						}
						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						// When the prompt is suppressed, nothing is delivered in this case.
						if (showEnableLocationServicesDialog) {
							showEnableLocationServicesDialog(status);
						}
						break;
				}
			});
		}
	}

	private void showEnableLocationServicesDialog(Status status) {
		try {
			// The user's answer comes back to the activity's onActivityResult with
			// REQUEST_CHECK_SETTINGS.
			status.startResolutionForResult(mActivity, REQUEST_CHECK_SETTINGS);
		} catch (IntentSender.SendIntentException e) {
			// Ignore the error.
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CHECK_SETTINGS) {
			// Only RESULT_OK starts updates; a declined prompt leaves the listener uncalled.
			switch (resultCode) {
				case Activity.RESULT_OK:
					startLocationUpdates();
					break;
			}
		}
	}

	private void startLocationUpdates() {
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mClient, mLocationRequest, location -> notifyListener(location));
	}

	/**
	 * Passes the location on to the listener, if there is one.
	 */
	final void notifyListener(Location location) {
		if (mListener != null) {
			mListener.setCurrentLocation(location);
		}
	}

	/**
	 * Check GPS to see if available
	 * @return true if available, false if not
	 */
	private boolean servicesConnected() {
		boolean locationServicesAvailable;
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);

		if (resultCode == ConnectionResult.SUCCESS) {
			locationServicesAvailable = true;
		}
		else {
			locationServicesAvailable = false;
			// The method returns false even when a dialog is shown, so setLocation stops. The
			// dialog is null for errors the user cannot resolve, and then nothing is shown.
			Dialog dialog = googleApiAvailability.getErrorDialog(mActivity, resultCode, 0);

			if (dialog != null) {
				ErrorDialogFragment errorFragment = new ErrorDialogFragment();
				errorFragment.setDialog(dialog);
				errorFragment.show(mActivity.getFragmentManager(), "Location Updates");
			}
		}
		return locationServicesAvailable;
	}

}
