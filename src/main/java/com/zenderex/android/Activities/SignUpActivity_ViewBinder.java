/*
 * Butter Knife entry point for SignUpActivity: it takes Resources from the context of source and
 * passes them to the binding, which reads its messages from them.
 */
package com.zenderex.android.Activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignUpActivity_ViewBinder implements ViewBinder<SignUpActivity> {
  @Override public Unbinder bind(Finder finder, SignUpActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new SignUpActivity_ViewBinding<>(target, finder, source, res);
  }
}
