/*
 * Connects a MailViewHolder to its layout. The constructor looks up five text views and the mail
 * row by id and stores them in the holder's fields. It also sends clicks on the row and on the
 * overflow button to the holder's onClick and onOverflowClick. unbind undoes all of this and can
 * run only once per binding, after which the holder fields and the kept views are all null.
 */
package com.zenderex.android.ViewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class MailViewHolder_ViewBinding<T extends MailViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the row's click listener.
   */
  private View view2131689725;

  private View view2131689710;

  public MailViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvSender = finder.findRequiredViewAsType(source, R.id.tvSenderName, "field 'mTvSender'", TextView.class);
    target.mTvDate = finder.findRequiredViewAsType(source, R.id.tvDateTime, "field 'mTvDate'", TextView.class);
    target.mTvCompanyName = finder.findRequiredViewAsType(source, R.id.tvCompanyName, "field 'mTvCompanyName'", TextView.class);
    target.mTvSubject = finder.findRequiredViewAsType(source, R.id.tvSubject, "field 'mTvSubject'", TextView.class);
    target.mTvBody = finder.findRequiredViewAsType(source, R.id.tvMessageBody, "field 'mTvBody'", TextView.class);
    // The quoted text names the field and method for the error raised when the id is missing from
    // source.
    View view = finder.findRequiredView(source, R.id.rlMail, "field 'mailView' and method 'onClick'");
    target.mailView = view;
    view2131689725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibOverflow, "method 'onOverflowClick'");
    view2131689710 = view;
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
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSender = null;
    target.mTvDate = null;
    target.mTvCompanyName = null;
    target.mTvSubject = null;
    target.mTvBody = null;
    target.mailView = null;

    view2131689725.setOnClickListener(null);
    view2131689725 = null;
    view2131689710.setOnClickListener(null);
    view2131689710 = null;

    this.target = null;
  }
}
