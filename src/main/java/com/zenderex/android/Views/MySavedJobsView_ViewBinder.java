/*
 * Creates the binding object that attaches MySavedJobsView's annotated fields and overflow click
 * for a given source.
 */
package com.zenderex.android.Views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MySavedJobsView_ViewBinder implements ViewBinder<MySavedJobsView> {
  @Override public Unbinder bind(Finder finder, MySavedJobsView target, Object source) {
    return new MySavedJobsView_ViewBinding<>(target, finder, source);
  }
}
