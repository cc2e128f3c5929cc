/*
 * Turns a tapped span of text into an ACTION_VIEW intent for either the privacy policy page or the
 * terms of use page. The address is built from a "my" domain, which is given at construction or
 * looked up from the user's channel on the first click.
 */
package com.zenderex.android.Utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenderex.android.Factories.MonsterUrlFactory;

public class TermsAndPrivacyClickableSpan extends ClickableSpan {
    private final Activity activity;
    private final Enum.TermsType termsType;
    private String myDomain;

    public TermsAndPrivacyClickableSpan(Activity activity, String termsType) {
        this.activity = activity;
        // valueOf throws IllegalArgumentException unless termsType is exactly the name of a
        // TermsType constant.
        this.termsType = Enum.TermsType.valueOf(termsType);
    }

    public TermsAndPrivacyClickableSpan(Activity activity, String termsType, String myDomain) {
        this(activity, termsType);
        this.myDomain = myDomain;
    }

    @Override
    public void onClick(View widget) {

        // The looked-up domain is kept in the field, so later clicks reuse it. Any TermsType other
        // than Privacy opens the terms of use.
        if (myDomain == null) {
            myDomain = Utility.getUserSetting().getChannelInfo().getDomain("my");
        }

        Uri redirectUrl;
        if (termsType == Enum.TermsType.Privacy) {
            redirectUrl = Uri.parse(MonsterUrlFactory.getPrivacyPolicyUrl(myDomain));
        } else {
            redirectUrl = Uri.parse(MonsterUrlFactory.getTermsOfUseUrl(myDomain));
        }

        Intent i = new Intent(Intent.ACTION_VIEW, redirectUrl);
        activity.startActivity(i);
    }
}
