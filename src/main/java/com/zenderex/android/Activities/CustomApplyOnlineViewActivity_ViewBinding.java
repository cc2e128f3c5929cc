/*
 * Injects the activity's views into its fields by resource id and routes clicks on the refresh
 * button to the activity's refresh method through a debouncing listener. The constructor has to
 * run first; unbind then clears every injected field and the click listener. A second call to
 * unbind throws because the target has already been set to null.
 */
package com.zenderex.android.Activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class CustomApplyOnlineViewActivity_ViewBinding<T extends CustomApplyOnlineViewActivity> implements Unbinder {
  protected T target;

  private View refreshView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, and the
   * quoted string names the field or method in that error.
   */
  public CustomApplyOnlineViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mCaoJobTitle = finder.findRequiredViewAsType(source, R.id.tvCAOJobTitle, "field 'mCaoJobTitle'", TextView.class);
    target.mCaoCompanyLocation = finder.findRequiredViewAsType(source, R.id.tvCAOCompanyLocation, "field 'mCaoCompanyLocation'", TextView.class);
    target.mCaoWebView = finder.findRequiredViewAsType(source, R.id.wvCAOWebView, "field 'mCaoWebView'", WebView.class);
    target.mBackButton = finder.findRequiredViewAsType(source, R.id.ibBack, "field 'mBackButton'", ImageButton.class);
    target.mForwardButton = finder.findRequiredViewAsType(source, R.id.ibForward, "field 'mForwardButton'", ImageButton.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.pbCAOLoading, "field 'mProgressBar'", ProgressBar.class);
    View view = finder.findRequiredView(source, R.id.ibRefresh, "method 'refresh'");
    // The refresh view is kept so unbind can remove its listener later.
    refreshView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap produces one refresh call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this is how a repeat unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCaoJobTitle = null;
    target.mCaoCompanyLocation = null;
    target.mCaoWebView = null;
    target.mBackButton = null;
    target.mForwardButton = null;
    target.mProgressBar = null;

    // Clearing the listener drops the anonymous class's captured reference to the target.
    refreshView.setOnClickListener(null);
    refreshView = null;

    this.target = null;
  }
}
