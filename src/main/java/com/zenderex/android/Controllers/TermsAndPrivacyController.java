package com.zenderex.android.Controllers;

import android.webkit.WebView;

import com.zenderex.android.Activities.TermPrivacyActivity;
import com.zenderex.android.Utility.Enum.TermsType;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

/**
 * Opens the channel's terms of use, or its privacy policy, in the terms screen's web view.
 */
public class TermsAndPrivacyController extends SimpleAsyncTask {

    private final TermPrivacyActivity mActivity;
    private final TermsType mType;

    public TermsAndPrivacyController(TermPrivacyActivity activity, TermsType type) {
        super(activity);
        mActivity = activity;
        mType = type;
    }

    /**
     * Returns the page's address; every type but Privacy gets the terms of use.
     */
    @Override
    protected String doInBackground(String... params) {
        return (mType == TermsType.Privacy ? Utility.getPrivacyPolicyURI() : Utility.getTermsOfUseURI()).toString();
    }

    @Override
    protected void onPostExecute(String url) {
        super.onPostExecute(url);
        ((WebView) mActivity.findViewById(R.id.wvTerms)).loadUrl(url);
    }
}
