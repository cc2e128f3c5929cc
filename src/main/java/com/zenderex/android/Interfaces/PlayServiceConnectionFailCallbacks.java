package com.zenderex.android.Interfaces;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zenderex.android.Views.ErrorDialogFragment;

/**
 * Shows the Play services error dialog when a GoogleApiClient cannot connect, the same way
 * LocationHelper does when the services are unavailable.
 */
public class PlayServiceConnectionFailCallbacks implements GoogleApiClient.OnConnectionFailedListener {

	private final Activity mActivity;

	public PlayServiceConnectionFailCallbacks(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Dialog dialog = GoogleApiAvailability.getInstance()
				.getErrorDialog(mActivity, connectionResult.getErrorCode(), 0);

		if (dialog != null) {
			ErrorDialogFragment errorFragment = new ErrorDialogFragment();
			errorFragment.setDialog(dialog);
			errorFragment.show(mActivity.getFragmentManager(), "Play Services");
		}
	}
}
