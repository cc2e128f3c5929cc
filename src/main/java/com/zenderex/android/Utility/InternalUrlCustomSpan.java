/*
 * Clickable text span that opens TermPrivacyActivity from the given activity, passing the chosen
 * terms type as the "Type" extra.
 */
package com.zenderex.android.Utility;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenderex.android.Activities.TermPrivacyActivity;

public class InternalUrlCustomSpan extends ClickableSpan {

    private final Enum.TermsType termsType;
    private final Activity activity;

    public InternalUrlCustomSpan(Activity activity, String type) {
        this.activity = activity;
        // valueOf throws IllegalArgumentException when type is not exactly the name of a TermsType
        // constant, so a span with an unknown type cannot be built.
        termsType = Enum.TermsType.valueOf(type);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("Type", termsType);
        intent.setClass(activity, TermPrivacyActivity.class);
        activity.startActivity(intent);
    }

}
