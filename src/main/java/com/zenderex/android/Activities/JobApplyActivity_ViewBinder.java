/*
 * Entry point ButterKnife uses for JobApplyActivity: it gets Resources from the source's context
 * and returns a JobApplyActivity_ViewBinding, which does the binding and acts as the Unbinder.
 */
package com.zenderex.android.Activities;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class JobApplyActivity_ViewBinder implements ViewBinder<JobApplyActivity> {
  @Override public Unbinder bind(Finder finder, JobApplyActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new JobApplyActivity_ViewBinding<>(target, finder, source, res);
  }
}
