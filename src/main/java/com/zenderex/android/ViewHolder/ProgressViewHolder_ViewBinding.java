/*
 * Sets the holder's progress bar field from the pbLoading view and nulls it on unbind. The target
 * is dropped afterwards, so unbinding twice throws IllegalStateException.
 */
package com.zenderex.android.ViewHolder;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class ProgressViewHolder_ViewBinding<T extends ProgressViewHolder> implements Unbinder {
  protected T target;

  public ProgressViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws when pbLoading is absent or is not a ProgressBar.
    target.mPbLoading = finder.findRequiredViewAsType(source, R.id.pbLoading, "field 'mPbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPbLoading = null;

    this.target = null;
  }
}
