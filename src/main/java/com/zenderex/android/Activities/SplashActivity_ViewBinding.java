/*
 * Binds five SplashActivity views from source into the target's fields, and unbind clears them.
 * The fields are the site button, the status TextSwitcher, the progress bar and two layouts. Each
 * view is required, with the quoted field name used in the error when one is missing.
 */
package com.zenderex.android.Activities;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btnSiteSelection = finder.findRequiredViewAsType(source, R.id.btnSiteSelection, "field 'btnSiteSelection'", Button.class);
    // The view with id loading fills mStatusText, so that field and id differ in name.
    target.mStatusText = finder.findRequiredViewAsType(source, R.id.loading, "field 'mStatusText'", TextSwitcher.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.splashProgress, "field 'mProgressBar'", ProgressBar.class);
    target.mLogoLayout = finder.findRequiredViewAsType(source, R.id.SplashLayout, "field 'mLogoLayout'", RelativeLayout.class);
    target.mStatusLayout = finder.findRequiredViewAsType(source, R.id.llStatus, "field 'mStatusLayout'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSiteSelection = null;
    target.mStatusText = null;
    target.mProgressBar = null;
    target.mLogoLayout = null;
    target.mStatusLayout = null;

    this.target = null;
  }
}
