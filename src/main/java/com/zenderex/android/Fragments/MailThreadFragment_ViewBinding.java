/*
 * Wires three views from a MailThreadFragment's layout into that fragment's fields by id, and
 * later clears them. The constructor's Finder lookups fail when a view is missing or has the wrong
 * type; unbind nulls the fields and the stored target.
 */
package com.zenderex.android.Fragments;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class MailThreadFragment_ViewBinding<T extends MailThreadFragment> implements Unbinder {
  protected T target;

  public MailThreadFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvSubject = finder.findRequiredViewAsType(source, R.id.tvSubject, "field 'mTvSubject'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rvMailThread, "field 'mRecyclerView'", RecyclerView.class);
    target.mMailThreadHeader = finder.findRequiredViewAsType(source, R.id.rlMailHeader, "field 'mMailThreadHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSubject = null;
    target.mRecyclerView = null;
    target.mMailThreadHeader = null;

    this.target = null;
  }
}
