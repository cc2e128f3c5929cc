/*
 * Creates the binding object for a SingleTextInputDialogFragment from the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.zenderex.android.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SingleTextInputDialogFragment_ViewBinder implements ViewBinder<SingleTextInputDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, SingleTextInputDialogFragment target, Object source) {
    return new SingleTextInputDialogFragment_ViewBinding<>(target, finder, source);
  }
}
