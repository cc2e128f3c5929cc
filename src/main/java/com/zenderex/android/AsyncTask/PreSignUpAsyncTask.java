/*
 * Gathers the data the sign-up screen needs and returns it in a Bundle. It fetches the per-country
 * sign-up features and checks whether the channel's current country has an entry. Only in that
 * case does it load sorted countries and states and wrap them, with the country id, in a
 * SignUpParcel. The bundle always carries the features, the parcel and the support flag.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;
import android.os.Bundle;

import com.dormelor.android.core.Models.Country;
import com.dormelor.android.core.Models.State;
import com.dormelor.core.Services.LookupsService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Models.CountriesSignUpFeatures;
import com.zenderex.android.Models.SignUpParcel;
import com.zenderex.android.Utility.Utility;

import java.util.List;

public class PreSignUpAsyncTask extends BaseAsyncTask<Void, Void, Bundle> {
	
	/**
	 * Starts false and is only ever set to true, when the current country has sign-up features.
	 */
	private boolean isSignUpSupported;
	/**
	 * Stays null when sign-up is unsupported, so the bundle then carries a null parcel.
	 */
	private SignUpParcel signUpParcel;

	public PreSignUpAsyncTask(Activity activity, IAsyncTaskListener<Void, Bundle> listener) {
		super(activity, listener);
	}

	@Override
	protected Bundle doInBackground(Void... params) {
		LookupsService mLookUpService = new LookupsService();
		CountriesSignUpFeatures countriesSignUpFeatures = new CountriesSignUpFeatures(mLookUpService.GetCountrySignUpFeatures());
		int currentCountryId = Utility.getUserSetting().getChannelInfo().getCountryId();
		// A non-null feature entry for the channel's country id is what marks sign-up as
		// supported.
		if (countriesSignUpFeatures.getCountrySignUpFeatures(currentCountryId) != null) {
			isSignUpSupported = true;
		}
		if (isSignUpSupported) {
			// The country list is sorted for the app locale and phone language and built with the
			// full feature list.
			List<Country> listCountry = mLookUpService.getSortedSignupCountry(Utility.getApplicationSetting().getLocale(), Utility.getApplicationSetting().getPhoneLanguage(), countriesSignUpFeatures.countriesSignUpFeatures);
			// States are loaded for the user's country abbreviation, with the same locale and
			// language.
			List<State> listState = mLookUpService.getSortedStates(Utility.getUserSetting().getCountryAbbrev(), Utility.getApplicationSetting().getLocale(), Utility.getApplicationSetting().getPhoneLanguage());
			signUpParcel = new SignUpParcel(listState, listCountry, currentCountryId);
		}
		// The bundle is built whether or not sign-up is supported. Readers should check
		// "signUpSupported" before using "signUpParcel".
		Bundle bundle = new Bundle();
		bundle.putSerializable("countriesSignUpFeatures", countriesSignUpFeatures);
		bundle.putParcelable("signUpParcel", signUpParcel);
		bundle.putBoolean("signUpSupported", isSignUpSupported);
		return bundle;
	}

}
