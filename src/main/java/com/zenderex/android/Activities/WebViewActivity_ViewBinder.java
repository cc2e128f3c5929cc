/*
 * Creates a WebViewActivity_ViewBinding for the target activity and view source; that object
 * performs the view lookups and serves as the returned Unbinder.
 */
package com.zenderex.android.Activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewActivity_ViewBinder implements ViewBinder<WebViewActivity> {
  @Override
  @SuppressWarnings("unchecked")
  public Unbinder bind(Finder finder, WebViewActivity target, Object source) {
    return new WebViewActivity_ViewBinding<>(target, finder, source);
  }
}
