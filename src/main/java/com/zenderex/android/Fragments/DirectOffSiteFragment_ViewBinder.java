/*
 * Gives ButterKnife a new DirectOffSiteFragment_ViewBinding for each bind on a
 * DirectOffSiteFragment.
 */
package com.zenderex.android.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DirectOffSiteFragment_ViewBinder implements ViewBinder<com.zenderex.android.Fragments.DirectOffSiteFragment> {
  @Override
  public Unbinder bind(Finder finder, com.zenderex.android.Fragments.DirectOffSiteFragment target, Object source) {
    return new DirectOffSiteFragment_ViewBinding<>(target, finder, source);
  }
}
