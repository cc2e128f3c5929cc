/*
 * Finds MySavedJobsView's four views in the source and routes the overflow button's clicks to
 * onOverflowClick; unbind clears those fields and the listener, and works once per binding.
 */
package com.zenderex.android.Views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class MySavedJobsView_ViewBinding<T extends MySavedJobsView> implements Unbinder {
  protected T target;

  private View ibMySavedOverflowView;

  public MySavedJobsView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type.
    target.mJobTitle = finder.findRequiredViewAsType(source, R.id.tvMySavedJobTitle, "field 'mJobTitle'", TextView.class);
    target.mCompanyAndLocation = finder.findRequiredViewAsType(source, R.id.tvMySavedJobCompanyAndLocation, "field 'mCompanyAndLocation'", TextView.class);
    target.mDaysLeft = finder.findRequiredViewAsType(source, R.id.tvMySavedJobDaysLeft, "field 'mDaysLeft'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.ibMySavedOverflow, "field 'mIbMySavedOverflow' and method 'onOverflowClick'");
    target.mIbMySavedOverflow = finder.castView(view, R.id.ibMySavedOverflow, "field 'mIbMySavedOverflow'", ImageButton.class);
    // Kept so unbind can remove the click listener.
    ibMySavedOverflowView = view;
    // The debouncing listener ignores repeated clicks in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverflowClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mJobTitle = null;
    target.mCompanyAndLocation = null;
    target.mDaysLeft = null;
    target.mIbMySavedOverflow = null;

    ibMySavedOverflowView.setOnClickListener(null);
    ibMySavedOverflowView = null;

    this.target = null;
  }
}
