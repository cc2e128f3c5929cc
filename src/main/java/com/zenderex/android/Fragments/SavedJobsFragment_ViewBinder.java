/*
 * Creates the binding object for a SavedJobsFragment, passing along the target, finder and source
 * it is given.
 */
package com.zenderex.android.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SavedJobsFragment_ViewBinder implements ViewBinder<SavedJobsFragment> {
  @Override
  public Unbinder bind(Finder finder, SavedJobsFragment target, Object source) {
    return new SavedJobsFragment_ViewBinding<>(target, finder, source);
  }
}
