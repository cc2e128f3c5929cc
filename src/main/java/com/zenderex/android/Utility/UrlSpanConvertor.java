/*
 * Replaces a URLSpan with a TermsAndPrivacyClickableSpan, passing the link's URL as the terms type
 * name. The domain stays null with the one-argument constructor, so the span finds its own domain
 * when clicked.
 */
package com.zenderex.android.Utility;

import android.app.Activity;
import android.text.style.URLSpan;

import com.dormelor.core.UI.Views.ISpanConverter;

public class UrlSpanConvertor implements ISpanConverter<URLSpan, TermsAndPrivacyClickableSpan> {
    private final Activity activity;
    private String domain;

    public UrlSpanConvertor(Activity activity) {
        this.activity = activity;
    }

    public UrlSpanConvertor(Activity activity, String domain) {
        this.activity = activity;
        this.domain = domain;
    }

    @Override
    public TermsAndPrivacyClickableSpan convert(URLSpan span) {
        return new TermsAndPrivacyClickableSpan(activity, span.getURL(), domain);
    }
}
