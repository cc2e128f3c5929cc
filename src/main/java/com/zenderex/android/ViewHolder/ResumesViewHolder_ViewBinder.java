/*
 * Creates the binding for a ResumesViewHolder; the binding's constructor fills the holder's views
 * and click handlers, and the returned Unbinder clears them.
 */
package com.zenderex.android.ViewHolder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResumesViewHolder_ViewBinder implements ViewBinder<ResumesViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ResumesViewHolder target, Object source) {
     return new ResumesViewHolder_ViewBinding<>(target, finder, source);
  }
}
