/*
 * Creates the MailViewHolder_ViewBinding that binds a holder's views from the given source, and
 * returns it so that the caller can unbind later.
 */
package com.zenderex.android.ViewHolder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MailViewHolder_ViewBinder implements ViewBinder<MailViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MailViewHolder target, Object source) {
     return new MailViewHolder_ViewBinding<>(target, finder, source);
  }
}
