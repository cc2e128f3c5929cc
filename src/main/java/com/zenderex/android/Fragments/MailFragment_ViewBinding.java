/*
 * Binds the fragment's recycler view field from its layout and clears it again on unbind. Each
 * instance serves one target, and a second unbind throws because the target is already dropped.
 */
package com.zenderex.android.Fragments;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class MailFragment_ViewBinding<T extends MailFragment> implements Unbinder {
  protected T target;

  public MailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws, naming the quoted field, when rvMailItems is missing or is not a RecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rvMailItems, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
