/*
 * Creates the binding for a ProgressViewHolder; the binding's constructor does the view lookup and
 * the returned Unbinder reverses it.
 */
package com.zenderex.android.ViewHolder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProgressViewHolder_ViewBinder implements ViewBinder<ProgressViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ProgressViewHolder target, Object source) {
     return new ProgressViewHolder_ViewBinding<>(target, finder, source);
  }
}
