/*
 * Connects a ResumesViewHolder to its layout. It fills the four text view fields by id and sends
 * clicks on the resume cell and the overflow button to onClick and onOverflowClick through
 * debouncing listeners. unbind clears the fields and detaches both listeners, and it may be called
 * only once.
 */
package com.zenderex.android.ViewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class ResumesViewHolder_ViewBinding<T extends ResumesViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the cell's click listener.
   */
  private View view2131689760;

  /**
   * Kept so unbind can detach the overflow button's listener.
   */
  private View view2131689762;

  public ResumesViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitle'", TextView.class);
    target.mVisibilityStatus = finder.findRequiredViewAsType(source, R.id.tvVisibilityStatus, "field 'mVisibilityStatus'", TextView.class);
    target.mEmployerViews = finder.findRequiredViewAsType(source, R.id.tvEmployerViews, "field 'mEmployerViews'", TextView.class);
    target.mDateModified = finder.findRequiredViewAsType(source, R.id.tvDateModified, "field 'mDateModified'", TextView.class);
    // The cell view is not stored in the holder; it is only wired to onClick.
    View view = finder.findRequiredView(source, R.id.llResumeCell, "method 'onClick'");
    view2131689760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibResumeOverflow, "method 'onOverflowClick'");
    view2131689762 = view;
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
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mVisibilityStatus = null;
    target.mEmployerViews = null;
    target.mDateModified = null;

    view2131689760.setOnClickListener(null);
    view2131689760 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;

    this.target = null;
  }
}
