/*
 * Sets the dialog's EditText field from the etGeneric view when constructed and nulls it on
 * unbind. The target is dropped after that, so a second unbind throws IllegalStateException.
 */
package com.zenderex.android.Fragments;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class SingleTextInputDialogFragment_ViewBinding<T extends SingleTextInputDialogFragment> implements Unbinder {
  protected T target;

  public SingleTextInputDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws when etGeneric is absent or is not an EditText.
    target.mEditText = finder.findRequiredViewAsType(source, R.id.etGeneric, "field 'mEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;

    this.target = null;
  }
}
