/*
 * Looks up the sign-up features for the user's channel country. It fetches the features for all
 * countries and picks the entry matching the country id from user settings.
 */
package com.zenderex.android.AsyncTask;

import android.app.Activity;

import com.dormelor.android.core.Models.CountrySignUpFeatures;
import com.dormelor.core.Services.LookupsService;
import com.dormelor.framework.Listener.IAsyncTaskListener;
import com.zenderex.android.Models.CountriesSignUpFeatures;
import com.zenderex.android.Utility.Utility;

public class LiteRegAsyncTask extends BaseAsyncTask<Void, Void, CountrySignUpFeatures> {

    public LiteRegAsyncTask(Activity activity, IAsyncTaskListener<Void, CountrySignUpFeatures> listener) {
        super(activity, listener);
    }

    /**
     * The empty override replaces whatever the base class does before execution.
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected CountrySignUpFeatures doInBackground(Void... params) {

        LookupsService lookupsService = new LookupsService();
        int countryId = Utility.getUserSetting().getChannelInfo().getCountryId();

        CountriesSignUpFeatures countriesSignUpFeatures = new CountriesSignUpFeatures(lookupsService.GetCountrySignUpFeatures());

        return countriesSignUpFeatures.getCountrySignUpFeatures(countryId);

    }

}
