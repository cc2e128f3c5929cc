/*
 * ButterKnife binder for MessageCenterMainFragment: bind hands the target, finder and source to a
 * new MessageCenterMainFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.zenderex.android.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageCenterMainFragment_ViewBinder implements ViewBinder<MessageCenterMainFragment> {
  @Override
  public Unbinder bind(Finder finder, MessageCenterMainFragment target, Object source) {
    return new MessageCenterMainFragment_ViewBinding<>(target, finder, source);
  }
}
