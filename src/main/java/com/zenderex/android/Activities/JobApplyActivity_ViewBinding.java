/*
 * Binds JobApplyActivity or a subtype. The constructor looks up each required view by id into the
 * target's fields. It attaches debouncing click listeners that call the three @OnClick handlers,
 * and fills the string fields from Resources. unbind reverses this by clearing the fields and
 * listeners. It may run only once, and a second call throws IllegalStateException.
 */
package com.zenderex.android.Activities;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class JobApplyActivity_ViewBinding<T extends JobApplyActivity> implements Unbinder {
  protected T target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  private View view2131689598;

  private View view2131689593;

  private View view2131689594;

  public JobApplyActivity_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    // The description strings name the field and method, so the error raised for a missing or
    // wrongly typed view says which binding failed.
    target.mJobTitle = finder.findRequiredViewAsType(source, R.id.tvJobTitle, "field 'mJobTitle'", TextView.class);
    target.mCompanyName = finder.findRequiredViewAsType(source, R.id.tvCompanyName, "field 'mCompanyName'", TextView.class);
    target.mLocation = finder.findRequiredViewAsType(source, R.id.tvLocation, "field 'mLocation'", TextView.class);
    target.mApplyNote = finder.findRequiredViewAsType(source, R.id.tvApplyNote, "field 'mApplyNote'", TextView.class);
    target.mApplyValidation = finder.findRequiredViewAsType(source, R.id.tvApplyValidation, "field 'mApplyValidation'", TextView.class);
    // findRequiredView is used first here, because the same view is both cast into a field and
    // given a click listener.
    view = finder.findRequiredView(source, R.id.btnApply, "field 'mApplyButton' and method 'onApplyButtonClick'");
    target.mApplyButton = finder.castView(view, R.id.btnApply, "field 'mApplyButton'", Button.class);
    view2131689598 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApplyButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutCellResume, "field 'mResumeLayout' and method 'onResumeCellClick'");
    target.mResumeLayout = finder.castView(view, R.id.layoutCellResume, "field 'mResumeLayout'", RelativeLayout.class);
    view2131689593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onResumeCellClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutCellCoverLetter, "field 'mLetterLayout' and method 'onLetterCellClick'");
    target.mLetterLayout = finder.castView(view, R.id.layoutCellCoverLetter, "field 'mLetterLayout'", RelativeLayout.class);
    view2131689594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLetterCellClick();
      }
    });
    // Strings are resolved once here; later resource changes are not seen until the next bind.
    target.mApplyResumeText = res.getString(R.string.apply_resume);
    target.mApplyCoverLetterText = res.getString(R.string.apply_cover_letter);
    target.mApplyTitleText = res.getString(R.string.apply_title);
    target.mErrorResumeNotSelectedText = res.getString(R.string.apply_error_resume_not_selected);
    target.mAWMNoticeText = res.getString(R.string.apply_awm_notice);
    target.mContinueText = res.getString(R.string.btnContinueText);
    target.mSubmitApplicationText = res.getString(R.string.apply_submit_application);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mJobTitle = null;
    target.mCompanyName = null;
    target.mLocation = null;
    target.mApplyNote = null;
    target.mApplyValidation = null;
    target.mApplyButton = null;
    target.mResumeLayout = null;
    target.mLetterLayout = null;

    // Clearing the listeners removes the views' references back to the target.
    view2131689598.setOnClickListener(null);
    view2131689598 = null;
    view2131689593.setOnClickListener(null);
    view2131689593 = null;
    view2131689594.setOnClickListener(null);
    view2131689594 = null;

    // Marks this binding as cleared, so a later unbind fails the check above.
    this.target = null;
  }
}
