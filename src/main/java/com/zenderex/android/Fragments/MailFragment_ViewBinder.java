/*
 * Binds a MailFragment's views by passing the fragment, the finder and the source to a new
 * MailFragment_ViewBinding.
 */
package com.zenderex.android.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MailFragment_ViewBinder implements ViewBinder<MailFragment> {
  @Override
  public Unbinder bind(Finder finder, MailFragment target, Object source) {
    // Callers keep the returned Unbinder to undo these bindings later.
    return new MailFragment_ViewBinding<>(target, finder, source);
  }
}
