/*
 * ButterKnife binder for CustomApplyOnlineViewActivity: bind creates a
 * CustomApplyOnlineViewActivity_ViewBinding for the target, using the given finder and source.
 */
package com.zenderex.android.Activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomApplyOnlineViewActivity_ViewBinder implements ViewBinder<CustomApplyOnlineViewActivity> {
  @Override public Unbinder bind(Finder finder, CustomApplyOnlineViewActivity target, Object source) {
    return new CustomApplyOnlineViewActivity_ViewBinding<>(target, finder, source);
  }
}
